/*
 * Billing periods a premium subscription can have: monthly, quarterly or yearly.
 */
package br.com.ralnolor.model.billing;

public enum PremiumPlan {
  MONTHLY,
  QUARTERLY,
  YEARLY
  ;
}

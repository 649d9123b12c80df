/*
 * Looks up each view the premium screen uses in the given source hierarchy, stores them in the
 * target activity's fields, and attaches click listeners that forward taps to the activity's
 * showTermsOfService and subscribeToPlan methods. All the work happens in the constructor, so the
 * activity's fields are usable only after it returns. A missing id or a widget of the wrong class
 * makes the lookup throw at that point instead of leaving a null field. The two views that get
 * listeners are also held in this object's own fields.
 */
package br.com.ralnolor.ui;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import br.com.ralnolor.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rd.PageIndicatorView;

public final class PremiumActivity_ViewBinding implements Unbinder {
  private View viewTvDisclaimer;

  private View viewBtnSubscribe;

  /**
   * Each findRequiredViewAsType call searches source by id and casts the result to the given
   * class. The quoted description is used only in the exception message when the id is absent or
   * the view has another class.
   */
  public PremiumActivity_ViewBinding(final PremiumActivity target, View source) {
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.vpBenefits = Utils.findRequiredViewAsType(source, R.id.vp_benefits, "field 'vpBenefits'", ViewPager.class);
    target.pivBenefits = Utils.findRequiredViewAsType(source, R.id.piv_benefits, "field 'pivBenefits'", PageIndicatorView.class);
    target.cardMonth = Utils.findRequiredViewAsType(source, R.id.card_month, "field 'cardMonth'", CardView.class);
    target.tvMonthPrice = Utils.findRequiredViewAsType(source, R.id.tv_month_price, "field 'tvMonthPrice'", TextView.class);
    target.tvMonthTotal = Utils.findRequiredViewAsType(source, R.id.tv_month_total, "field 'tvMonthTotal'", TextView.class);
    target.cardQuarter = Utils.findRequiredViewAsType(source, R.id.card_quarter, "field 'cardQuarter'", CardView.class);
    target.tvQuarterPrice = Utils.findRequiredViewAsType(source, R.id.tv_quarter_price, "field 'tvQuarterPrice'", TextView.class);
    target.tvQuarterTotal = Utils.findRequiredViewAsType(source, R.id.tv_quarter_total, "field 'tvQuarterTotal'", TextView.class);
    target.cardYear = Utils.findRequiredViewAsType(source, R.id.card_year, "field 'cardYear'", CardView.class);
    target.tvYearPrice = Utils.findRequiredViewAsType(source, R.id.tv_year_price, "field 'tvYearPrice'", TextView.class);
    target.tvYearDiscount = Utils.findRequiredViewAsType(source, R.id.tv_year_discount, "field 'tvYearDiscount'", TextView.class);
    View view;
    // The disclaimer text is both a field and a click target, so it is found once as a plain View,
    // cast for the field, and the same reference gets the listener. The description names both
    // uses, so an error for a missing view reports each.
    view = Utils.findRequiredView(source, R.id.tv_disclaimer, "field 'tvDisclaimer' and method 'showTermsOfService'");
    target.tvDisclaimer = Utils.castView(view, R.id.tv_disclaimer, "field 'tvDisclaimer'", TextView.class);
    viewTvDisclaimer = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier click from one of
    // these listeners is still pending, so a quick double tap calls showTermsOfService once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showTermsOfService();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    // The subscribe button has no field on the activity; it is looked up only to receive the
    // listener that calls subscribeToPlan.
    view = Utils.findRequiredView(source, R.id.btn_subscribe, "method 'subscribeToPlan'");
    viewBtnSubscribe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.subscribeToPlan();
      }
    });
  }

  @Override
  public void unbind() {
  }
}

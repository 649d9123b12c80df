/*
 * Fills the benefit fragment's image, title and description fields from the given view hierarchy
 * in one constructor pass, throwing if any of the three ids is missing or bound to another widget
 * type; no listeners are attached.
 */
package br.com.ralnolor.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.ralnolor.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public final class PremiumBenefitFragment_ViewBinding implements Unbinder {
  public PremiumBenefitFragment_ViewBinding(PremiumBenefitFragment target, View source) {
    target.ivBenefit = Utils.findRequiredViewAsType(source, R.id.iv_benefit, "field 'ivBenefit'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}

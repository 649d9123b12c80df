/*
 * Assigns the premium header holder's card, icon, benefit text and its two buttons from the
 * inflated header layout when ButterKnife.bind runs in the holder constructor.
 */
package br.com.ralnolor.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.cardview.widget.CardView;

import br.com.ralnolor.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

@SuppressWarnings("all")
public class TimelineAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  /**
   * Each lookup throws if its id is missing or the view has another type, and the quoted text
   * names the field in that error.
   */
  public TimelineAdapter$HeaderViewHolder_ViewBinding(TimelineAdapter.HeaderViewHolder target,
      View source) {
    target.cardBenefits = Utils.findRequiredViewAsType(source, R.id.card_benefits, "field 'cardBenefits'", CardView.class);
    target.ivPremiumIcon = Utils.findRequiredViewAsType(source, R.id.iv_main_icon, "field 'ivPremiumIcon'", ImageView.class);
    target.tvPremiumBenefit = Utils.findRequiredViewAsType(source, R.id.tv_premium_benefit, "field 'tvPremiumBenefit'", TextView.class);
    target.btnSeeMore = Utils.findRequiredViewAsType(source, R.id.btn_see_more, "field 'btnSeeMore'", Button.class);
    target.btnClose = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btnClose'", Button.class);
  }

  /**
   * Empty, so the fields stay assigned after unbinding.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}

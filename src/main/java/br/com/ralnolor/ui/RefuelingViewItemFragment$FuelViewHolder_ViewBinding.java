/*
 * Binds the row views of one fuel entry to the holder's fields by looking each one up by its
 * resource id inside the inflated item view. Each lookup goes through Utils, which also checks the
 * expected widget type and fails if the id is missing from the layout. The holder's own
 * constructor calls this through ButterKnife.bind, so every field is filled before the adapter's
 * onBindViewHolder uses it. The quoted field names are used only to describe the failing field in
 * the error message.
 */
package br.com.ralnolor.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.ralnolor.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cpiz.android.bubbleview.BubbleTextView;

/**
 * Fills a FuelViewHolder's view fields from a row layout; holds no state of its own.
 */
public class RefuelingViewItemFragment$FuelViewHolder_ViewBinding implements Unbinder {

    /**
     * Runs once per created holder, so the lookups cost nothing on rebinds. Every lookup is
     * required: inflating a layout that lacks any of these ids stops binding with an error naming
     * the field.
     */
    public RefuelingViewItemFragment$FuelViewHolder_ViewBinding(RefuelingViewItemFragment.FuelViewHolder target, View view) {
        target.mImageFuelLink = Utils.findRequiredViewAsType(view, R.id.iv_fuel_link, "field 'mImageFuelLink'", ImageView.class);
        // Only a plain View is needed here, because the adapter only toggles its visibility
        // against the link icon.
        target.mViewFuelMargin = Utils.findRequiredView(view, R.id.view_fuel_margin, "field 'mViewFuelMargin'");
        target.mImageFuelTypeMain = Utils.findRequiredViewAsType(view, R.id.iv_fuel_type_main, "field 'mImageFuelTypeMain'", ImageView.class);
        target.mTextFuelTypeMain = Utils.findRequiredViewAsType(view, R.id.tv_fuel_type_main, "field 'mTextFuelTypeMain'", TextView.class);
        target.mImageFuelMixedTank = Utils.findRequiredViewAsType(view, R.id.iv_fuel_mixed_tank, "field 'mImageFuelMixedTank'", ImageView.class);
        // BubbleTextView comes from the bubble view library, so the layout must declare that
        // widget type for the cast to pass.
        target.mBubbleFuelMixedDetails = Utils.findRequiredViewAsType(view, R.id.bv_fuel_mixed_details, "field 'mBubbleFuelMixedDetails'", BubbleTextView.class);
        target.mTextPriceLabelMain = Utils.findRequiredViewAsType(view, R.id.tv_price_label_main, "field 'mTextPriceLabelMain'", TextView.class);
        target.mTextPriceValueMain = Utils.findRequiredViewAsType(view, R.id.tv_price_value_main, "field 'mTextPriceValueMain'", TextView.class);
        target.mTextVolumeMain = Utils.findRequiredViewAsType(view, R.id.tv_volume_value_main, "field 'mTextVolumeMain'", TextView.class);
        target.mImageVolumeTotalMain = Utils.findRequiredViewAsType(view, R.id.iv_volume_total_main, "field 'mImageVolumeTotalMain'", ImageView.class);
        target.mBubbleVolumeTotal = Utils.findRequiredViewAsType(view, R.id.bv_fuel_total_volume, "field 'mBubbleVolumeTotal'", BubbleTextView.class);
        target.mTextCostMain = Utils.findRequiredViewAsType(view, R.id.tv_cost_value_main, "field 'mTextCostMain'", TextView.class);
        target.mImageEfficiencyMain = Utils.findRequiredViewAsType(view, R.id.iv_efficiency_main, "field 'mImageEfficiencyMain'", ImageView.class);
        target.mTextEfficiencyLabelMain = Utils.findRequiredViewAsType(view, R.id.tv_efficiency_label_main, "field 'mTextEfficiencyLabelMain'", TextView.class);
        target.mTextEfficiencyValueMain = Utils.findRequiredViewAsType(view, R.id.tv_efficiency_value_main, "field 'mTextEfficiencyValueMain'", TextView.class);
        target.mImageEfficiencyInfo = Utils.findRequiredViewAsType(view, R.id.iv_efficiency_info, "field 'mImageEfficiencyInfo'", ImageView.class);
        target.mProgressEfficiencyMain = Utils.findRequiredViewAsType(view, R.id.pb_efficiency_main, "field 'mProgressEfficiencyMain'", ProgressBar.class);
        target.mTextPpdLabelMain = Utils.findRequiredViewAsType(view, R.id.tv_ppd_label_main, "field 'mTextPpdLabelMain'", TextView.class);
        target.mTextPpdValueMain = Utils.findRequiredViewAsType(view, R.id.tv_ppd_value_main, "field 'mTextPpdValueMain'", TextView.class);
        target.mTextCompleteLabelMain = Utils.findRequiredViewAsType(view, R.id.tv_complete_label_main, "field 'mTextCompleteLabelMain'", TextView.class);
        target.mTextCompleteValueMain = Utils.findRequiredViewAsType(view, R.id.tv_complete_value_main, "field 'mTextCompleteValueMain'", TextView.class);
        // The id starts with "view_" but is cast to ImageView, so the layout element must be an
        // ImageView or subclass, since the adapter sets drawable levels on it.
        target.mImageFuelLevelBarMain = Utils.findRequiredViewAsType(view, R.id.view_fuel_bar_main, "field 'mImageFuelLevelBarMain'", ImageView.class);
        target.mImageFuelGaugeMain = Utils.findRequiredViewAsType(view, R.id.iv_fuel_level_main, "field 'mImageFuelGaugeMain'", ImageView.class);
        target.mTextFuelLevelMain = Utils.findRequiredViewAsType(view, R.id.tv_fuel_level_main, "field 'mTextFuelLevelMain'", TextView.class);
    }

    /**
     * Nothing is released here; the bound fields keep their view references as long as the holder
     * lives.
     */
    @Override
    public void unbind() {
    }
}

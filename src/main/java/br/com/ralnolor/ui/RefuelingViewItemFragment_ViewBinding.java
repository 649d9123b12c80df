/*
 * Connects RefuelingViewItemFragment's fields to its layout views and routes the previous and next
 * arrows to its navigation handlers. The base binding handles the parent class's views first, then
 * each field is looked up by id with a required type check. The two arrow views are kept as fields
 * so they can serve both as bound views and as click targets.
 */
package br.com.ralnolor.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.ralnolor.R;
import br.com.ralnolor.ui.ads.FragmentNativeAdReady_ViewBinding;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Extends the base class binding so the views declared by the fragment's parent class are bound in
 * the same pass.
 */
public class RefuelingViewItemFragment_ViewBinding extends FragmentNativeAdReady_ViewBinding {

    /**
     * References to the two arrow views that receive the click listeners.
     */
    private View previousView;
    private View nextView;


    public RefuelingViewItemFragment_ViewBinding(RefuelingViewItemFragment target, View source) {
        // The base binding must run first; its lookups share this root view.
        super(target, source);

        target.mTextPlace = Utils.findRequiredViewAsType(source, R.id.tv_place, "field 'mTextPlace'", TextView.class);
        target.mTextTotalCost = Utils.findRequiredViewAsType(source, R.id.tv_total_cost_value, "field 'mTextTotalCost'", TextView.class);
        target.mTextOdometer = Utils.findRequiredViewAsType(source, R.id.tv_odometer, "field 'mTextOdometer'", TextView.class);
        target.mTextTraveledDistance = Utils.findRequiredViewAsType(source, R.id.tv_traveled_distance, "field 'mTextTraveledDistance'", TextView.class);
        target.mTextDaysAgo = Utils.findRequiredViewAsType(source, R.id.tv_days_ago, "field 'mTextDaysAgo'", TextView.class);

        // Looked up once and then cast, because the same view is both a field and the source of
        // the onPreviousRefueling call.
        previousView = Utils.findRequiredView(source, R.id.iv_previous, "field 'mImagePrevious' and method 'onPreviousRefueling'");
        target.mImagePrevious = Utils.castView(previousView, R.id.iv_previous, "field 'mImagePrevious'", ImageView.class);
        // The debouncing listener drops rapid repeat taps, so one quick double tap does not skip
        // two refuelings.
        previousView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onPreviousRefueling();
            }
        });

        // Same pattern as the previous arrow, routed to onNextRefueling, which asks the parent to
        // move forward.
        nextView = Utils.findRequiredView(source, R.id.iv_next, "field 'mImageNext' and method 'onNextRefueling'");
        target.mImageNext = Utils.castView(nextView, R.id.iv_next, "field 'mImageNext'", ImageView.class);
        nextView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onNextRefueling();
            }
        });

        target.mTextDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTextDate'", TextView.class);
        target.mRecyclerFuelList = Utils.findRequiredViewAsType(source, R.id.rv_fuel_list, "field 'mRecyclerFuelList'", RecyclerView.class);
        target.mTextReason = Utils.findRequiredViewAsType(source, R.id.tv_reason_value, "field 'mTextReason'", TextView.class);
        target.mTextNotes = Utils.findRequiredViewAsType(source, R.id.tv_notes_value, "field 'mTextNotes'", TextView.class);
    }
}

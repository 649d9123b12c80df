/*
 * Binds a ServiceViewItemFragment's text fields, item list and previous/next image buttons to
 * views found by id in the given source view, and routes button clicks to the fragment's
 * navigation methods. The parent binding runs first, then each lookup fails if its view is absent
 * or of the wrong type.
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

public class ServiceViewItemFragment_ViewBinding extends FragmentNativeAdReady_ViewBinding {
    private View previousButton;
    private View nextButton;

    public ServiceViewItemFragment_ViewBinding(final ServiceViewItemFragment target, View source) {
        // The superclass binds its own views from the same source before any field here is set.
        super(target, source);

        target.mTextPlace = Utils.findRequiredViewAsType(source, R.id.tv_place, "field 'mTextPlace'", TextView.class);
        target.mTextTotalCost = Utils.findRequiredViewAsType(source, R.id.tv_total_cost_value, "field 'mTextTotalCost'", TextView.class);
        target.mTextOdometer = Utils.findRequiredViewAsType(source, R.id.tv_odometer, "field 'mTextOdometer'", TextView.class);
        target.mTextDaysAgo = Utils.findRequiredViewAsType(source, R.id.tv_days_ago, "field 'mTextDaysAgo'", TextView.class);
        // Fetched as a plain View because it is both the ImageView field and the click target; the
        // description names both in any failure message.
        View viewPrevious = Utils.findRequiredView(source, R.id.iv_previous, "field 'mImagePrevious' and method 'onPreviousService'");
        target.mImagePrevious = Utils.castView(viewPrevious, R.id.iv_previous, "field 'mImagePrevious'", ImageView.class);
        this.previousButton = viewPrevious;
        // The debouncing listener ignores a click arriving before the previous one has been
        // handled, so a rapid double tap moves only one service.
        viewPrevious.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPreviousService();
            }
        });
        View viewNext = Utils.findRequiredView(source, R.id.iv_next, "field 'mImageNext' and method 'onNextService'");
        target.mImageNext = Utils.castView(viewNext, R.id.iv_next, "field 'mImageNext'", ImageView.class);
        this.nextButton = viewNext;
        viewNext.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNextService();
            }
        });
        target.mTextDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTextDate'", TextView.class);
        target.mRecyclerServiceList = Utils.findRequiredViewAsType(source, R.id.rv_items, "field 'mRecyclerServiceList'", RecyclerView.class);
        target.mTextNotes = Utils.findRequiredViewAsType(source, R.id.tv_notes_value, "field 'mTextNotes'", TextView.class);
    }
}

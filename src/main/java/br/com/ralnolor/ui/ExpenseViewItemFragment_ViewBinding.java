/*
 * Connects an inflated expense page to its ExpenseViewItemFragment. The base binding runs first.
 * Then each arrow is looked up once, stored in the fragment's field and in this object, and given
 * a click listener that calls the fragment's navigation method. The text views and the item list
 * are bound last. Each lookup carries a description naming the field or method, which is reported
 * if the view is missing or has the wrong type.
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
 * Binds the views of an ExpenseViewItemFragment to its fields and wires the previous and next
 * arrows to its navigation methods.
 */
public class ExpenseViewItemFragment_ViewBinding extends FragmentNativeAdReady_ViewBinding {
    /**
     * Hold the arrow views that received click listeners.
     */
    private View previousButton;
    private View nextButton;

    public ExpenseViewItemFragment_ViewBinding(final ExpenseViewItemFragment target, View source) {
        // Binds the base fragment's fields before this class's own.
        super(target, source);

        // One lookup serves both the field and the click method, so the description names both.
        View viewNext = Utils.findRequiredView(source, R.id.image_next, "field 'imageNext' and method 'onNextExpense'");
        target.imageNext = Utils.castView(viewNext, R.id.image_next, "field 'imageNext'", ImageView.class);
        this.nextButton = viewNext;
        // The debouncing listener drops a rapid repeat click, so a double tap does not send two
        // next requests.
        viewNext.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNextExpense();
            }
        });
        View viewPrevious = Utils.findRequiredView(source, R.id.image_previous, "field 'imagePrevious' and method 'onPreviousExpense'");
        target.imagePrevious = Utils.castView(viewPrevious, R.id.image_previous, "field 'imagePrevious'", ImageView.class);
        this.previousButton = viewPrevious;
        // Same as the next arrow: a debounced click calls onPreviousExpense.
        viewPrevious.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPreviousExpense();
            }
        });
        // Each text view is looked up and cast in one step. A view of another type fails at bind
        // time.
        target.textDaysAgo = Utils.findRequiredViewAsType(source, R.id.textview_daysago, "field 'textDaysAgo'", TextView.class);
        target.textDate = Utils.findRequiredViewAsType(source, R.id.textview_date, "field 'textDate'", TextView.class);
        target.textReason = Utils.findRequiredViewAsType(source, R.id.textview_reason, "field 'textReason'", TextView.class);
        target.textTotalCost = Utils.findRequiredViewAsType(source, R.id.textview_totalcost, "field 'textTotalCost'", TextView.class);
        target.textOdometer = Utils.findRequiredViewAsType(source, R.id.textview_odometer, "field 'textOdometer'", TextView.class);
        target.textPlace = Utils.findRequiredViewAsType(source, R.id.textview_place, "field 'textPlace'", TextView.class);
        // The item list must be a RecyclerView, because populateViews sets its layout manager and
        // adapter.
        target.recyclerItems = Utils.findRequiredViewAsType(source, R.id.rv_items, "field 'recyclerItems'", RecyclerView.class);
        target.textNotes = Utils.findRequiredViewAsType(source, R.id.textview_notes, "field 'textNotes'", TextView.class);
    }
}

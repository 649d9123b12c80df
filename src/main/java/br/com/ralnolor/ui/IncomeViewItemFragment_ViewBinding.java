/*
 * Connects an inflated income page to its IncomeViewItemFragment. The base binding runs first,
 * then the fee group is bound. Each arrow is looked up once, stored in the fragment's field and in
 * this object, and given a debounced click that calls onNextIncome or onPreviousIncome. The text
 * views for the days-ago label, date, gross income, fee, type, notes, odometer, place and total
 * come last. A missing view or one of the wrong type fails at bind time, with the field named in
 * the error.
 */
package br.com.ralnolor.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import br.com.ralnolor.R;
import br.com.ralnolor.ui.ads.FragmentNativeAdReady_ViewBinding;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the views of an IncomeViewItemFragment to its fields and wires the previous and next
 * arrows to its navigation methods.
 */
public class IncomeViewItemFragment_ViewBinding extends FragmentNativeAdReady_ViewBinding {
    private View previousButton;
    private View nextButton;

    public IncomeViewItemFragment_ViewBinding(final IncomeViewItemFragment target, View source) {
        // Binds the base fragment's fields before this class's own.
        super(target, source);

        // A ConstraintLayout Group, so one visibility change on it shows or hides all the fee
        // views it references.
        target.groupFee = Utils.findRequiredViewAsType(source, R.id.group_fee, "field 'groupFee'", Group.class);
        // One lookup serves both the field and the click method, so the description names both.
        View viewNext = Utils.findRequiredView(source, R.id.image_next, "field 'imageNext' and method 'onNextIncome'");
        target.imageNext = Utils.castView(viewNext, R.id.image_next, "field 'imageNext'", ImageView.class);
        this.nextButton = viewNext;
        // The debouncing listener drops a rapid repeat click, so one tap moves at most one page.
        viewNext.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNextIncome();
            }
        });
        View viewPrevious = Utils.findRequiredView(source, R.id.image_previous, "field 'imagePrevious' and method 'onPreviousIncome'");
        target.imagePrevious = Utils.castView(viewPrevious, R.id.image_previous, "field 'imagePrevious'", ImageView.class);
        this.previousButton = viewPrevious;
        // A debounced click on the previous arrow calls onPreviousIncome.
        viewPrevious.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPreviousIncome();
            }
        });
        // These text views must exist in the layout with these ids. A missing one fails here
        // rather than when the fragment fills it.
        target.mTextDaysAgo = Utils.findRequiredViewAsType(source, R.id.textview_daysago, "field 'mTextDaysAgo'", TextView.class);
        target.textDate = Utils.findRequiredViewAsType(source, R.id.textview_date, "field 'textDate'", TextView.class);
        target.textGrossIncome = Utils.findRequiredViewAsType(source, R.id.textview_gross_income, "field 'textGrossIncome'", TextView.class);
        target.textIncomeFee = Utils.findRequiredViewAsType(source, R.id.textview_income_fee, "field 'textIncomeFee'", TextView.class);
        target.textIncomeType = Utils.findRequiredViewAsType(source, R.id.textview_income_type, "field 'textIncomeType'", TextView.class);
        target.textNotes = Utils.findRequiredViewAsType(source, R.id.textview_notes, "field 'textNotes'", TextView.class);
        target.textOdometer = Utils.findRequiredViewAsType(source, R.id.textview_odometer, "field 'textOdometer'", TextView.class);
        target.textPlace = Utils.findRequiredViewAsType(source, R.id.textview_place, "field 'textPlace'", TextView.class);
        target.textTotalCost = Utils.findRequiredViewAsType(source, R.id.textview_totalcost, "field 'textTotalCost'", TextView.class);
    }
}

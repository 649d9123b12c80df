/*
 * Looks up the progress bar and the ViewPager2 in the inflated view and stores them in an
 * IncomeViewFragment. It wires no listeners, and unbind leaves the fields as they are.
 */
package br.com.ralnolor.ui;

import android.view.View;
import android.widget.ProgressBar;

import androidx.viewpager2.widget.ViewPager2;

import br.com.ralnolor.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the income pager and its progress bar.
 */
public class IncomeViewFragment_ViewBinding implements Unbinder {

    public IncomeViewFragment_ViewBinding(IncomeViewFragment target, View source) {
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager2.class);
    }

    @Override
    public void unbind() {
    }
}

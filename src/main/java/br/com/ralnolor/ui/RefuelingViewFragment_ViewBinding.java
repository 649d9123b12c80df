/*
 * Binds RefuelingViewFragment's pager and progress bar fields to views of the inflated layout,
 * looking each one up by id and type and failing if one is missing. unbind clears both fields and
 * the target, so a second call throws IllegalStateException.
 */
package br.com.ralnolor.ui;

import android.view.View;
import android.widget.ProgressBar;

import androidx.viewpager.widget.ViewPager;

import br.com.ralnolor.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RefuelingViewFragment_ViewBinding implements Unbinder {

    private RefuelingViewFragment target;

    public RefuelingViewFragment_ViewBinding(RefuelingViewFragment target, View source) {
        this.target = target;
        target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        RefuelingViewFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mPager = null;
        target.mProgressBar = null;
    }

}

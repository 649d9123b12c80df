/*
 * Wires a ServiceViewFragment to its inflated view by setting the view pager and progress bar,
 * found by id, on the fragment's fields. A missing id or wrong view type makes the constructor
 * throw.
 */
package br.com.ralnolor.ui;

import android.view.View;
import android.widget.ProgressBar;

import androidx.viewpager.widget.ViewPager;

import br.com.ralnolor.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ServiceViewFragment_ViewBinding implements Unbinder {

    public ServiceViewFragment_ViewBinding(ServiceViewFragment target, View source) {
        target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    }

    public void unbind() {
    }
}

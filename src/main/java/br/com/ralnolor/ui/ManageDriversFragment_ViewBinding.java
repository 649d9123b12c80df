/*
 * Binds ManageDriversFragment's email input, shared-users list and progress bar by id, and routes
 * clicks on the iv_save view to onAddNewUser. The listener is a DebouncingOnClickListener, which
 * ignores a click that arrives too soon after one it has just accepted.
 */
package br.com.ralnolor.ui;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import br.com.ralnolor.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

public final class ManageDriversFragment_ViewBinding implements Unbinder {
    /**
     * Holds the save view whose click listener this binding set. unbind leaves that listener
     * attached.
     */
    private View saveButton;

    public ManageDriversFragment_ViewBinding(ManageDriversFragment target, View view) {
        target.tilEmail = Utils.findRequiredViewAsType(view, R.id.til_email, "field 'tilEmail'", TextInputLayout.class);
        target.rvSharedUsers = Utils.findRequiredViewAsType(view, R.id.rv_shared_users, "field 'rvSharedUsers'", RecyclerView.class);
        target.pbLoading = Utils.findRequiredViewAsType(view, R.id.progress_bar, "field 'pbLoading'", ProgressBar.class);
        this.saveButton = Utils.findRequiredView(view, R.id.iv_save, "method 'onAddNewUser'");
        this.saveButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onAddNewUser();
            }
        });
    }


    @Override

    public void unbind() {

    }
}

package br.com.ralnolor.ui;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import br.com.ralnolor.R;

import butterknife.Unbinder;
import butterknife.b.b;
import butterknife.b.c;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Binds ManageDriversFragment's fields from the view and makes every click on iv_save call
 * onAddNewUser on the target. The button is kept on the binding.
 */
public final class ManageDriversFragment_ViewBinding implements Unbinder {
    private View saveButton;

    public ManageDriversFragment_ViewBinding(ManageDriversFragment target, View view) {
        target.tilEmail = c.d(view, R.id.til_email, "field 'tilEmail'", TextInputLayout.class);
        target.rvSharedUsers = c.d(view, R.id.rv_shared_users, "field 'rvSharedUsers'", RecyclerView.class);
        target.pbLoading = c.d(view, R.id.progress_bar, "field 'pbLoading'", ProgressBar.class);
        this.saveButton = c.c(view, R.id.iv_save, "method 'onAddNewUser'");
        this.saveButton.setOnClickListener(new b() {
            @Override
            public void a(View clicked) {
                target.onAddNewUser();
            }
        });
    }
}

/*
 * Fills MainActivity's drawer layout, toolbar and screen-guard fields from the given root view by
 * id. Utils fails if a view is missing or has the wrong type. unbind clears nothing.
 */
package br.com.ralnolor.ui;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import br.com.ralnolor.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
    public MainActivity_ViewBinding(MainActivity target, View view) {
        target.mDrawerLayout = Utils.findRequiredViewAsType(view, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
        target.mToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mScreenGuard = Utils.findRequiredView(view, R.id.screen_guard, "field 'mScreenGuard'");
    }

    @Override
    public void unbind() {
    }
}

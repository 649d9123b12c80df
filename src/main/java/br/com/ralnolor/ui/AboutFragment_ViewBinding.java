/*
 * Binds AboutFragment's views from its inflated layout. It fills the version and build-date text
 * fields and attaches click handlers to the Instagram and Twitter buttons, which call the
 * fragment's matching methods.
 */
package br.com.ralnolor.ui;

import android.view.View;
import android.widget.TextView;

import br.com.ralnolor.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class AboutFragment_ViewBinding implements Unbinder {

    private View twitterButton;
    private View instagramButton;

    public AboutFragment_ViewBinding(final AboutFragment target, View source) {
        // Each required lookup fails with the quoted description if the id is missing from the
        // layout or the view is of the wrong type.
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version,
                "field 'tvVersion'", TextView.class);
        target.tvBuildDate = Utils.findRequiredViewAsType(source, R.id.tv_build_date,
                "field 'tvBuildDate'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_instagram,
                "method 'openInstagram'");
        instagramButton = view;
        // ButterKnife's debouncing listener drops clicks that arrive in quick succession, so a
        // double tap opens the link once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openInstagram();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_twitter, "method 'openTwitter'");
        twitterButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openTwitter();
            }
        });
    }

    @Override
    public void unbind() {
    }
}

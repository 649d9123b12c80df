/*
 * Base activity offering final helpers that set the support action bar's title from a string
 * resource and, in the second helper, also the home-as-up arrow.
 */
package br.com.ralnolor.ui;

import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;

import dagger.android.support.DaggerAppCompatActivity;

public abstract class BaseRalnolorActivity extends DaggerAppCompatActivity {
  public final void setTitleRes(@StringRes int titleRes) {
    ActionBar actionBar = getSupportActionBar();
    // With no support action bar, both helpers do nothing.
    if (actionBar != null) {
      actionBar.setTitle(titleRes);
    }
  }

  public final void setTitleAndHomeUp(@StringRes int titleRes, boolean displayHomeUp) {
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setTitle(titleRes);
      actionBar.setDisplayHomeAsUpEnabled(displayHomeUp);
    }
  }
}

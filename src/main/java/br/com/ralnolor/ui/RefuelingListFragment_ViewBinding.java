/*
 * Fills the refueling list fragment's recycler view, banner ad view and progress bar fields from
 * the given view hierarchy in one constructor pass, throwing if any id is absent or its widget has
 * a different class; no listeners are attached.
 */
package br.com.ralnolor.ui;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import br.com.ralnolor.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;

public final class RefuelingListFragment_ViewBinding implements Unbinder {
  public RefuelingListFragment_ViewBinding(RefuelingListFragment target, View source) {
    target.rvRefuelings = Utils.findRequiredViewAsType(source, R.id.rv_refuelings, "field 'rvRefuelings'", RecyclerView.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.ad_banner, "field 'adView'", AdView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
  }
}

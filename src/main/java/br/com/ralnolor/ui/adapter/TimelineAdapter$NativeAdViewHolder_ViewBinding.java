/*
 * Assigns the native-ad holder's timeline line, ad template, icon and template group from its
 * inflated layout.
 */
package br.com.ralnolor.ui.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.constraintlayout.widget.Group;

import br.com.ralnolor.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.material.imageview.ShapeableImageView;

@SuppressWarnings("all")
public class TimelineAdapter$NativeAdViewHolder_ViewBinding implements Unbinder {
  public TimelineAdapter$NativeAdViewHolder_ViewBinding(TimelineAdapter.NativeAdViewHolder target,
      View source) {
    // viewLine is found without a type check because the holder keeps it as a plain View. The
    // other three must match their declared classes or the lookup throws.
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.templateView = Utils.findRequiredViewAsType(source, R.id.ad_template, "field 'templateView'", TemplateView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ShapeableImageView.class);
    target.groupTemplate = Utils.findRequiredViewAsType(source, R.id.gp_full_template, "field 'groupTemplate'", Group.class);
  }

  /**
   * Empty; the adapter releases the ad itself through destroyNativeAd when the holder is recycled.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}

/*
 * Fills a FragmentNativeAdReady's ad frame and ad template fields with views found by id in the
 * given source view.
 */
package br.com.ralnolor.ui.ads;

import android.view.View;
import android.view.ViewGroup;

import br.com.ralnolor.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.ads.nativetemplates.TemplateView;

public class FragmentNativeAdReady_ViewBinding implements Unbinder {
   public FragmentNativeAdReady_ViewBinding(FragmentNativeAdReady target, View source) {
      // Each lookup throws if the id is absent or the view found is not of the requested type.
      target.frameAd = Utils.findRequiredViewAsType(source, R.id.ad_frame, "field 'frameAd'", ViewGroup.class);
      target.templateAd = Utils.findRequiredViewAsType(source, R.id.ad_template, "field 'templateAd'", TemplateView.class);
   }

   @Override
   public void unbind() {
   }
}

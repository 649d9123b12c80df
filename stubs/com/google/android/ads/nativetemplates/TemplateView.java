// Stand-in for Google's native ads template view (nativetemplates, not served): ads load nothing here, so it only keeps the ad it is given.
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/** A plain container that holds the native ad handed to it until it is destroyed. */
public class TemplateView extends FrameLayout {
    private UnifiedNativeAd nativeAd;

    public TemplateView(Context context) {
        super(context);
    }

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Keeps the ad; a previous different ad is released first. */
    public void setNativeAd(UnifiedNativeAd ad) {
        if (nativeAd != null && nativeAd != ad) {
            nativeAd.destroy();
        }
        nativeAd = ad;
    }

    /** Releases the held ad, if any, and forgets it. */
    public void destroyNativeAd() {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }
}

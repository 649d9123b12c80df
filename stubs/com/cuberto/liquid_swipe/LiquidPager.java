// Stand-in for Cuberto's liquid-swipe LiquidPager (not served): a plain ViewPager without the liquid page transition.
package com.cuberto.liquid_swipe;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class LiquidPager extends ViewPager {

    public LiquidPager(Context context) {
        super(context);
    }

    public LiquidPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Number of pages of the current adapter (0 without one); Kotlin reads it as {@code count}. */
    public int getCount() {
        PagerAdapter adapter = getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }
}

/*
 * Base activity that turns horizontal swipes into onFlingLeft and onFlingRight calls, each
 * followed by a slide animation. onCreate builds a ViewFlipper inside a GestureOverlayView. The
 * overridden setContentView inflates the subclass layout into that flipper and makes the overlay
 * the window content, so subclasses must call super.onCreate before setContentView. Touches on the
 * overlay, and on any view passed to setFlingListener, reach one shared GestureDetector, whose
 * listener decides whether a stroke counts as a fling.
 */
package br.com.ralnolor.presentation;

import android.app.Activity;
import android.content.Context;
import android.gesture.GestureOverlayView;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import br.com.ralnolor.R;

/**
 * A common super class for Activities that implements flinging transition for swiping
 * left and right. It creates a GestureDetector to allow this functionality for
 * the object/activity that extends this.
 */
public abstract class FlingerActivity extends Activity {

	private GestureDetector gestureDetector;
	/**
	 * One listener is shared by the overlay and by every view given to setFlingListener, so all of
	 * them feed the same detector.
	 */
	View.OnTouchListener gestureListener;

	private Animation slideLeftIn;
	private Animation slideRightIn;
	private FixedViewFlipper viewFlipper;
	private GestureOverlayView gestures;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		viewFlipper = new FixedViewFlipper(this);
		viewFlipper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

		gestures = new GestureOverlayView(this);
		gestures.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		gestures.setGestureStrokeType(GestureOverlayView.GESTURE_STROKE_TYPE_SINGLE);
		gestures.setGestureVisible(false);
		gestures.setEventsInterceptionEnabled(true);
		// The content scrolls vertically in either screen orientation, so only horizontal strokes
		// are taken as gestures.
		gestures.setOrientation(GestureOverlayView.ORIENTATION_VERTICAL);

		// prepare animations:

		slideLeftIn = AnimationUtils.loadAnimation(this, R.anim.slide_left_in);
		slideRightIn = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);

		// Gesture detection
		gestureDetector = new GestureDetector(new MyGestureDetector());
		gestureListener = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		};
		gestures.setOnTouchListener(gestureListener);
	}

	@Override
	public void setContentView(int layoutResID) {
		// The layout is inflated with the flipper as its parent. The call below uses the View
		// overload of setContentView, not this method, so there is no recursion.
		getLayoutInflater().inflate(layoutResID, viewFlipper);
		gestures.addView(viewFlipper);
		setContentView(gestures);
	}

	protected abstract void onFlingLeft();

	protected abstract void onFlingRight();

	/**
	 * Set the touch listener to an outer container/view, eg a ScrollView
	 * 
	 * @param view
	 */
	protected void setFlingListener(View view) {
		view.setOnTouchListener(gestureListener);
	};

	private class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

		private final static int SWIPE_MIN_DISTANCE = 120;
		private final static int SWIPE_MAX_OFF_PATH = 250;
		private final static int SWIPE_THRESHOLD_VELOCITY = 200;

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			try {
				// A stroke that drifts more than 250 pixels vertically is ignored, so a vertical
				// scroll does not count as a swipe.
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {
					return false;
				}

				// right to left swipe
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					// For example, a stroke from x 400 to x 200 covers 200, which is more than
					// 120. With a horizontal speed over 200 it is a left fling, so the subclass
					// loads its next item before the flipper animates in.
					FlingerActivity.this.onFlingLeft();
					viewFlipper.setInAnimation(slideLeftIn);
					viewFlipper.showNext();
				}
				else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					FlingerActivity.this.onFlingRight();
					viewFlipper.setInAnimation(slideRightIn);
					viewFlipper.showPrevious();
				}
			} catch (Exception e) {
				Log.e("FlingerActivity", "Fling handling failed.", e);
			}
			// The fling never reports itself as handled, so the view under the finger, such as a
			// ScrollView, still gets the touch events.
			return false;
		}
	}

	/**
	 * Works around the IllegalArgumentException that ViewFlipper.onDetachedFromWindow may throw.
	 */
	private class FixedViewFlipper extends ViewFlipper {

		public FixedViewFlipper(Context context) {
			super(context);
		}

		@Override
		protected void onDetachedFromWindow() {
			// Below API level 7 the parent method is called directly, without the catch or the
			// stopFlipping call.
			if (Build.VERSION.SDK_INT < 7) {
				super.onDetachedFromWindow();
				return;
			}

			try {
				super.onDetachedFromWindow();
			} catch (IllegalArgumentException e) {
				Log.w("FlingerActivity", "Android project issue 6191 workaround.");
			} finally {
				// This runs whether or not the exception was thrown, so flipping is stopped once
				// the view leaves the window.
				super.stopFlipping();
			}
		}
	}

}

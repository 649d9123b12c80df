package br.com.ralnolor.presentation;

import android.app.Activity;

/**
 * The base class for some activities which present data relevant to a single
 * car.
 */
public class BaseEditor extends Activity {

	/**
	 * Adds nothing beyond the platform onStop, which subclasses inherit.
	 */
	@Override
	protected void onStop() {
		super.onStop();

	}
}

/*
 * ProgressDialog subclass that keeps a reference to the dialog's progress bar at creation and,
 * each time the dialog starts in indeterminate mode, hides and shows that bar again.
 */
package br.com.ralnolor.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

public class FixedProgressDialog extends ProgressDialog {
	private ProgressBar	 mProgress;

	public FixedProgressDialog(Context context)
	{
		super(context);
	}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the progress view is missing or is not a ProgressBar, mProgress stays null and
        // onStart skips the visibility toggle.
        View progressContainer = findViewById(android.R.id.progress);
        if (progressContainer instanceof ProgressBar)
        	mProgress = (ProgressBar) progressContainer;
    }
    @Override
    public void onStart() {
        super.onStart();
        // Toggle visibility so the indeterminate progress bar is shown again
        if (isIndeterminate() && mProgress != null) {
        	mProgress.setVisibility(View.GONE);
        	mProgress.setVisibility(View.VISIBLE);
        }
    }
}

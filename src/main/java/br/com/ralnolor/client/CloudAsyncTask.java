/*
 * Runs background work behind a spinner dialog that the user cannot cancel. The constructor builds
 * the dialog from the given context. onPreExecute shows it before the work starts and
 * onPostExecute hides it once the result arrives, so a subclass that overrides either one must
 * call super to keep the dialog in step. Errors while showing or hiding are logged, not thrown.
 */
package br.com.ralnolor.client;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import br.com.ralnolor.R;
import br.com.ralnolor.util.FixedProgressDialog;

/**
 * An abstract class for implementing simple Cloud access features.
 */
public abstract class CloudAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result>
{
	// FIELDS

	protected Context mContext = null;
	protected FixedProgressDialog mProgressDialog = null;

	// CONSTRUCTORS

	/**
	 * The contructor.
	 *
	 * @param context The application context.
	 */
	public CloudAsyncTask(Context context)
	{
		mContext = context;

		mProgressDialog = new FixedProgressDialog(mContext);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setMessage(mContext.getString(R.string.progress_loading));
		// Because the dialog cannot be cancelled, onPostExecute is the only place that closes it.
		mProgressDialog.setCancelable(false);
	}

	// PROTECTED METHODS

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();

		try
		{
			// The isShowing check stops the same dialog being shown twice.
			if (!mProgressDialog.isShowing())
			{
				mProgressDialog.show();
			}
		}
		catch (Exception e)
		{
			Log.e("Ralnolor", e.getMessage());
		}
	}

	@Override
	protected void onPostExecute(Result result)
	{
		try
		{
			if (mProgressDialog.isShowing())
			{
				mProgressDialog.dismiss();
			}
		}
		catch (Exception e)
		{
			Log.e("Ralnolor", e.getMessage());
		}		
	}
}

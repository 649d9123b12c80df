/*
 * Shared base for the app's Rx-based WorkManager workers. completionHandler builds a callback for
 * doOnEvent that logs whether the work for the given class finished or failed. On failure it also
 * sends the error text to the Crashlytics log.
 */
package br.com.ralnolor.tasks;

import android.content.Context;
import android.util.Log;

import androidx.work.RxWorker;
import androidx.work.WorkerParameters;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.reactivex.functions.BiConsumer;

abstract class BaseWorker extends RxWorker {

  private static final String TAG = "Ralnolor#BaseWorker";

  BaseWorker(Context context,
      WorkerParameters workerParams) {
    super(context, workerParams);
  }

  <T> BiConsumer<T, Throwable> completionHandler(final Class cls) {
    return (result, error) -> {
      // A null error means the Single succeeded.
      if (error != null) {
        Log.e(TAG, String.format("Failed to execute %s: %s", cls.getName(), error));
        FirebaseCrashlytics.getInstance().log(error.toString());
      } else {
        Log.i(TAG, "Successfully finished the work for: " + cls.getName());
      }
    };
  }
}

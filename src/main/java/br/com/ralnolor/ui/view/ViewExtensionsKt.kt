/*
 * Extensions that turn view listeners into lambdas: item selection by position, and clicks
 * throttled to one per second and delivered on the main thread.
 */
package br.com.ralnolor.ui.view

import android.view.View
import android.widget.Adapter
import android.widget.AdapterView
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * Adapts the two-method selection listener to one callback with the position, and ignores a
 * cleared selection.
 */
fun <T : Adapter> AdapterView<T>.onItemSelected(action: (position: Int) -> Unit) {
    this.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onNothingSelected(parent: AdapterView<*>?) {
        }

        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            action.invoke(position)
        }
    }
}

// throttled view clicks, with the main thread scheduler
fun View.onclick(callback: () -> Unit) =
        clicks().throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
            // Only the first click in each one-second window gets here, and the subscription stays
            // active until the returned Disposable is disposed.
            callback.invoke()
        }

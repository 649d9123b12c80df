package br.com.ralnolor.ui.singleevent

import android.util.Log
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.MutableLiveData
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A lifecycle-aware observable that sends only new updates after subscription.
 *
 *
 * An observer is only called after a new value has been set, so an active observer
 * does not receive the last value again on configuration change (like rotation).
 *
 *
 * Note that only one observer is going to be notified of changes.
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {
    /**
     * Raised for each new value and cleared by the first delivery, so one value is handed out at
     * most once.
     */
    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        if (hasActiveObservers()) {
            Log.w("Ralnolor#SingleLiveEvent", "Multiple observers registered but only one will be notified.")
        }

        // Forward a value only once after it has been set
        super.observe(owner, Observer<T> { t ->
            if (pending.compareAndSet(true, false)) {
                // compareAndSet lets only one wrapped observer win, which is why extra observers
                // get nothing.
                observer.onChanged(t)
            }
        })
    }

    override fun setValue(t: T?) {
        pending.set(true)
        super.setValue(t)
    }
}

/*
 * Base for view models that start Rx work: subscriptions go into one CompositeDisposable, which
 * onCleared empties, so running work stops when the view model is discarded.
 */
package br.com.ralnolor.viewmodel

import androidx.lifecycle.ViewModel

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BaseViewModel : ViewModel() {
    protected val disposables = CompositeDisposable()
    protected var loaded: Boolean = false

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    fun clearDisposables() {
        disposables.clear()
    }

    override fun onCleared() {
        super.onCleared()
        clearDisposables()
    }
}

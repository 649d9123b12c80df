/*
 * Saves or deletes a CustomEntry through CustomEntryUseCase on the io scheduler and reports the
 * outcome as a Resource on a LiveData, delivered on the main thread.
 */
package br.com.ralnolor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import br.com.ralnolor.auth2.Credentials
import br.com.ralnolor.model.CustomEntry
import br.com.ralnolor.usecase.CustomEntryUseCase

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class EntryEditViewModel(
    private val authentication: Credentials,
    private val entryEditUseCase: CustomEntryUseCase
) : BaseViewModel() {

    /**
     * One LiveData per operation is kept and returned by every call, so repeated saves or deletes
     * report into the same object and observers see the latest call's loading, success or error.
     */
    private val saveResult = MutableLiveData<Resource<Boolean>>()
    private val deleteResult = MutableLiveData<Resource<Boolean>>()

    fun deleteCustomEntry(entry: CustomEntry): LiveData<Resource<Boolean>> {
        // doOnSubscribe runs on the calling thread because it sits below subscribeOn, and
        // LiveData.value must be set on the main thread, so these methods must be called from it.
        val disposable = entryEditUseCase.deleteCustomEntry(entry)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { deleteResult.value = Resource.loading() }
            .subscribe(
                { deleteResult.value = Resource.success(true) },
                { deleteResult.value = Resource.error(it) }
            )
        disposables.add(disposable)

        return deleteResult
    }

    fun saveCustomEntry(entry: CustomEntry): LiveData<Resource<Boolean>> {
        // This changes the caller's entry object: the user id is taken from the current credentials
        // before saving.
        entry.apply { this.userId = authentication.userId }
        val disposable = entryEditUseCase.saveCustomEntry(entry)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { saveResult.value = Resource.loading() }
            .subscribe(
                {
                    saveResult.value = Resource.success(true)
                },
                {
                    saveResult.value = Resource.error(it)
                }
            )
        disposables.add(disposable)

        return saveResult
    }
}

/*
 * Exposes deletion and saving of a single SimplePlace to the UI as observable Resource states.
 * Each call starts an Rx chain on the io scheduler, hops back to the main thread, marks its state
 * as loading on subscribe and then success or error, and keeps the subscription in disposables.
 * Repeated calls of one action share one LiveData.
 */
package br.com.ralnolor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import br.com.ralnolor.model.SimplePlace
import br.com.ralnolor.usecase.PlaceUseCase
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PlaceEditViewModel(private val placeCommonUseCase: PlaceUseCase) : BaseViewModel() {

    /**
     * Shared by every savePlace call, so an observer of an earlier call also sees later saves.
     */
    private val saveState = MutableLiveData<Resource<Boolean>>()
    private val deleteState = MutableLiveData<Resource<Boolean>>()

    /**
     * Success is always reported as true, because the use case result itself is not read here.
     */
    fun deletePlace(place: SimplePlace): LiveData<Resource<Boolean>> {
        disposables.add(placeCommonUseCase.deletePlace(place)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { deleteState.value = Resource.loading() }
            .subscribe({
                deleteState.value = Resource.success(true)
            }, {
                deleteState.value = Resource.error(it)
            }))
        return deleteState
    }

    /**
     * Passes true as the second argument to savePlaceOptionally; the state follows the same
     * loading, success and error steps as deletePlace.
     */
    fun savePlace(place: SimplePlace): LiveData<Resource<Boolean>> {
        disposables.add(placeCommonUseCase.savePlaceOptionally(place, true)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { saveState.value = Resource.loading() }
            .subscribe({
                saveState.value = Resource.success(true)
            }, {
                saveState.value = Resource.error(it)
            }))
        return saveState
    }
}

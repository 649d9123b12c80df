/*
 * Loads the place list at most once, sorted, and exposes it both as a Resource and as a plain
 * list. It also forwards a one-time selection event and place saving. Loading and saving run on
 * the io scheduler, publish on the main thread and keep their subscriptions in disposables.
 */
package br.com.ralnolor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import br.com.ralnolor.model.SimplePlace
import br.com.ralnolor.ui.singleevent.SingleLiveEvent
import br.com.ralnolor.usecase.PlaceUseCase
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PlaceListViewModel(private val placeCommonUseCase: PlaceUseCase) : BaseViewModel() {

    private val selectedPlaceEvent = SingleLiveEvent<SimplePlace>()
    private val placesState = MutableLiveData<Resource<List<SimplePlace>>>()
    private val saveState = MutableLiveData<Resource<Boolean>>()

    /**
     * Backed by a SingleLiveEvent, so a selection is meant to be delivered as a one-off event.
     */
    val selectedPlace: LiveData<SimplePlace> get() = selectedPlaceEvent

    val places: LiveData<Resource<List<SimplePlace>>> get() = placesState

    /**
     * Each read of this getter builds a new mapped LiveData. Loading and error states both become
     * an empty list, so observers cannot tell them apart from a real empty result.
     */
    val placeList: LiveData<List<SimplePlace>>
        get() = Transformations.map(placesState) {
            if (it.status == Resource.Status.SUCCESS) it.data else emptyList()
        }

    /**
     * Only the first call loads. After that the loaded flag stays true, and later calls leave
     * placesState untouched.
     */
    fun refreshPlaces() {
        if (!loaded) {
            loadPlaces()
        }
        loaded = true
    }

    private fun loadPlaces() {
        // Passes -1 as the type filter. Results are sorted by their toString text, so the order
        // depends on how SimplePlace renders itself.
        disposables.add(placeCommonUseCase.getPlacesByType(-1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { placesState.value = Resource.loading() }
            .subscribe({ places ->
                placesState.value = Resource.success(places.sortedBy { it.toString() })
            }, { throwable ->
                placesState.value = Resource.error(throwable)
            }))
    }

    fun selectPlace(place: SimplePlace) {
        selectedPlaceEvent.value = place
    }

    /**
     * Unlike the edit screen, success carries the Boolean that the use case emits, not a fixed
     * true.
     */
    fun savePlace(place: SimplePlace): LiveData<Resource<Boolean>> {
        disposables.add(placeCommonUseCase.savePlace(place)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { saveState.value = Resource.loading() }
            .subscribe({
                saveState.value = Resource.success(it)
            }, {
                saveState.value = Resource.error(it)
            }))
        return saveState
    }
}

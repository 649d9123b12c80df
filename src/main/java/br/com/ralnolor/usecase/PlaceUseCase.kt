/*
 * Wraps PlaceRepository for deleting, listing and saving places. savePlace inserts the place and
 * maps the returned reference to a Boolean: a non-empty reference means success and is stored in
 * the place's userPlaceId, and an empty one means false with the place left unchanged.
 * savePlaceOptionally builds on that result.
 */
package br.com.ralnolor.usecase

import br.com.ralnolor.model.SimplePlace
import br.com.ralnolor.repository.PlaceRepository

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Function

class PlaceUseCase(private val placeRepository: PlaceRepository) {

    fun deletePlace(place: SimplePlace): Completable {
        // Deletion keys on userPlaceId, which savePlace fills in only after an insert returns a
        // reference.
        return placeRepository.deleteById(place.userPlaceId)
    }

    fun getPlacesByType(placeType: Int): Observable<List<SimplePlace>> {
        return placeRepository.observePlaces(placeType)
    }

    fun savePlaceOptionally(place: SimplePlace, optional: Boolean): Completable {
        // When the insert reports false and optional is set, updatePlace runs instead; otherwise
        // the result is Completable.complete().
        return savePlace(place).flatMapCompletable { isSaved: Boolean ->
            if (!isSaved && optional) placeRepository.updatePlace(place) else Completable.complete()
        }
    }

    fun savePlace(place: SimplePlace): Single<Boolean> {
        return placeRepository.insertPlace(place).map(SavePlaceIdMapper(place))
    }

    private class SavePlaceIdMapper(private val place: SimplePlace) : Function<String, Boolean> {
        override fun apply(userPlaceRef: String): Boolean {
            // A returned reference abc sets userPlaceId to abc and yields true, while an empty
            // reference yields false.
            return if (userPlaceRef.length > 0) {
                place.userPlaceId = userPlaceRef
                true
            } else {
                false
            }
        }
    }

}

package br.com.ralnolor.usecase

import br.com.ralnolor.model.SimplePlace
import br.com.ralnolor.repository.PlaceRepository

import j.c.b
import j.c.k_2
import j.c.q_2
import j.c.y.j_2

class PlaceUseCase(private val placeRepository: PlaceRepository) {

    fun deletePlace(place: SimplePlace): b {
        return placeRepository.deleteById(place.userPlaceId)
    }

    fun getPlacesByType(placeType: Int): k_2<List<SimplePlace>> {
        return placeRepository.observePlaces(placeType)
    }

    fun savePlaceOptionally(place: SimplePlace, optional: Boolean): b {
        // When the insert reports false and optional is set, updatePlace runs instead; otherwise
        // the result is b.f().
        return savePlace(place).j { isSaved: Boolean ->
            if (!isSaved && optional) placeRepository.updatePlace(place) else b.f()
        }
    }

    fun savePlace(place: SimplePlace): q_2<Boolean> {
        return placeRepository.insertPlace(place).n(SavePlaceIdMapper(place))
    }

    private class SavePlaceIdMapper(private val place: SimplePlace) : j_2<String, Boolean> {
        /**
         * An empty reference maps to false and leaves userPlaceId as it was. A non-empty one is
         * written into the place passed in, so the caller's object changes.
         */
        override fun apply(userPlaceRef: String): Boolean {
            return if (userPlaceRef.length > 0) {
                place.userPlaceId = userPlaceRef
                true
            } else {
                false
            }
        }
    }

}

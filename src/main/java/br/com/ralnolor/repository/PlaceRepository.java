package br.com.ralnolor.repository;

import br.com.ralnolor.model.SimplePlace;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

/**
 * Lists are filtered by an int type; places are deleted by id, and updateSharedPlace rewrites the
 * shared place document.
 */
public interface PlaceRepository {
    Single<String> insertPlace(SimplePlace newPlace);

    Completable updatePlace(SimplePlace updatedPlace);

    Observable<List<SimplePlace>> observePlaces(int type);

    Single<List<SimplePlace>> getPlaces(int type);

    Single<SimplePlace> getPlaceById(String placeId);

    Completable deleteById(String placeId);

    Completable updateSharedPlace(SimplePlace place);
}

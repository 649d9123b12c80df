package br.com.ralnolor.repository;

import br.com.ralnolor.model.SimplePlace;

import j.c.q_2;

import java.util.List;

/**
 * Lists are filtered by an int type; places can be deleted by id or by object.
 */
public interface PlaceRepository {
    q_2<String> insertPlace(SimplePlace newPlace);

    j.c.b updatePlace(SimplePlace updatedPlace);

    j.c.k_2<List<SimplePlace>> observePlaces(int type);

    q_2<List<SimplePlace>> getPlaces(int type);

    q_2<SimplePlace> getPlaceById(String placeId);

    j.c.b deleteById(String placeId);

    j.c.b deletePlace(SimplePlace place);
}

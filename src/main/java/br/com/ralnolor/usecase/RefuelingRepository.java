/*
 * Saves refuelings through the repository-package RefuelingRepository and forwards odometer and
 * place requests to two injected collaborators; saveRefueling chooses insert or update from the
 * refueling's id.
 */
package br.com.ralnolor.usecase;

import android.text.TextUtils;

import br.com.ralnolor.model.Refueling;
import br.com.ralnolor.model.SimplePlace;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

/**
 * vehicleEntryCounter and placeUseCase are set after construction by RefuelingInjector. Until
 * then, listPlaces, getOdometer and savePlace throw NullPointerException.
 */
public final class RefuelingRepository {
    private br.com.ralnolor.repository.RefuelingRepository repository;
    VehicleEntryCounter vehicleEntryCounter;
    PlaceUseCase placeUseCase;

    RefuelingRepository(br.com.ralnolor.repository.RefuelingRepository repository) {
        this.repository = repository;
    }

    public Observable<List<SimplePlace>> listPlaces() {
        // Asks for places of type 0; ExpenseRepository asks for type 1.
        return placeUseCase.getPlacesByType(0);
    }

    public Single<Integer> getOdometer(final String vehicleId) {
        return vehicleEntryCounter.getOdometer(vehicleId);
    }

    public Single<Boolean> savePlace(final SimplePlace place) {
        return placeUseCase.savePlace(place);
    }

    public Single<String> saveRefueling(final Refueling refueling) {
        // A null or empty id inserts and emits the id that insertRefueling yields; otherwise the
        // update completes into the refueling's existing id.
        if (TextUtils.isEmpty(refueling.getId()))
            return repository.insertRefueling(refueling);
        else
            return repository.updateRefueling(refueling).toSingleDefault(refueling.getId());
    }
}

package br.com.ralnolor.usecase;

import android.text.TextUtils;

import br.com.ralnolor.model.Refueling;
import br.com.ralnolor.model.SimplePlace;

import j.c.k_2;
import j.c.q_2;

import java.util.List;

/**
 * vehicleEntryCounter and placeUseCase are set after construction by RefuelingInjector. Until
 * then, listPlaces, countRefuelings and savePlace throw NullPointerException.
 */
public final class RefuelingRepository {
    private br.com.ralnolor.repository.RefuelingRepository repository;
    VehicleEntryCounter vehicleEntryCounter;
    PlaceUseCase placeUseCase;

    RefuelingRepository(br.com.ralnolor.repository.RefuelingRepository repository) {
        this.repository = repository;
    }

    public k_2<List<SimplePlace>> listPlaces() {
        return placeUseCase.getPlacesByType(0);
    }

    public q_2<Integer> countRefuelings(final String vehicleId) {
        return vehicleEntryCounter.countByVehicle(vehicleId);
    }

    public q_2<Boolean> savePlace(final SimplePlace place) {
        return placeUseCase.savePlace(place);
    }

    /**
     * A null or empty id inserts. Any other id updates.
     */
    public q_2<String> saveRefueling(final Refueling refueling) {
        if (TextUtils.isEmpty(refueling.getId()))
            return repository.insertRefueling(refueling);
        else
            return repository.updateRefueling(refueling).t(refueling.getId());
    }
}

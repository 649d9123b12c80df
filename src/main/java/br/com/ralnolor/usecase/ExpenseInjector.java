/*
 * Fills ExpenseRepository's two package-private fields after construction: setVehicleRepository
 * stores a VehicleEntryCounter and setPlaceRepository stores a PlaceUseCase.
 */
package br.com.ralnolor.usecase;

public final class ExpenseInjector {
    public static void setVehicleRepository(
            final ExpenseRepository injectee,
            final VehicleEntryCounter vehicleEntryCounter) {

        injectee.vehicleEntryCounter = vehicleEntryCounter;
    }

    public static void setPlaceRepository(
            final ExpenseRepository injectee,
            final PlaceUseCase placeUseCase) {

        injectee.placeUseCase = placeUseCase;
    }
}

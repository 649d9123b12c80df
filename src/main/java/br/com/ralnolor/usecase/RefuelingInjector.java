/*
 * Sets RefuelingRepository's two package-private fields after construction.
 * RefuelingRepositoryFactory.get calls both, setVehicleRepository with a VehicleEntryCounter and
 * setPlaceRepository with a PlaceUseCase.
 */
package br.com.ralnolor.usecase;

public final class RefuelingInjector {
    public static void setVehicleRepository(
            final RefuelingRepository injectee,
            final VehicleEntryCounter vehicleEntryCounter) {

        injectee.vehicleEntryCounter = vehicleEntryCounter;
    }

    public static void setPlaceRepository(
            final RefuelingRepository injectee,
            final PlaceUseCase placeUseCase) {

        injectee.placeUseCase = placeUseCase;
    }
}

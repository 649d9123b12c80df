/*
 * Gathers the average fuel efficiency of each tank of a vehicle into one map keyed by fuel type.
 * The repository is queried once per tank and the answers are zipped together.
 */
package br.com.ralnolor.usecase;

import br.com.ralnolor.model.Vehicle;
import br.com.ralnolor.repository.RefuelingRepository;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FuelTankReader {

    private RefuelingRepository fuelRepository;

    FuelTankReader(RefuelingRepository fuelRepository) {
        this.fuelRepository = fuelRepository;
    }

    public Single<Map<Integer, Double>> getAverageEfficiencies(Vehicle vehicle) {
        final List<Integer> fuelTanks = new ArrayList<>();
        fuelTanks.add(vehicle.getTankMainType());
        // When the secondary type is negative it is skipped, so only the main tank is queried and
        // the map has one entry.
        if (vehicle.getTankSecondaryType() >= 0) {
            fuelTanks.add(vehicle.getTankSecondaryType());
        }
        List<Single<Double>> fuelAverages = new ArrayList<>();
        for (int fuelType : fuelTanks) {
            fuelAverages.add(fuelRepository.getAverageEfficiency(vehicle.getId(), fuelType));
        }
        // zip hands results back in source order, which is the order of fuelTanks, so index i
        // pairs tank type i with its average. For example, types 0 and 2 give {0: avg0, 2: avg2},
        // while two equal types end up as a single key.
        return Single.zip(fuelAverages, rawAvgList -> {
                Map<Integer, Double> fuelTankLevels = new HashMap<>();
                for (int i = 0; i < rawAvgList.length; i++) {
                    fuelTankLevels.put(fuelTanks.get(i), ((Double) rawAvgList[i]).doubleValue());
                }
                return fuelTankLevels;
        });
    }
}

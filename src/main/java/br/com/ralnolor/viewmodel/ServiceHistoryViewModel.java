/*
 * Loads the services of the selected vehicle within an odometer range into the result LiveData
 * from PastEventViewModel, and deletes single services on request. load reads the vehicle and
 * range from the base class each time, so it follows the current selection. Loading, success and
 * error are all posted on the main thread.
 */
package br.com.ralnolor.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import br.com.ralnolor.model.Service;
import br.com.ralnolor.usecase.ServiceHistoryRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public final class ServiceHistoryViewModel extends PastEventViewModel<Service> {
    private final ServiceHistoryRepository serviceRepository;

    ServiceHistoryViewModel(ServiceHistoryRepository serviceRepository) {
        this.serviceRepository = serviceRepository;
    }

    /** Internal listeners */

    private void showLoading(Disposable disposable) throws Exception {
        // Runs during subscribe on the caller's thread, so the result shows loading before load
        // returns.
        getResultMutable().setValue(Resource.loading());
    }

    private void onLoaded(List<Service> services) throws Exception {
        getResultMutable().setValue(Resource.success(services));
    }

    private void onError(Throwable error) throws Exception {
        getResultMutable().setValue(Resource.error(error));
    }

    @Override
    protected void load() {
        // Runs before the new subscription is added, so what clearDisposables removes can only be
        // earlier work, never this load.
        clearDisposables();
        String vehicleId = getVehicle().getId();
        // range[0] and range[1] are passed to loadServices as its second and third arguments, in
        // that order.
        final int[] range = getOdometerRange();
        addDisposable(this.serviceRepository
            .loadServices(vehicleId, range[0], range[1])
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(this::showLoading)
            .subscribe(this::onLoaded, this::onError)
        );
    }

    public LiveData<Resource<Boolean>> deleteService(String id) {
        final MutableLiveData<Resource<Boolean>> result = new MutableLiveData<>();

        // Success posts TRUE on the returned LiveData only; the loaded service list is not
        // reloaded here.
        addDisposable(this.serviceRepository
            .deleteServiceById(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(disposable -> result.setValue(Resource.loading()))
            .subscribe(
                () -> result.setValue(Resource.success(Boolean.TRUE)),
                exception -> result.setValue(Resource.error(exception))
            )
        );

        return result;
    }
}

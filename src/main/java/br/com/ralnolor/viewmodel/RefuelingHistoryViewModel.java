/*
 * Loads a vehicle's refuelings within an odometer window into the list LiveData inherited from
 * PastEventViewModel, and deletes single refuelings by id. load() depends on the vehicle and range
 * that start() in the base class sets. The base class calls load() again whenever a selection
 * widens that range.
 */
package br.com.ralnolor.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import br.com.ralnolor.model.Refueling;
import br.com.ralnolor.usecase.RefuelingService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public final class RefuelingHistoryViewModel extends PastEventViewModel<Refueling> {
  private final RefuelingService repository;

  RefuelingHistoryViewModel(RefuelingService repository) {
    this.repository = repository;
  }

  /**
   * Marks the shared list as loading at each subscription, so observers see loading again on every
   * reload.
   */
  private void showLoading(Disposable disposable) throws Exception {
    getResultMutable().setValue(Resource.loading());
  }

  private void onLoaded(List<Refueling> refuelings) throws Exception {
    getResultMutable().setValue(Resource.success(refuelings));
  }

  private void onError(Throwable throwable) throws Exception {
    getResultMutable().setValue(Resource.error(throwable));
  }

  @Override
  protected void load() {
    clearDisposables();
    String vehicleId = getVehicle().getId();
    // The array belongs to the base class and is read when load() runs. For example, after start()
    // with a refueling at 52000 it holds 42000 and 62000, and selecting the first or last entry
    // can lower or raise those bounds.
    int[] range = getOdometerRange();
    addDisposable(
      repository.listRefuelings(vehicleId, range[0], range[1])
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe(disposable -> showLoading(disposable))
        .subscribe(refuelings -> onLoaded(refuelings), throwable -> onError(throwable)));
  }

  /**
   * Deletes the refueling with the given id and reports true on completion. The list is not
   * reloaded here.
   */
  public LiveData<Resource<Boolean>> deleteRefueling(String refuelingId) {
    // A separate LiveData per call keeps the delete's loading and error states out of the shared
    // list result.
    final MutableLiveData<Resource<Boolean>> liveData = new MutableLiveData<>();
    addDisposable(
      repository.deleteRefueling(refuelingId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe(disposable -> liveData.setValue(Resource.loading()))
        .subscribe(
          () -> liveData.setValue(Resource.success(true)),
          throwable -> liveData.setValue(Resource.error(throwable))
        ));
    return liveData;
  }
}

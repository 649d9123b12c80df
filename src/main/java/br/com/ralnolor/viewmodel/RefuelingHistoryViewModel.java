package br.com.ralnolor.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.u;

import br.com.ralnolor.model.Refueling;
import br.com.ralnolor.usecase.RefuelingService;

import j.c.v.c.a;
import j.c.w.c;

import java.util.List;

/**
 * Lists refuelings for the vehicle within the odometer range kept by PastEventViewModel, and
 * deletes single refuelings.
 */
public final class RefuelingHistoryViewModel extends PastEventViewModel<Refueling> {
  private final RefuelingService repository;

  RefuelingHistoryViewModel(RefuelingService repository) {
    this.repository = repository;
  }

  private void showLoading(c disposable) throws Exception {
    getResultMutable().n(Resource.loading());
  }

  private void onLoaded(List<Refueling> refuelings) throws Exception {
    getResultMutable().n(Resource.success(refuelings));
  }

  private void onError(Throwable throwable) throws Exception {
    getResultMutable().n(Resource.ofError(throwable));
  }

  @Override
  protected void load() {
    clearDisposables();
    String vehicleId = getVehicle().getId();
    int[] range = getOdometerRange();
    addDisposable(
      repository.listRefuelings(vehicleId, range[0], range[1])
        .J(j.c.d0.a.c())
        .B(a.b())
        .s(disposable -> showLoading(disposable))
        .G(refuelings -> onLoaded(refuelings), throwable -> onError(throwable)));
  }

  /**
   * Deletes the refueling with the given slug and reports true on completion. The list is not
   * reloaded here.
   */
  public LiveData<Resource<Boolean>> validatePlate(String slug) {
    final u<Resource<Boolean>> liveData = new u<>();
    addDisposable(
      repository.deleteRefueling(slug)
        .r(j.c.d0.a.c())
        .n(a.b())
        .i(disposable -> liveData.n(Resource.loading()))
        .p(
          () -> liveData.n(Resource.success(true)),
          throwable -> liveData.n(Resource.ofError(throwable))
        ));
    return liveData;
  }
}

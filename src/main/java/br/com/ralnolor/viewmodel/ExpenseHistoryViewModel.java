package br.com.ralnolor.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.u;

import br.com.ralnolor.model.Expense;
import br.com.ralnolor.usecase.ExpenseService;

import j.c.v.c.a;
import j.c.w.c;

import java.util.List;

public final class ExpenseHistoryViewModel extends PastEventViewModel<Expense> {
  private final ExpenseService repository;

  ExpenseHistoryViewModel(ExpenseService repository) {
    this.repository = repository;
  }

  private void showLoading(c disposable) throws Exception {
    getResultMutable().n(Resource.loading());
  }

  private void onLoaded(List<Expense> expenses) throws Exception {
    getResultMutable().n(Resource.success(expenses));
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
      repository.listExpenses(vehicleId, range[0], range[1])
        .J(j.c.d0.a.c())
        .B(a.b())
        .s(disposable -> showLoading(disposable))
        .G(expenses -> onLoaded(expenses), throwable -> onError(throwable)));
  }

  /**
   * Deletes the expense with the given slug and reports true on completion. The list is not
   * reloaded here.
   */
  public LiveData<Resource<Boolean>> validatePlate(String slug) {
    final u<Resource<Boolean>> liveData = new u<>();
    addDisposable(
      repository.deleteExpense(slug)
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

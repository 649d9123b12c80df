/*
 * Loads a vehicle's expenses within an odometer window into the list LiveData inherited from
 * PastEventViewModel, and deletes single expenses by id. load() reads the vehicle and range that
 * the base class sets in start() and widens on selection, so it relies on start() having run
 * first.
 */
package br.com.ralnolor.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import br.com.ralnolor.model.Expense;
import br.com.ralnolor.usecase.ExpenseService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public final class ExpenseHistoryViewModel extends PastEventViewModel<Expense> {
  private final ExpenseService repository;

  ExpenseHistoryViewModel(ExpenseService repository) {
    this.repository = repository;
  }

  /**
   * Used in doOnSubscribe, so the shared list shows loading each time load() subscribes, including
   * reloads after the range widens.
   */
  private void showLoading(Disposable disposable) throws Exception {
    getResultMutable().setValue(Resource.loading());
  }

  private void onLoaded(List<Expense> expenses) throws Exception {
    getResultMutable().setValue(Resource.success(expenses));
  }

  private void onError(Throwable throwable) throws Exception {
    getResultMutable().setValue(Resource.error(throwable));
  }

  @Override
  protected void load() {
    clearDisposables();
    String vehicleId = getVehicle().getId();
    // range[0] and range[1] are the lower and upper odometer bounds; for example, start() with an
    // expense at 30000 gives 20000 and 40000, and a selection at either end of a long list can
    // widen them.
    int[] range = getOdometerRange();
    addDisposable(
      repository.listExpenses(vehicleId, range[0], range[1])
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe(disposable -> showLoading(disposable))
        .subscribe(expenses -> onLoaded(expenses), throwable -> onError(throwable)));
  }

  /**
   * Deletes the expense with the given id and reports true on completion. The list is not
   * reloaded here.
   */
  public LiveData<Resource<Boolean>> deleteExpense(String expenseId) {
    // Each call has its own LiveData, so a delete in progress never switches the shared list
    // result to loading or error.
    final MutableLiveData<Resource<Boolean>> liveData = new MutableLiveData<>();
    addDisposable(
      repository.deleteExpense(expenseId)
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

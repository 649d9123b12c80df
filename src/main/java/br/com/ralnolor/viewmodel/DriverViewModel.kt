/*
 * Exposes a shared-user list and add/remove operations from UserAccessUseCase to the UI as
 * LiveData of Resource. Each method runs its use-case call on the io scheduler, delivers results
 * on the main thread and keeps the subscription in disposables. loadDrivers reuses one LiveData
 * across calls, while addDriver and removeDriver return a fresh one per call.
 */
package br.com.ralnolor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import br.com.ralnolor.auth2.Credentials
import br.com.ralnolor.usecase.UserAccessUseCase
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers

class DriverViewModel(authentication: Credentials, private val manageDriversUseCase: UserAccessUseCase) : BaseViewModel() {
    private val drivers = MutableLiveData<Resource<List<Pair<String, Boolean>>>>()
    /**
     * Read from the credentials once, at construction, so later changes to them are not reflected
     * here.
     */
    val userEmail: String = authentication.userEmail

    /**
     * Every call starts another subscription that writes into the same drivers LiveData, so
     * observers from an earlier call also see LOADING and then the new result.
     */
    fun loadDrivers(): LiveData<Resource<List<Pair<String, Boolean>>>> {
        disposables += manageDriversUseCase.sharedUsers()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { drivers.value = Resource.loading() }
            .subscribe(
                {list -> drivers.value = Resource.success(list) },
                {error -> drivers.value = Resource.error(error) }
            )

        return drivers
    }

    /**
     * Each call gets its own LiveData, so each caller's outcome stays separate. The success
     * callback receives no value, so SUCCESS always carries true.
     */
    fun addDriver(email: String): LiveData<Resource<Boolean>> {
        val asyncResult = MutableLiveData<Resource<Boolean>>()
        disposables += manageDriversUseCase.shareWithEmail(email)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { asyncResult.value = Resource.loading() }
            .subscribe(
                {asyncResult.value = Resource.success(true) },
                {error -> asyncResult.value = Resource.error(error) }
            )

        return asyncResult
    }

    fun removeDriver(email: String): LiveData<Resource<Boolean>> {
        val asyncResult = MutableLiveData<Resource<Boolean>>()
        disposables += manageDriversUseCase.unshareWithEmail(email)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { asyncResult.value = Resource.loading() }
            .subscribe(
                { asyncResult.value = Resource.success(true) },
                {error -> asyncResult.value = Resource.error(error) }
            )

        return asyncResult
    }
}

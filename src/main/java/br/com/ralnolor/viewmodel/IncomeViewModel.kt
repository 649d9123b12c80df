package br.com.ralnolor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.u
import br.com.ralnolor.model.Income
import br.com.ralnolor.model.Vehicle
import br.com.ralnolor.permissions.DateUtils
import br.com.ralnolor.usecase.IncomeUseCase2
import j.c.v.c.a

/**
 * Holds one vehicle's incomes. initialize must run before loadIncomes, which reads vehicle.id.
 */
class IncomeViewModel(private val incomeViewUseCase: IncomeUseCase2) : BaseViewModel() {
    private val incomes = u<Resource<List<Income>>>()

    lateinit var vehicle: Vehicle
    lateinit var initial: Income
    var position: Int = -1

    fun initialize(parentVehicle: Vehicle, income: Income) {
        // Only the first call takes effect. Later calls keep the vehicle and initial income
        // already set on this instance.
        if (this::vehicle.isInitialized) return
        this.vehicle = parentVehicle
        this.initial = income
    }

    fun loadIncomes(): LiveData<Resource<List<Income>>> {
        // Queries the whole span from DateUtils.getMinDate() to getMaxDate(), so no period narrows
        // the list.
        j.c.c0.a.a(disposables, incomeViewUseCase.incomesByPeriod(vehicle.id, DateUtils.getMinDate(), DateUtils.getMaxDate())
            .J(j.c.d0.a.c())
            .B(a.b())
            .s { incomes.n(Resource.loading()) }
            .G(
                {list -> incomes.n(Resource.success(list)) },
                {error -> incomes.n(Resource.error(error)) }
            ))

        // Every call adds another subscription, but all of them report into the same incomes
        // holder.
        return incomes
    }

    fun deleteIncome(id: String): LiveData<Resource<Boolean>> {
        val asyncResult = u<Resource<Boolean>>()
        j.c.c0.a.a(disposables, incomeViewUseCase.deleteIncome(id)
            .r(j.c.d0.a.c())
            .n(a.b())
            .i { incomes.n(Resource.loading()) }
            .p(
                {asyncResult.n(Resource.success(true)) },
                {error -> asyncResult.n(Resource.error(error)) }
            ))
        return asyncResult
    }
}

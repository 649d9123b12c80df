package br.com.ralnolor.usecase

import br.com.ralnolor.repository.ExpenseRepository
import br.com.ralnolor.repository.IncomeRepository
import br.com.ralnolor.repository.RefuelingRepository
import br.com.ralnolor.repository.ServiceRepository
import hu.akarnokd.rxjava2.math.MathFlowable
import io.reactivex.Flowable
import io.reactivex.Single

class VehicleEntryCounter(private val mRefuelingRepository: RefuelingRepository,
                          private val mServiceRepository: ServiceRepository,
                          private val mExpenseRepository: ExpenseRepository,
                          private val mIncomeRepository: IncomeRepository) {

    /**
     * The seed and the four highest odometers are subscribed one after another in the listed order;
     * single(-1) gives -1 only for an empty stream and fails if MathFlowable.max leaves more than one item.
     */
    fun getOdometer(vehicleId: String): Single<Int> {
        // Seeded with Int.MIN_VALUE so the combined stream always has at least one item
        return Single
            .just(Integer.MIN_VALUE)
            .concatWith(mRefuelingRepository.getOdometer(vehicleId))
            .concatWith(mServiceRepository.getOdometer(vehicleId))
            .concatWith(mExpenseRepository.getOdometer(vehicleId))
            .concatWith(mIncomeRepository.getOdometer(vehicleId))
            .to<Flowable<Int>> { MathFlowable.max(it) }
            .single(-1)
        }
}

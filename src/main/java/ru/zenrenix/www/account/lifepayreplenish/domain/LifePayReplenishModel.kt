/*
 * Keeps the replenish screen state, starting from the injected account, and changes it only by
 * passing copies of the current state to updateState, so any field a call leaves out keeps its
 * value.
 */
package ru.zenrenix.www.account.lifepayreplenish.domain

import javax.inject.Inject

import ru.zenrenix.www.account.lifepayreplenish.data.LifePayReplenishRepository
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.account.Account

class LifePayReplenishModel @Inject constructor(
    schedulers: RxSchedulers,
    @LifePayReplenishDomainModule.LifePayReplenishAccount account: Account,
    private val repository: LifePayReplenishRepository
) : BaseModel<LifePayReplenishState>(
    LifePayReplenishState(account),
    schedulers
), LifePayReplenishInteractor {

    override fun getDriverInfo() = updateState(state.copy(driverInfo = repository.getDriverInfo()))

    /**
     * Replenish is allowed only for sums above zero, so 0f or a negative sum disables the button
     * state.
     */
    override fun setReplenishSum(sum: Float) {
        updateState(
            state.copy(
                replenishSum = sum,
                isReplenishEnabled = sum > 0
            )
        )
    }

}

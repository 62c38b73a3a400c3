/*
 * Lets the presenter load driver info and store the typed sum.
 */
package ru.zenrenix.www.account.lifepayreplenish.domain

import ru.zenrenix.www.core.domain.Interactor

interface LifePayReplenishInteractor : Interactor<LifePayReplenishState> {
    fun getDriverInfo()
    fun setReplenishSum(sum: Float)
}

/*
 * Immutable snapshot of the replenish screen: account, optional driver info, entered sum and
 * whether replenish is allowed.
 */
package ru.zenrenix.www.account.lifepayreplenish.domain

import ru.zenrenix.www.core.domain.account.Account

data class LifePayReplenishState(
    val account: Account,
    val driverInfo: DriverInfo? = null,
    val replenishSum: Float = 0f,
    val isReplenishEnabled: Boolean = false
)

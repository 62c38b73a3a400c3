/*
 * Returns the driver's crew code and name synchronously, without a stream.
 */
package ru.zenrenix.www.account.lifepayreplenish.data

import ru.zenrenix.www.account.lifepayreplenish.domain.DriverInfo

interface LifePayReplenishRepository {
    fun getDriverInfo(): DriverInfo
}

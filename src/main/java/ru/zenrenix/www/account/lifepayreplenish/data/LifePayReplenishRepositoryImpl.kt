package ru.zenrenix.www.account.lifepayreplenish.data

import javax.inject.Inject
import ru.zenrenix.www.account.lifepayreplenish.domain.DriverInfo
import ru.zenrenix.www.core.data.network.driverinfo.DriverInfoNetwork

/**
 * The driver as the taxi server last described them (empty until it has).
 */
class LifePayReplenishRepositoryImpl @Inject constructor(
    private val driverInfoNetwork: DriverInfoNetwork
) : LifePayReplenishRepository {

    override fun getDriverInfo(): DriverInfo =
        driverInfoNetwork.observeDriverInfo().blockingFirst().value.let { DriverInfo(it.crewCode, it.driverName) }
}

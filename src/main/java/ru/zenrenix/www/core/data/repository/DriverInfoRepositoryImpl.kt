/*
 * Maps each driver info update from the network to the domain driver info, copying every field of
 * the holder's value in constructor order.
 */
package ru.zenrenix.www.core.data.repository

import io.reactivex.Observable
import javax.inject.Inject
import ru.zenrenix.www.core.data.network.driverinfo.DriverInfoNetwork
import ru.zenrenix.www.core.domain.repository.DriverInfoRepository
import ru.zenrenix.www.core.domain.usecase.driverinfo.DriverInfo

class DriverInfoRepositoryImpl @Inject constructor(
    private val driverInfoNetwork: DriverInfoNetwork
) : DriverInfoRepository {

    /**
     * Every holder value is mapped; none is filtered out.
     */
    override fun observeDriverInfo(): Observable<DriverInfo> =
        driverInfoNetwork.observeDriverInfo().map { holder ->
            holder.value.let {
                DriverInfo(it.groupId, it.groupName, it.driverName, it.crewCode, it.referralCode, it.phone, it.rating, it.performanceIndicator, it.invitedDriversCount, it.invitedDriversSum)
            }
        }
}

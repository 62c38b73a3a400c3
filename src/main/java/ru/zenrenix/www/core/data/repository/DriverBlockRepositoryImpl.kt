/*
 * Maps each driver block update from the network into the domain's block info. It copies the time
 * block with its reason, and the no-coordinates and balance blocks, field for field; nothing is
 * filtered or combined.
 */
package ru.zenrenix.www.core.data.repository

import io.reactivex.Observable
import javax.inject.Inject
import ru.zenrenix.www.core.data.network.driverblock.DriverBlockNetwork
import ru.zenrenix.www.core.domain.repository.DriverBlockRepository
import ru.zenrenix.www.core.domain.usecase.driverblock.DriverBlockInfo

class DriverBlockRepositoryImpl @Inject constructor(
    private val driverBlockNetwork: DriverBlockNetwork
) : DriverBlockRepository {

    override fun observeDriverBlockInfo(): Observable<DriverBlockInfo> =
        driverBlockNetwork.observeDriverBlock().map { block ->
            DriverBlockInfo(
                blockedByTime = block.blockedByTime,
                blockedByTimeReason = block.blockedByTimeReason,
                blockedByNoCoords = block.blockedByNoCoords,
                blockedByBalance = block.blockedByBalance
            )
        }
}

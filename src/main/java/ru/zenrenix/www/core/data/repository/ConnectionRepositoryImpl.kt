/*
 * Exposes network connectivity and location availability as two Boolean streams, passed through
 * from their sources without filtering or mapping, so repeats and timing are those of the sources.
 */
package ru.zenrenix.www.core.data.repository

import io.reactivex.Observable
import javax.inject.Inject
import ru.zenrenix.www.Network.Network
import ru.zenrenix.www.core.data.location.LocationSource
import ru.zenrenix.www.core.domain.repository.ConnectionRepository

class ConnectionRepositoryImpl @Inject constructor(
    private val network: Network,
    private val locationSource: LocationSource
) : ConnectionRepository {

    override fun observeIsNetworkConnected(): Observable<Boolean> = network.observeIsConnected()

    override fun observeIsLocationAvailable(): Observable<Boolean> = locationSource.observeLocationStatus()
}

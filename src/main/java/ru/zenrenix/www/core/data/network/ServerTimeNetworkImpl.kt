/*
 * Turns the server's time in Unix seconds into a millisecond offset from the device clock and
 * hands it to Core.
 */
package ru.zenrenix.www.core.data.network

import javax.inject.Inject
import ru.zenrenix.www.Core
import ru.zenrenix.www.core.data.network.servertime.ServerTimeNetwork

class ServerTimeNetworkImpl @Inject constructor() : BaseNetwork(), ServerTimeNetwork {

    override fun receiveServerTime(serverTime: Int) {
        // For example, a server 2 seconds ahead of the device gives 2000; a server behind gives a
        // negative value.
        Core.setServerTimeDelta(serverTime * 1000L - System.currentTimeMillis())
    }
}

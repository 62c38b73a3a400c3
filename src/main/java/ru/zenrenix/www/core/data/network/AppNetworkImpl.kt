/*
 * Relays app-wide values: the bought shift id comes from Core's shared subject, and the extra
 * protocol version starts at 0 and is stored in ServerSettings before it is published.
 */
package ru.zenrenix.www.core.data.network

import io.reactivex.Observable
import javax.inject.Inject
import ru.zenrenix.www.Core
import ru.zenrenix.www.Network.Network
import ru.zenrenix.www.ServerSettings

class AppNetworkImpl @Inject constructor(
    private val network: Network
) : BaseNetwork(), AppNetwork {

    private val extraProtoVersionSubject = NetworkSubject(0)

    override fun observeBuyShiftId(): Observable<Int> = Core.buyShiftIdSubject.hide()

    /**
     * Subscribers first get a holder of 0 marked as default, then each received version marked as
     * received.
     */
    override fun observeExtraProtoVersion(): Observable<NetworkHolder<Int>> =
        extraProtoVersionSubject.observeNetworkHolder()

    override fun setCurrentCarId(carId: Int) = network.setCurrentCarId(carId)

    override fun writeLogException(text: String) = network.sendLogException(text)

    /**
     * ServerSettings is updated before subscribers are notified, so at each emission the stored
     * version already matches.
     */
    override fun receiveExtraProtoVersion(version: Int) {
        ServerSettings.setExtraProtoVersion(version)
        extraProtoVersionSubject.onNext(version)
    }
}

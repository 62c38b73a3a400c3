package ru.zenrenix.www.core.data.network.order

import io.reactivex.Observable
import javax.inject.Inject
import ru.zenrenix.www.core.data.network.BaseNetwork
import ru.zenrenix.www.core.data.network.NetworkSubject
import ru.zenrenix.www.utils.Utils

class OrderNotificationNetworkImpl @Inject constructor() : BaseNetwork(), OrderNotificationNetwork {

    private val settingsSubject = NetworkSubject(OrderNotificationSettingsResponse())

    override fun observeNotificationSettings(): Observable<OrderNotificationSettingsResponse> =
        settingsSubject.observeValue()

    /**
     * Flags for new order, new order in queue, new order out of queue, then the sound duration
     * (4 bytes) and the pre-order flag.
     */
    override fun receiveNotificationSettings(inBuffer: ByteArray) = settingsSubject.onNext(
        OrderNotificationSettingsResponse(
            orderNew = inBuffer[0].toInt() == 1,
            orderNewQueue = inBuffer[1].toInt() == 1,
            orderNewOutOfQueue = inBuffer[2].toInt() == 1,
            orderNewSoundDuration = Utils.ByteaToInt(inBuffer, 3),
            preOrder = inBuffer[7].toInt() == 1
        )
    )
}

/*
 * Keeps the latest call-center flag and dispatcher phone pushed by the server and exposes them as
 * streams that drop repeats, while startCalling only forwards a request through the Network
 * singleton.
 */
package ru.zenrenix.www.core.data.network

import io.reactivex.Observable

import javax.inject.Inject

import ru.zenrenix.www.Network.Network
import ru.zenrenix.www.core.data.network.call.CallNetwork

class CallNetworkImpl @Inject constructor() : BaseNetwork(), CallNetwork {

    private val useCallCenterSubject = NetworkSubject<Boolean>(false)
    private val dispatcherPhoneSubject = NetworkSubject<String>("")

    override fun observeUseCallCenter(): Observable<Boolean> {
        return useCallCenterSubject.observeValue().distinctUntilChanged()
    }

    override fun observeDispatcherPhone(): Observable<String> {
        return dispatcherPhoneSubject.observeValue().distinctUntilChanged()
    }

    override fun startCalling() {
        Network.getInstance().sendStartCalling()
    }

    override fun receiveCallSettings(inBuffer: ByteArray) {
        if (inBuffer.isEmpty()) return
        // Only the first byte counts: 1 enables the call center and any other value disables it.
        useCallCenterSubject.onNext(inBuffer[0].toInt() == 1)
    }

    override fun receiveDispatcherPhone(phone: String) {
        dispatcherPhoneSubject.onNext(phone)
    }
}

package ru.zenrenix.www.core.data.network.systemmessage

import io.reactivex.Observable
import ru.zenrenix.www.core.data.network.NetworkHolder

interface SystemMessageNetwork {

    /**
     * The service's messages to the driver, newest first.
     */
    fun observeMessages(): Observable<NetworkHolder<List<String>>>

    fun receiveMessages(inBuffer: ByteArray)
}

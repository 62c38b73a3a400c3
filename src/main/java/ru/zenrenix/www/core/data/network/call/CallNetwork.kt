/*
 * Covers whether a call center is used, the dispatcher's phone and starting a call. Settings
 * arrive as raw bytes and the phone as text.
 */
package ru.zenrenix.www.core.data.network.call

import io.reactivex.Observable

interface CallNetwork {

    fun observeUseCallCenter(): Observable<Boolean>

    fun observeDispatcherPhone(): Observable<String>

    fun startCalling()

    fun receiveCallSettings(inBuffer: ByteArray)

    fun receiveDispatcherPhone(phone: String)
}

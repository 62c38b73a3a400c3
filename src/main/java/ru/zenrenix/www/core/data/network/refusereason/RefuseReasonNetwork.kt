/*
 * Declares refuse reason traffic: a request, a raw buffer receiver, and streams of the reasons and
 * their version.
 */
package ru.zenrenix.www.core.data.network.refusereason

import io.reactivex.Observable

interface RefuseReasonNetwork {

    fun observeRefuseReasonsVersion(): Observable<Int>

    fun observeRefuseReasons(): Observable<RefuseReasonsResponse>

    fun requestRefuseReasons()

    fun receiveRefuseReasons(inBuffer: ByteArray)
}

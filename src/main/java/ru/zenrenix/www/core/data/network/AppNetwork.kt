/*
 * Declares the app-wide server link: streams of the bought shift id and the extra protocol
 * version, plus the current car and exception logging.
 */
package ru.zenrenix.www.core.data.network

import io.reactivex.Observable

interface AppNetwork {

    fun observeBuyShiftId(): Observable<Int>

    fun observeExtraProtoVersion(): Observable<NetworkHolder<Int>>

    fun setCurrentCarId(carId: Int)

    fun writeLogException(text: String)

    fun receiveExtraProtoVersion(version: Int)
}

/*
 * Reports of a blocked driver for time, balance, missing coordinates or shift change all feed the
 * one DriverBlockResponse stream. receiveDriverUnblock takes no data.
 */
package ru.zenrenix.www.core.data.network.driverblock

import io.reactivex.Observable

interface DriverBlockNetwork {

    fun observeDriverBlock(): Observable<DriverBlockResponse>

    fun receiveDriverBlockTime(inBuffer: ByteArray, size: Int)

    fun receiveBlockByBalance(inBuffer: ByteArray)

    fun receiveBlockByNoCoords(inBuffer: ByteArray)

    fun receiveShiftChangeBlock(inBuffer: ByteArray)

    fun receiveDriverUnblock()
}

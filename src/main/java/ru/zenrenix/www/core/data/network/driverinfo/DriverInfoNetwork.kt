/*
 * Declares driver and car info. Driver info, rating, crew info, performance indicator data and
 * single settings come in through receive methods as raw buffers. They are exposed as streams of
 * driver info, driver settings, car info and car id, and sendClientRating is the only outgoing
 * call.
 */
package ru.zenrenix.www.core.data.network.driverinfo

import io.reactivex.Observable
import ru.zenrenix.www.core.data.network.NetworkHolder

interface DriverInfoNetwork {

    fun observeDriverInfo(): Observable<NetworkHolder<DriverInfoResponse>>

    fun observeDriverSettings(): Observable<DriverSettingsResponse>

    fun observeCarInfo(): Observable<CarInfoResponse>

    fun observeCarId(): Observable<Int>

    fun resetCarInfo()

    fun sendClientRating(orderId: Int, rating: Int, comment: String)

    /**
     * Takes size before the buffer, the reverse order of receiveCrewInfo.
     */
    fun receiveDriverInfo(size: Int, inBuffer: ByteArray)

    fun receiveDriverRating(inBuffer: ByteArray)

    fun receiveCrewInfo(inBuffer: ByteArray, size: Int)

    fun receiveDriverPerformanceIndicator(inBuffer: ByteArray)

    /**
     * These three take an offset into the buffer instead of a size.
     */
    fun receiveIsDriverCanSetRatingToClient(inBuffer: ByteArray, offset: Int)

    fun receiveIsDriverPerformanceIndicatorEnabled(inBuffer: ByteArray, offset: Int)

    fun receiveAlwaysCanStartBorder(inBuffer: ByteArray, offset: Int)
}

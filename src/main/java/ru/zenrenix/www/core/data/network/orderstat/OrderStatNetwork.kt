/*
 * Declares order statistics: request a date range and observe the result, plus two flag streams
 * fed by receiveOrderStatSettings.
 */
package ru.zenrenix.www.core.data.network.orderstat

import io.reactivex.Observable
import java.time.LocalDate

interface OrderStatNetwork {

    fun observeOrderStat(): Observable<OrderStatResponse>

    fun sendGetOrderStat(startDate: LocalDate, finishDate: LocalDate)

    fun observeUseOrderProfit(): Observable<Boolean>

    fun observeUseOrdersSum(): Observable<Boolean>

    fun receiveOrderStat(inBuffer: ByteArray)

    fun receiveOrderStatSettings(useOrderProfit: Boolean, useOrdersSum: Boolean)
}

/*
 * Asks the server for order statistics over a range of days and decodes the reply into an
 * OrderStatResponse. It also holds two display flags. The statistics go through a PublishSubject,
 * so a subscriber sees only the replies that arrive after it subscribes. The two flags sit in
 * NetworkSubject holders that start as false. Both sendGetOrderStat and receiveOrderStat count
 * days from the epoch, so the range sent and the range read back use the same scale.
 */
package ru.zenrenix.www.core.data.network

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.io.DataInputStream
import java.time.LocalDate
import javax.inject.Inject
import ru.zenrenix.www.Network.Network
import ru.zenrenix.www.core.data.network.orderstat.OrderStatItemResponse
import ru.zenrenix.www.core.data.network.orderstat.OrderStatNetwork
import ru.zenrenix.www.core.data.network.orderstat.OrderStatResponse

class OrderStatNetworkImpl @Inject constructor(
    private val network: Network
) : BaseNetwork(), OrderStatNetwork {

    private val orderStatSubject = PublishSubject.create<OrderStatResponse>()
    private val useOrderProfitSubject = NetworkSubject(false)
    private val useOrdersSumSubject = NetworkSubject(false)

    override fun observeOrderStat(): Observable<OrderStatResponse> = orderStatSubject.hide()

    override fun sendGetOrderStat(startDate: LocalDate, finishDate: LocalDate) =
        network.sendGetOrderStat(startDate.toEpochDay().toInt(), finishDate.toEpochDay().toInt())

    override fun observeUseOrderProfit(): Observable<Boolean> = useOrderProfitSubject.observeValue()

    override fun observeUseOrdersSum(): Observable<Boolean> = useOrdersSumSubject.observeValue()

    /**
     * First and last day (epoch days), count, then per day: orders count, sum, change, tax,
     * distance, minutes, refusals, other operations, tips.
     */
    override fun receiveOrderStat(inBuffer: ByteArray) {
        val data = DataInputStream(inBuffer.inputStream())
        val startDate = LocalDate.ofEpochDay(data.readInt().toLong())
        val finishDate = LocalDate.ofEpochDay(data.readInt().toLong())
        val items = List(data.readInt()) {
            // The arguments are read left to right in the order the payload sends them: an Int,
            // four Floats, two Ints, then two Floats. Changing this order shifts every read after
            // it.
            OrderStatItemResponse(
                data.readInt(), data.readFloat(), data.readFloat(), data.readFloat(), data.readFloat(),
                data.readInt(), data.readInt(), data.readFloat(), data.readFloat()
            )
        }
        orderStatSubject.onNext(OrderStatResponse(startDate, finishDate, items))
    }

    override fun receiveOrderStatSettings(useOrderProfit: Boolean, useOrdersSum: Boolean) {
        // The two flags are set one after the other, so an observer of both can briefly see the
        // new profit flag next to the old sum flag.
        useOrderProfitSubject.onNext(useOrderProfit)
        useOrdersSumSubject.onNext(useOrdersSum)
    }
}

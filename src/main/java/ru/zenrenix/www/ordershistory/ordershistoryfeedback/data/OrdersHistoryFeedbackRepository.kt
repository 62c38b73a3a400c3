/*
 * The data calls behind the client-feedback screen: rating permission, sending a rating with a
 * comment, and the opened order.
 */
package ru.zenrenix.www.ordershistory.ordershistoryfeedback.data

import io.reactivex.Observable
import ru.zenrenix.www.core.data.ordershistory.OrderHistoryItem

interface OrdersHistoryFeedbackRepository {

    fun isCanRateOrder(): Boolean

    fun sendClientRating(orderId: Int, rating: Int, comment: String)

    fun loadOrderDetailHistory(): Observable<OrderHistoryItem>
}

/*
 * Domain contract of the feedback screen. The draft rating and comment are set one at a time,
 * checked with canSendRating, and sent by the argument-free sendClientRating.
 */
package ru.zenrenix.www.ordershistory.ordershistoryfeedback.domain

import io.reactivex.Observable
import ru.zenrenix.www.core.data.ordershistory.OrderHistoryItem
import ru.zenrenix.www.core.domain.Interactor

interface OrdersHistoryFeedbackInteractor : Interactor<OrdersHistoryFeedback> {

    fun setComment(comment: String)

    fun setRating(rating: Float)

    fun isCanRateOrder(): Boolean

    fun sendClientRating()

    fun loadOrderDetailHistory(): Observable<OrderHistoryItem>

    fun canSendRating(): Boolean
}

/*
 * Holds the feedback form for one past order and passes it to the repository. Loading the order
 * detail records the order id, the setters store the rating and comment, and sending goes ahead
 * only when canSendRating accepts the state.
 */
package ru.zenrenix.www.ordershistory.ordershistoryfeedback.domain

import io.reactivex.Observable
import javax.inject.Inject
import ru.zenrenix.www.core.data.ordershistory.OrderHistoryItem
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.ordershistory.ordershistoryfeedback.data.OrdersHistoryFeedbackRepository

class OrdersHistoryFeedbackModel @Inject constructor(
    private val repository: OrdersHistoryFeedbackRepository,
    schedulers: RxSchedulers
) : BaseModel<OrdersHistoryFeedback>(
    OrdersHistoryFeedback(),
    schedulers
), OrdersHistoryFeedbackInteractor {

    override fun setComment(comment: String) {
        updateState(getState().copy(comment = comment))
    }

    override fun setRating(rating: Float) {
        updateState(getState().copy(rating = rating))
    }

    override fun isCanRateOrder(): Boolean = repository.isCanRateOrder()

    override fun sendClientRating() {
        // Nothing is sent, and nothing reports it, until loadOrderDetailHistory has stored an
        // order id and there is either a rating or a comment.
        if (canSendRating()) {
            // The float rating is cut to a whole number, so 4.5 stars is sent as 4.
            repository.sendClientRating(
                getState().orderId.toInt(),
                getState().rating.toInt(),
                getState().comment
            )
        }
    }

    override fun loadOrderDetailHistory(): Observable<OrderHistoryItem> {
        return repository.loadOrderDetailHistory()
            .observeOn(schedulers.main())
            .doOnNext { orderHistoryItem ->
                updateState(getState().copy(orderId = orderHistoryItem.id))
            }
    }

    override fun canSendRating(): Boolean =
        getState().orderId > 0 && (getState().rating > 0f || getState().comment.isNotEmpty())
}

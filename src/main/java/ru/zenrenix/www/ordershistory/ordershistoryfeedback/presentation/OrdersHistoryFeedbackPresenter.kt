/*
 * Moxy presenter for rating a past order's client. It forwards rating and comment edits to the
 * interactor, and on send it either submits and closes or shows an error.
 */
package ru.zenrenix.www.ordershistory.ordershistoryfeedback.presentation

import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.BasePresenter
import ru.zenrenix.www.ordershistory.ordershistoryfeedback.domain.OrdersHistoryFeedback
import ru.zenrenix.www.ordershistory.ordershistoryfeedback.domain.OrdersHistoryFeedbackInteractor

@InjectViewState
class OrdersHistoryFeedbackPresenter @Inject constructor(
    interactor: OrdersHistoryFeedbackInteractor
) : BasePresenter<OrdersHistoryFeedback, OrdersHistoryFeedbackView, OrdersHistoryFeedbackInteractor>(interactor) {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Only errors are handled here, by logging, and disposeOnDestroy ends the subscription
        // together with the presenter.
        disposeOnDestroy(interactor.loadOrderDetailHistory().subscribeBy(onError = LogUtils::error))
    }

    fun isCanRateOrder(): Boolean = interactor.isCanRateOrder()

    fun setRating(rating: Float) = interactor.setRating(rating)

    fun setComment(comment: String) = interactor.setComment(comment)

    /** Sends the rating and leaves, or says what is wrong when there is nothing to send yet. */
    fun sendRating() {
        if (interactor.canSendRating()) {
            interactor.sendClientRating()
            // Hidden before leaving, which clears any error shown by an earlier failed attempt.
            viewState.hideErrorSnackbar()
            viewState.goBack()
        } else {
            viewState.showErrorSnackbar()
        }
    }
}

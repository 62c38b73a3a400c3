/*
 * Drives the feedback presenter through its model, with a repository that records each rating sent
 * and a view that records the screen's reactions. The repository always allows rating and gives
 * order 42 as the detail, so the order id sent comes from loadOrderDetailHistory. Before each test
 * the main-thread scheduler is swapped for trampoline, and it is reset after, so the presenter's
 * results arrive before the asserts.
 */
package ru.zenrenix.www.ordershistory

import io.reactivex.Observable
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zenrenix.www.core.data.ordershistory.OrderHistoryItem
import ru.zenrenix.www.core.domain.StandardSchedulers
import ru.zenrenix.www.ordershistory.ordershistoryfeedback.data.OrdersHistoryFeedbackRepository
import ru.zenrenix.www.ordershistory.ordershistoryfeedback.domain.OrdersHistoryFeedback
import ru.zenrenix.www.ordershistory.ordershistoryfeedback.domain.OrdersHistoryFeedbackModel
import ru.zenrenix.www.ordershistory.ordershistoryfeedback.presentation.OrdersHistoryFeedbackPresenter
import ru.zenrenix.www.ordershistory.ordershistoryfeedback.presentation.OrdersHistoryFeedbackView

/**
 * Rating the client of the past order the detail screen shows: the stars (whole ones) and the
 * comment go to the server and the screen closes; with neither there is nothing to send.
 */
@RunWith(RobolectricTestRunner::class)
class OrdersHistoryFeedbackTest {

    /**
     * Each sendClientRating call is stored as a triple of order id, rating and comment, in call
     * order.
     */
    private class FakeRepository : OrdersHistoryFeedbackRepository {
        val sent = mutableListOf<Triple<Int, Int, String>>()
        override fun isCanRateOrder() = true
        override fun sendClientRating(orderId: Int, rating: Int, comment: String) {
            sent += Triple(orderId, rating, comment)
        }
        override fun loadOrderDetailHistory(): Observable<OrderHistoryItem> = Observable.just(OrderHistoryItem(id = 42))
    }

    /**
     * Records only the error snackbar and goBack, as strings in call order.
     */
    private class RecordingView : OrdersHistoryFeedbackView {
        val events = mutableListOf<String>()
        override fun showErrorSnackbar() {
            events += "error"
        }
        override fun hideErrorSnackbar() = Unit
        override fun goBack() {
            events += "back"
        }
        override fun setState(state: OrdersHistoryFeedback) = Unit
    }

    private val repository = FakeRepository()
    private val presenter = OrdersHistoryFeedbackPresenter(OrdersHistoryFeedbackModel(repository, StandardSchedulers()))
    private val view = RecordingView()

    /**
     * Main-thread work then runs at once on the calling thread; otherwise the view calls would
     * wait on a looper that the test never runs.
     */
    @Before
    fun schedulers() = RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }

    @After
    fun reset() = RxAndroidPlugins.reset()

    @Test
    fun theRatingOfThePastOrderIsSentAndTheScreenCloses() {
        presenter.attachView(view)
        // Sent as 4: the fraction of 4.5 stars is dropped, not rounded up.
        presenter.setRating(4.5f)
        presenter.setComment("Вежливый клиент")
        presenter.sendRating()

        assertEquals(listOf(Triple(42, 4, "Вежливый клиент")), repository.sent)
        // Only goBack was called, so a successful send shows no error snackbar.
        assertEquals(listOf("back"), view.events)
    }

    @Test
    fun withoutStarsOrCommentNothingIsSent() {
        presenter.attachView(view)
        // With no stars and no comment, nothing reaches the repository and the error snackbar is
        // shown instead of closing.
        presenter.sendRating()

        assertEquals(emptyList<Triple<Int, Int, String>>(), repository.sent)
        assertEquals(listOf("error"), view.events)
    }
}

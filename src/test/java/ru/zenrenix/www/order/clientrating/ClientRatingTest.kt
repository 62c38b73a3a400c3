/*
 * Builds ClientRatingPresenter on ClientRatingModel for order 31 with a repository that records
 * each send. Trampoline schedulers make the send run synchronously. The view keeps every
 * done-button state it receives and counts closes, so the tests check the full history rather than
 * only the last value.
 */
package ru.zenrenix.www.order.clientrating

import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.order.clientrating.domain.ClientRatingModel
import ru.zenrenix.www.order.clientrating.domain.ClientRatingRepository
import ru.zenrenix.www.order.clientrating.domain.ClientRatingState
import ru.zenrenix.www.order.clientrating.presentation.ClientRatingPresenter
import ru.zenrenix.www.order.clientrating.presentation.ClientRatingView

/**
 * After an order the driver marks the client; the mark can be sent once a star is set.
 */
@RunWith(RobolectricTestRunner::class)
class ClientRatingTest {

    private val sent = mutableListOf<Triple<Int, Int, String>>()
    private val schedulers = object : RxSchedulers {
        override fun io() = Schedulers.trampoline()
        override fun main() = Schedulers.trampoline()
    }
    private val repository = object : ClientRatingRepository {
        override fun sendClientRating(orderId: Int, rating: Int, comment: String) {
            sent += Triple(orderId, rating, comment)
        }
    }
    /**
     * 31 is the order id that every sent Triple is expected to carry.
     */
    private val presenter = ClientRatingPresenter(ClientRatingModel(schedulers, 31, repository))
    private val view = object : ClientRatingView {
        // One entry per render; the first one comes from attaching.
        val doneEnabled = mutableListOf<Boolean>()
        var closed = 0
        override fun renderButtonDone(isEnabled: Boolean) { doneEnabled += isEnabled }
        override fun closeWithResult() { closed++ }
        override fun setState(state: ClientRatingState) = Unit
    }

    @Test
    fun theMarkAndCommentAreSentForTheOrder() {
        presenter.attachView(view)
        // With no star set, attaching renders done as disabled.
        assertEquals(listOf(false), view.doneEnabled)

        presenter.onRatingChanged(4)
        presenter.onCommentChanged("Вежливый")
        presenter.onButtonDoneClick()

        assertEquals(listOf(Triple(31, 4, "Вежливый")), sent)
        // Only two entries: setting 4 stars enables done, and the comment change adds no render.
        assertEquals(listOf(false, true), view.doneEnabled)
        assertEquals(1, view.closed)
    }

    @Test
    fun skippingSendsNothing() {
        presenter.attachView(view)
        // Skipping closes the screen without calling the repository.
        presenter.onButtonSkipClick()

        assertEquals(emptyList<Triple<Int, Int, String>>(), sent)
        assertEquals(1, view.closed)
    }
}

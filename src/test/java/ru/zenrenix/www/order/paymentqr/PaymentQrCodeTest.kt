/*
 * Drives PaymentQrCodeModel for order 12 over an in-memory PaymentQrCodeSource. Tests push
 * (status, image, orderId) triples through statuses and network states through connection, and
 * each QR request sent is recorded in requests. The injected schedulers and the RxJava io handler
 * both use trampoline, and emit() idles the main looper after each push, so getState() holds the
 * result by the time the test asserts. The tests check that the code is requested once, that only
 * order 12's statuses are applied, and how an error or a lost connection changes the state and
 * leads to a new request.
 */
package ru.zenrenix.www.order.paymentqr

import android.graphics.Bitmap
import android.os.Looper
import io.reactivex.Observable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.misc.Enums
import ru.zenrenix.www.paymentqr.data.PaymentQrCodeSource
import ru.zenrenix.www.paymentqr.domain.PaymentQrCodeModel
import ru.zenrenix.www.paymentqr.domain.PaymentQrLoadingStatus
import ru.zenrenix.www.paymentqr.domain.QrCodeImage

/**
 * The client pays by the order's SBP QR code: the app asks for it once, shows it, and asks again
 * after an error or a lost connection.
 */
@RunWith(RobolectricTestRunner::class)
class PaymentQrCodeTest {

    /**
     * A PublishSubject does not replay: a status reaches the model only if
     * getQrCodeLoadingStatus() was subscribed before it is emitted.
     */
    private val statuses = PublishSubject.create<Triple<PaymentQrLoadingStatus, QrCodeImage, Int>>()
    /**
     * Starts connected and replays the current state to each new subscriber.
     */
    private val connection = BehaviorSubject.createDefault(Enums.NetworkStateEnum.connected)
    private val requests = mutableListOf<Int>()
    private val source = object : PaymentQrCodeSource {
        // Returns the same stream for any order id, so the model itself must drop triples for
        // other orders, as the first test checks with 13.
        override fun getQrLoadingStatus(orderId: Int) = statuses
        override fun getSuccessPayment(): Observable<Boolean> = Observable.never()
        // Records each request's order id, so duplicate requests show up as repeated entries.
        override fun sendQrCodeReq(orderId: Int) { requests += orderId }
        override fun getEmptyQrCode(): Bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        override fun getServerConnection(): Observable<Enums.NetworkStateEnum> = connection
    }
    private val schedulers = object : RxSchedulers {
        override fun io() = Schedulers.trampoline()
        override fun main() = Schedulers.trampoline()
    }
    /**
     * 12 is the order whose code is requested and whose statuses are applied.
     */
    private val model = PaymentQrCodeModel(schedulers, source, 12)

    @Before
    fun setUp() {
        // Any direct Schedulers.io() call also runs on the calling thread during the test.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun tearDown() = RxJavaPlugins.reset()

    private fun emit(status: PaymentQrLoadingStatus, image: QrCodeImage = QrCodeImage.EmptyImage, orderId: Int = 12) {
        statuses.onNext(Triple(status, image, orderId))
        // Runs the tasks posted to the main looper before the test reads the state.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theCodeIsAskedForOnceAndShownWhenAccepted() {
        model.getQrCodeLoadingStatus().subscribe()
        // A second subscription must not send a second request: requests stays [12].
        model.getQrCodeLoadingStatus().subscribe()
        assertEquals(listOf(12), requests)

        val image = QrCodeImage.PngImage(Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888))
        // A status for order 13 is ignored and leaves the empty image in the state.
        emit(PaymentQrLoadingStatus.Accept, image, orderId = 13)
        assertEquals(QrCodeImage.EmptyImage, model.getState().qrCodeStatus)

        emit(PaymentQrLoadingStatus.Accept, image)
        with(model.getState()) {
            assertEquals(image, qrCodeStatus)
            assertEquals(true, qrCodeSuccessLoading)
            assertEquals(false, loading)
        }
    }

    @Test
    fun aCodeNotFoundIsAnErrorAndRefreshAsksAgain() {
        model.getQrCodeLoadingStatus().subscribe()
        // NotFound is shown as a request error.
        emit(PaymentQrLoadingStatus.NotFound)
        assertEquals(true, model.getState().errorRequest)

        // Refreshing sends another request for 12, clears the error and shows loading until a new
        // status arrives.
        model.sendQrCodeReq()
        assertEquals(listOf(12, 12), requests)
        assertEquals(false, model.getState().errorRequest)
        assertEquals(true, model.getState().loading)
    }

    @Test
    fun aLostConnectionIsShownAndTheCodeIsAskedForWhenItIsBack() {
        model.getServerConnection().subscribe()
        // A disconnect sets requestStatus to ErrorConnection and raises errorConnection.
        connection.onNext(Enums.NetworkStateEnum.disconnected)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(PaymentQrLoadingStatus.ErrorConnection, model.getState().requestStatus)
        assertEquals(true, model.getState().errorConnection)

        // When the connection returns, the flag is cleared and exactly one request for 12 has been
        // sent over the whole sequence.
        connection.onNext(Enums.NetworkStateEnum.connected)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(12), requests)
        assertEquals(false, model.getState().errorConnection)
    }
}

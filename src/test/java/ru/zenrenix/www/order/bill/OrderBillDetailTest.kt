/*
 * Tests OrderBillDetailPresenter over an interactor whose state lives in a BehaviorSubject.
 * updateState pushes a new state and the presenter, observing it, renders to a view that records
 * the header, the latest row list and every error. One test checks how receipt rows map to list
 * items; the other checks that an error is shown once across later state updates.
 */
package ru.zenrenix.www.order.bill

import android.graphics.Bitmap
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import java.time.LocalDateTime
import java.util.Optional
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zenrenix.www.bill.orderbilldetail.domain.OrderBillDetailCategory
import ru.zenrenix.www.bill.orderbilldetail.domain.OrderBillDetailInteractor
import ru.zenrenix.www.bill.orderbilldetail.domain.OrderBillDetailState
import ru.zenrenix.www.bill.orderbilldetail.presentation.OrderBillDetailPresenter
import ru.zenrenix.www.bill.orderbilldetail.presentation.OrderBillDetailView
import ru.zenrenix.www.bill.orderbilldetail.presentation.adapter.OrderBillDetailDividerItem
import ru.zenrenix.www.bill.orderbilldetail.presentation.adapter.OrderBillDetailPairItem
import ru.zenrenix.www.bill.orderbilldetail.presentation.adapter.OrderBillDetailQrCodeItem
import ru.zenrenix.www.bill.orderbilldetail.presentation.adapter.OrderBillDetailTripleItem
import ru.zenrenix.www.core.domain.bill.OrderBillDetail
import ru.zenrenix.www.core.domain.bill.OrderBillDetailRow
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

/**
 * An order's receipt: its number and date, then its rows (three columns where a row has a value
 * and a sum), the fiscal QR code under a line, and the cashbox's error.
 */
@RunWith(RobolectricTestRunner::class)
class OrderBillDetailTest {

    /**
     * Starts with category Order(5, false) and no bill, so attaching renders nothing from a bill
     * yet.
     */
    private val subject = BehaviorSubject.createDefault(OrderBillDetailState(orderCategory = OrderBillDetailCategory.Order(5, false)))
    /**
     * Both observe calls complete at once, so everything comes from state pushed by the test.
     * getState reads the subject's current value and getReactiveState takes its first emission.
     */
    private val interactor = object : OrderBillDetailInteractor {
        override fun observeOrderHistoryBill(): Completable = Completable.complete()
        override fun observeErrorMessage(): Completable = Completable.complete()
        override fun restoreState(state: OrderBillDetailState) = subject.onNext(state)
        override fun observeState(): Observable<OrderBillDetailState> = subject
        override fun updateState(state: OrderBillDetailState) = subject.onNext(state)
        override fun getState(): OrderBillDetailState = subject.value!!
        override fun getReactiveState(): Single<OrderBillDetailState> = subject.firstOrError()
    }
    /**
     * rows is replaced on each render; errors keeps every message in order.
     */
    private val view = object : OrderBillDetailView {
        var header: Pair<Int, LocalDateTime>? = null
        var rows: List<BaseListItem> = emptyList()
        val errors = mutableListOf<String>()
        override fun renderBillNumberAndDate(billNumber: Int, billDate: LocalDateTime) { header = billNumber to billDate }
        override fun renderBillRows(list: List<BaseListItem>) { rows = list }
        override fun renderBillEnabledRows(category: OrderBillDetailCategory) = Unit
        override fun showErrorMessage(errorMessage: String) { errors += errorMessage }
        override fun setState(state: OrderBillDetailState) = Unit
    }

    @Test
    fun theReceiptShowsItsRowsByKind() {
        val date = LocalDateTime.of(2026, 12, 16, 10, 30)
        // A 4 by 4 bitmap, carried through to the QR item unchanged.
        val qr = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
        OrderBillDetailPresenter(interactor).attachView(view)

        // A row with a value and a sum becomes a triple item. Rows with one of the two become pair
        // items, flagged true when only the sum is set ("Итого") and false when only the value is
        // set ("ФН"). The row with a bitmap becomes a divider followed by a QR item. Items keep
        // their row index: 0 to 3.
        interactor.updateState(
            interactor.getState().copy(
                orderBillDetail = Optional.of(
                    OrderBillDetail(
                        17, date, listOf(
                            OrderBillDetailRow("Ожидание", "", "5 мин", "25.00"),
                            OrderBillDetailRow("Итого", "", "", "325.00"),
                            OrderBillDetailRow("ФН", "", "9999", ""),
                            OrderBillDetailRow("", "", "", "", qr)
                        )
                    )
                )
            )
        )

        assertEquals(17 to date, view.header)
        assertEquals(
            listOf(
                OrderBillDetailTripleItem(0, "Ожидание", "5 мин", "25.00"),
                OrderBillDetailPairItem(1, "Итого", "325.00", true),
                OrderBillDetailPairItem(2, "ФН", "9999", false),
                OrderBillDetailDividerItem(-4),
                OrderBillDetailQrCodeItem(3, qr)
            ),
            view.rows
        )
    }

    @Test
    fun aCashboxErrorIsShownOnce() {
        OrderBillDetailPresenter(interactor).attachView(view)
        // The second update copies the state, so errorMessage is still set when it is emitted
        // again, and it must not be shown a second time.
        interactor.updateState(interactor.getState().copy(errorMessage = "Касса недоступна"))
        interactor.updateState(interactor.getState().copy(orderId = 5))

        assertEquals(listOf("Касса недоступна"), view.errors)
    }
}

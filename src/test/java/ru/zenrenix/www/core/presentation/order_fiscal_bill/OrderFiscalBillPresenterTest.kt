/*
 * Drives OrderFiscalBillPresenter with an interactor whose state is a BehaviorSubject seeded with
 * order 7, and a view that records each render call. Attaching the view is expected to start the
 * print-info work and render from the current state. The test then pushes a new state through
 * updateState and checks the latest render. No scheduler hooks are installed, and each assertion
 * follows its call directly.
 */
package ru.zenrenix.www.core.presentation.order_fiscal_bill

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import java.util.Optional
import org.junit.Assert.assertEquals
import org.junit.Test
import ru.zenrenix.www.core.presentation.order_fiscal_bill.domain.OrderFiscalBillInteractor
import ru.zenrenix.www.core.presentation.order_fiscal_bill.domain.OrderFiscalBillState
import ru.zenrenix.www.core.presentation.order_fiscal_bill.presentation.OrderFiscalBillPresenter
import ru.zenrenix.www.core.presentation.order_fiscal_bill.presentation.OrderFiscalBillView
import ru.zenrenix.www.core.presentation.printer.PrintInfo
import ru.zenrenix.www.core.presentation.printer.PrintLine

/**
 * The fiscal bill sheet waits for the bill's lines with a progress bar; then the driver may print
 * it, and the print button shows only when he controls the cashbox himself.
 */
class OrderFiscalBillPresenterTest {

    private class FakeInteractor : OrderFiscalBillInteractor {
        /**
         * Seeded, so observeState emits at once on subscribe and getState never reads an empty
         * subject.
         */
        val state: BehaviorSubject<OrderFiscalBillState> = BehaviorSubject.createDefault(OrderFiscalBillState(orderId = 7))
        var isPrintInfoObserved = false
        /**
         * Only records that the presenter subscribed: Completable.fromAction runs on subscription,
         * not when the method is called.
         */
        override fun observePrintInfo(): Completable = Completable.fromAction { isPrintInfoObserved = true }
        override fun observeUseManualCashboxControl(): Completable = Completable.complete()
        /**
         * Restore, update, get and the reactive read all use the same subject, so a change from
         * any path reaches observeState.
         */
        override fun restoreState(state: OrderFiscalBillState) = this.state.onNext(state)
        override fun observeState(): Observable<OrderFiscalBillState> = state
        override fun updateState(state: OrderFiscalBillState) = this.state.onNext(state)
        override fun getState(): OrderFiscalBillState = state.value!!
        override fun getReactiveState(): Single<OrderFiscalBillState> = state.firstOrError()
    }

    private class RecordingView : OrderFiscalBillView {
        /**
         * Every render in order, as (enabled, manual cashbox control) pairs, so last() is the
         * current state and size counts the redraws.
         */
        val printButton = mutableListOf<Pair<Boolean, Boolean>>()
        val progressGone = mutableListOf<Boolean>()
        override fun renderButtonPrintEnabled(enabled: Boolean, useManualCashboxControl: Boolean) {
            printButton += enabled to useManualCashboxControl
        }
        override fun renderProgressBar(isGone: Boolean) {
            progressGone += isGone
        }
        override fun setState(state: OrderFiscalBillState) = Unit
    }

    private val interactor = FakeInteractor()
    private val presenter = OrderFiscalBillPresenter(interactor)
    private val view = RecordingView()

    @Test
    fun theBillCanBePrintedOnceItsLinesHaveCome() {
        presenter.attachView(view)
        // Attaching the view must subscribe to observePrintInfo.
        assertEquals(true, interactor.isPrintInfoObserved)
        // With no print info yet, the button is neither enabled nor in manual mode, and the
        // progress bar shows.
        assertEquals(false to false, view.printButton.last())
        assertEquals(false, view.progressGone.last())

        // A bill with one line and manual cashbox control must enable and show the button and hide
        // the progress bar.
        interactor.updateState(
            interactor.getState().copy(
                printInfo = Optional.of(PrintInfo.TextLines(listOf(PrintLine("Итого", "150.00")))),
                useManualCashboxControl = true
            )
        )

        assertEquals(true to true, view.printButton.last())
        assertEquals(true, view.progressGone.last())
    }

    @Test
    fun anUnchangedBillIsNotDrawnAgain() {
        presenter.attachView(view)
        // A change of orderId alone must not redraw the button, so the list keeps only the single
        // render from attach.
        interactor.updateState(interactor.getState().copy(orderId = 8))

        assertEquals(1, view.printButton.size)
    }
}

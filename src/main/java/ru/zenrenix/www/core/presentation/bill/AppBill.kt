/*
 * Declares the bill contract with no implementation: streams to subscribe to (QR payment success,
 * QR code loading, bill items, timer ticks, finish sound), queries that answer at once, and
 * setters for timer and fiscal listeners. Most members are keyed by order part id. The QR code and
 * bill item streams take an order id, and the timer stream takes an order id plus an isOrderPart
 * flag that tells how to read it.
 */
package ru.zenrenix.www.core.presentation.bill

import io.reactivex.Observable
import java.util.Optional

/**
 * The bill of the order (or order part) the taximeter is calculating: its items, timers, payment
 * status and fiscal data, for the bill screens.
 */
interface AppBill {

    val successPaymentWithQrObservable: Observable<Boolean>

    fun getQrCodeLoadingStatus(orderId: Int): Observable<PaymentQrCodeItems>

    fun observeBillItems(orderId: Int): Observable<BillItems>

    fun observeBillTimerResult(orderId: Int, isOrderPart: Boolean): Observable<BillTimerResult>

    fun observePlayFinishSound(orderPartId: Int): Observable<Optional<Boolean>>

    fun playFinishSound(orderPartId: Int)

    fun isNeedTerminateBill(orderPartId: Int): Boolean

    fun showingPrint(orderPartId: Int): Boolean

    fun setUpdateTimerListener(listener: BillResultListener?, orderPartId: Int)

    fun setUpdateFiscalInfoListener(listener: BillUpdateListener?, orderPartId: Int)

    fun updateBillFragment()

    fun needWaitingForFiscalInfo(orderPartId: Int): Boolean

    fun getAutoPaymentStatus(orderPartId: Int): BillAutoPayStatus

    fun fiscalInfoReceived(orderPartId: Int): Boolean

    fun waitingFiscalDataIsOver(orderPartId: Int): Boolean

    fun needWaitPayment(orderPartId: Int): Boolean

    fun getDriverPayType(orderPartId: Int): BillDriverPayType
}

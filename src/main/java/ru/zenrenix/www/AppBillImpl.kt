/*
 * Each bill question goes to the taximeter that TaximeterProvider returns for the part id at the
 * moment of the call. When there is none, a fixed answer is given instead. An observable taken
 * while no taximeter exists is empty, completes at once and stays empty, so callers must ask again
 * once a taximeter runs.
 */
package ru.zenrenix.www

import io.reactivex.Observable
import java.util.Optional
import javax.inject.Inject
import ru.zenrenix.www.core.presentation.bill.AppBill
import ru.zenrenix.www.core.presentation.bill.BillAutoPayStatus
import ru.zenrenix.www.core.presentation.bill.BillDriverPayType
import ru.zenrenix.www.core.presentation.bill.BillItems
import ru.zenrenix.www.core.presentation.bill.BillResultListener
import ru.zenrenix.www.core.presentation.bill.BillTimerResult
import ru.zenrenix.www.core.presentation.bill.BillUpdateListener
import ru.zenrenix.www.core.presentation.bill.PaymentQrCodeItems
import ru.zenrenix.www.core.presentation.taximeter.TaximeterDataSource
import ru.zenrenix.www.core.presentation.taximeter.TaximeterProvider

/**
 * The bill as the running taximeters keep it: the main order's under key 0, each part of a
 * combined order under its part id. Without a taximeter the bill is empty.
 */
class AppBillImpl @Inject constructor(
    private val taximeterProvider: TaximeterProvider,
) : AppBill {

    /**
     * Looked up on every call; nothing is cached here.
     */
    private fun getTaximeter(orderPartId: Int): TaximeterDataSource? = taximeterProvider.getTaximeter(orderPartId)

    /**
     * A getter, so each read looks up the main order's taximeter again.
     */
    override val successPaymentWithQrObservable: Observable<Boolean>
        get() = getTaximeter(0)?.successPaymentWithQrObservable ?: Observable.empty()

    /**
     * orderId is used as the lookup key, the same way part ids are used elsewhere.
     */
    override fun getQrCodeLoadingStatus(orderId: Int): Observable<PaymentQrCodeItems> =
        getTaximeter(orderId)?.paymentQrCodeStatus ?: Observable.empty()

    /**
     * orderId serves twice: as the lookup key and as the argument passed on to the taximeter's
     * observeBillItems.
     */
    override fun observeBillItems(orderId: Int): Observable<BillItems> =
        getTaximeter(orderId)?.observeBillItems(orderId) ?: Observable.empty()

    /**
     * Only when isOrderPart is set does the part's own taximeter answer; otherwise the main one
     * (key 0) answers, whatever orderId holds.
     */
    override fun observeBillTimerResult(orderId: Int, isOrderPart: Boolean): Observable<BillTimerResult> =
        getTaximeter(if (isOrderPart) orderId else 0)?.observeBillTimerResult() ?: Observable.empty()

    override fun observePlayFinishSound(orderPartId: Int): Observable<Optional<Boolean>> =
        getTaximeter(orderPartId)?.observePlayFinishSound() ?: Observable.empty()

    override fun playFinishSound(orderPartId: Int) {
        getTaximeter(orderPartId)?.playFinishSound()
    }

    override fun isNeedTerminateBill(orderPartId: Int): Boolean =
        getTaximeter(orderPartId)?.getIsNeedTerminateBill() ?: false

    override fun showingPrint(orderPartId: Int): Boolean = getTaximeter(orderPartId)?.showingPrint ?: false

    /**
     * Without a taximeter the listener is dropped, not kept for one that starts later.
     */
    override fun setUpdateTimerListener(listener: BillResultListener?, orderPartId: Int) {
        getTaximeter(orderPartId)?.setUpdateTimerListener(listener)
    }

    override fun setUpdateFiscalInfoListener(listener: BillUpdateListener?, orderPartId: Int) {
        getTaximeter(orderPartId)?.setUpdateFiscalInfoListener(listener)
    }

    /**
     * Always goes to the main order's taximeter, key 0.
     */
    override fun updateBillFragment() {
        getTaximeter(0)?.updateBillFragment()
    }

    override fun needWaitingForFiscalInfo(orderPartId: Int): Boolean =
        getTaximeter(orderPartId)?.needWaitingForFiscalInfo() ?: false

    /**
     * With no taximeter this is BillAutoPayStatus.None; with one, the current status is read on
     * each call.
     */
    override fun getAutoPaymentStatus(orderPartId: Int): BillAutoPayStatus =
        getTaximeter(orderPartId)?.autoPaymentStatus ?: BillAutoPayStatus.None

    override fun fiscalInfoReceived(orderPartId: Int): Boolean = getTaximeter(orderPartId)?.fiscalInfoReceived() ?: false

    /**
     * Unlike the other checks, having no taximeter counts as the wait being over (true).
     */
    override fun waitingFiscalDataIsOver(orderPartId: Int): Boolean =
        getTaximeter(orderPartId)?.waitingFiscalDataIsOver() ?: true

    override fun needWaitPayment(orderPartId: Int): Boolean = getTaximeter(orderPartId)?.needWaitPayment() ?: false

    override fun getDriverPayType(orderPartId: Int): BillDriverPayType =
        getTaximeter(orderPartId)?.driverPayType ?: BillDriverPayType.DefaultType
}

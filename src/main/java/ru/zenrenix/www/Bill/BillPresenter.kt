package ru.zenrenix.www.Bill

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import ru.zenrenix.www.Core
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.bill.BillDriverPayType
import ru.zenrenix.www.core.presentation.taximeter.TaximeterDataSource
import ru.zenrenix.www.ui.fragments.isBillFragmentResult

/**
 * Feeds the bill's sum page from the taximeter of the order part (0: the main order) and passes
 * the driver's choice of payment back to it.
 */
class BillPresenter(private var view: BillSumContract?, private val orderPartId: Int) {

    private val taximeter: TaximeterDataSource? =
        if (orderPartId > 0) Core.getTaximeterNullable(orderPartId) else Core.getTaximeterDataNullable()

    private var billItemsObserver: Disposable? = null

    fun loadDataAndUpdate() {
        val taximeter = taximeter ?: return
        view?.updatePrices(taximeter.billItems, true)
        billItemsObserver?.dispose()
        billItemsObserver = taximeter.observeBillItems(orderPartId)
            .filter { it.isBillFragmentResult(orderPartId) }
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onNext = { view?.updatePrices(it, false) }, onError = LogUtils::error)
    }

    /** The driver takes the sum in cash. */
    fun onCashPay() {
        taximeter?.driverPayType = BillDriverPayType.CashType
    }

    /** The driver shows the client the QR code to pay with. */
    fun onShowQRCode() {
        taximeter?.driverPayType = BillDriverPayType.QRType
    }

    fun detach() {
        billItemsObserver?.dispose()
        billItemsObserver = null
        view = null
    }
}

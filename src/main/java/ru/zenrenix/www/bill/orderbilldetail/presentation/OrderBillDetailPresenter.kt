/*
 * Renders the bill screen from OrderBillDetailState. On the first view attach it starts the
 * interactor's two Completables, which fill the state. It also maps three slices of that state
 * onto view calls. All of this is tied to disposeOnDestroy. Bill rows reach the view through
 * toBillItems.
 */
package ru.zenrenix.www.bill.orderbilldetail.presentation

import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.www.bill.orderbilldetail.domain.OrderBillDetailInteractor
import ru.zenrenix.www.bill.orderbilldetail.domain.OrderBillDetailState
import ru.zenrenix.www.bill.orderbilldetail.presentation.adapter.OrderBillDetailDividerItem
import ru.zenrenix.www.bill.orderbilldetail.presentation.adapter.OrderBillDetailPairItem
import ru.zenrenix.www.bill.orderbilldetail.presentation.adapter.OrderBillDetailQrCodeItem
import ru.zenrenix.www.bill.orderbilldetail.presentation.adapter.OrderBillDetailTripleItem
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.domain.bill.OrderBillDetailRow
import ru.zenrenix.www.core.presentation.BasePresenter
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

@InjectViewState
class OrderBillDetailPresenter @Inject constructor(
    interactor: OrderBillDetailInteractor
) : BasePresenter<OrderBillDetailState, OrderBillDetailView, OrderBillDetailInteractor>(interactor) {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // A failed stream is only logged and is not restarted, so its part of the state stops
        // changing.
        disposeOnDestroy(
            interactor.observeOrderHistoryBill().subscribeBy(onError = LogUtils::error),
            interactor.observeErrorMessage().subscribeBy(onError = LogUtils::error)
        )

        mapStateToRender({ state -> state.orderCategory }) { viewState.renderBillEnabledRows(it) }
        // orElse(null) maps an empty Optional to null, and then no render call is made.
        mapStateToRender({ state -> state.orderBillDetail.orElse(null) }) { bill ->
            if (bill != null) {
                viewState.renderBillNumberAndDate(bill.number, bill.date)
                viewState.renderBillRows(bill.rows.toBillItems())
            }
        }
        mapStateToRender({ state -> state.errorMessage }) { message ->
            if (message.isNotEmpty()) viewState.showErrorMessage(message)
        }
    }
}

/**
 * A row with a value and a sum takes three columns, any other two (the sum in bold); the QR code
 * goes under a divider.
 */
internal fun List<OrderBillDetailRow>.toBillItems(): List<BaseListItem> = flatMapIndexed { index, row ->
    val id = index.toLong()
    // Ids are row indexes, and a divider takes -index-1 so it never clashes with them. Example:
    // [QR row, (Fare, 5 km, 250), (Total, "", 250)] gives divider -1, QR 0, triple 1, and pair 2
    // holding 250 with the flag set because value is empty.
    when {
        row.qrCodeBitmap != null -> listOf(OrderBillDetailDividerItem(-id - 1), OrderBillDetailQrCodeItem(id, row.qrCodeBitmap))
        row.value.isNotEmpty() && row.sum.isNotEmpty() -> listOf(OrderBillDetailTripleItem(id, row.name, row.value, row.sum))
        else -> listOf(OrderBillDetailPairItem(id, row.name, row.value.ifEmpty { row.sum }, row.value.isEmpty()))
    }
}

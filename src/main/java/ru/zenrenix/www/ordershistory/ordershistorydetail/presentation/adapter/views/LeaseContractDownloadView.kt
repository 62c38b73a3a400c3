/*
 * A button whose label follows a two-value state. The setters only store values, and updateSelf
 * applies the label for the current state and a click listener. Both states call the same handler,
 * so telling download from open is left to whoever supplies it. setCommonInfo must come before a
 * click, or the lateinit field throws.
 */
package ru.zenrenix.www.ordershistory.ordershistorydetail.presentation.adapter.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import ru.zenrenix.www.ordershistory.R
import ru.zenrenix.www.ordershistory.ordershistorydetail.domain.OrdersHistoryDetailCommon

/**
 * The order's lease contract: a button that downloads it, or opens it once it is stored.
 */
class LeaseContractDownloadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatButton(context, attrs) {

    enum class State { READY_TO_DOWNLOAD, READY_TO_OPEN }

    private lateinit var commonInfo: OrdersHistoryDetailCommon
    private var onOfferDownloadClickHandler: (OrdersHistoryDetailCommon) -> Unit = {}
    /**
     * Starts as READY_TO_DOWNLOAD, so updateSelf without setState shows the download label.
     */
    private var state = State.READY_TO_DOWNLOAD

    fun setCommonInfo(commonInfo: OrdersHistoryDetailCommon) {
        this.commonInfo = commonInfo
    }

    fun setOnOfferDownloadClickHandler(handler: (OrdersHistoryDetailCommon) -> Unit) {
        onOfferDownloadClickHandler = handler
    }

    fun setState(state: State) {
        this.state = state
    }

    fun updateSelf() {
        setText(
            when (state) {
                State.READY_TO_DOWNLOAD -> R.string.orders_history_detail_lease_contract_download
                State.READY_TO_OPEN -> R.string.orders_history_detail_lease_contract_open
            }
        )
        setOnClickListener { onOfferDownloadClickHandler(commonInfo) }
    }
}

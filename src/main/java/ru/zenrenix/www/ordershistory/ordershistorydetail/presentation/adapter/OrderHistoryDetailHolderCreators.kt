package ru.zenrenix.www.ordershistory.ordershistorydetail.presentation.adapter

import android.view.View
import ru.zenrenix.www.core.domain.order.OrderSettings
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolderCreator
import ru.zenrenix.www.ordershistory.R
import ru.zenrenix.www.ordershistory.ordershistorydetail.domain.OrdersHistoryBundle
import ru.zenrenix.www.ordershistory.ordershistorydetail.domain.OrdersHistoryCancelBanner
import ru.zenrenix.www.ordershistory.ordershistorydetail.domain.OrdersHistoryDetailTariff

/** The detail's sections by the type codes the presenter gives them. */
class CanceledBannerHolderCreator : BaseViewHolderCreator<OrdersHistoryCancelBanner, CanceledBannerHeadViewHolder>(
    7, R.layout.item_order_history_canceled_banner
) {
    override fun createViewHolder(itemView: View) = CanceledBannerHeadViewHolder(itemView)
}

class BundleHeadHolderCreator : BaseViewHolderCreator<OrdersHistoryBundle, BundleHeadHolderViewHolder>(
    6, R.layout.item_order_history_bundle_header
) {
    override fun createViewHolder(itemView: View) = BundleHeadHolderViewHolder(itemView)
}

class OrderHistoryTariffsHolderCreator(
    private val fareFormatterSpan: (Int, Int) -> String,
    private val fareFormatterInt: (Int) -> String,
    private val fareFormatterAmount: (Float) -> String,
    private val orderSettings: () -> OrderSettings?,
    private val isCorporate: Boolean,
    private val amountClick: () -> Unit,
    private val amountLongClick: () -> Unit
) : BaseViewHolderCreator<OrdersHistoryDetailTariff, OrderHistoryTariffsViewHolder>(
    3, R.layout.item_order_history_detail_tariffs
) {
    override fun createViewHolder(itemView: View) = OrderHistoryTariffsViewHolder(
        itemView, fareFormatterSpan, fareFormatterInt, fareFormatterAmount, orderSettings, isCorporate, amountClick, amountLongClick
    )
}

/*
 * Each creator ties one section's item type to its layout and numeric type code, and builds that
 * section's view holder with the callbacks and formatters the screen passes in. The codes here
 * are: 1 payments, 2 routes, 3 tariffs, 4 common info, 5 combined parts, 6 bundle header and 7
 * canceled banner. Each code is used by one creator here, and each must equal the type the
 * presenter puts on the matching item. Values given as functions, such as orderSettings, are read
 * by the holder when it needs them. Plain values, such as isCorporate or canRateOrder, are fixed
 * when the creator is made and shared by every holder it builds.
 */
package ru.zenrenix.www.ordershistory.ordershistorydetail.presentation.adapter

import android.graphics.drawable.Drawable
import android.view.View
import java.text.DecimalFormat
import ru.zenrenix.www.core.data.ordershistory.OrderHistoryAddress
import ru.zenrenix.www.core.domain.order.OrderSettings
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolderCreator
import ru.zenrenix.www.ordershistory.R
import ru.zenrenix.www.ordershistory.ordershistorydetail.domain.OrdersHistoryBundle
import ru.zenrenix.www.ordershistory.ordershistorydetail.domain.OrdersHistoryCancelBanner
import ru.zenrenix.www.ordershistory.ordershistorydetail.domain.OrdersHistoryCombinedCommon
import ru.zenrenix.www.ordershistory.ordershistorydetail.domain.OrdersHistoryDetailPayment
import ru.zenrenix.www.ordershistory.ordershistorydetail.domain.OrdersHistoryDetailCommon
import ru.zenrenix.www.ordershistory.ordershistorydetail.domain.OrdersHistoryDetailRoute
import ru.zenrenix.www.ordershistory.ordershistorydetail.domain.OrdersHistoryDetailTariff

/** The detail's sections by the type codes the presenter gives them. */
class CanceledBannerHolderCreator : BaseViewHolderCreator<OrdersHistoryCancelBanner, CanceledBannerHeadViewHolder>(
    7, R.layout.item_order_history_canceled_banner
) {
    /**
     * Takes no callbacks; the banner only shows its item.
     */
    override fun createViewHolder(itemView: View) = CanceledBannerHeadViewHolder(itemView)
}

class BundleHeadHolderCreator : BaseViewHolderCreator<OrdersHistoryBundle, BundleHeadHolderViewHolder>(
    6, R.layout.item_order_history_bundle_header
) {
    /**
     * Like the banner, the bundle header takes no callbacks.
     */
    override fun createViewHolder(itemView: View) = BundleHeadHolderViewHolder(itemView)
}

/**
 * The three fare formatters take, in order, two Ints, one Int and a Float sum; the click and long
 * click both come from the amount.
 */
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
    /**
     * isCorporate is fixed per creator, while the settings are read through the function.
     */
    override fun createViewHolder(itemView: View) = OrderHistoryTariffsViewHolder(
        itemView, fareFormatterSpan, fareFormatterInt, fareFormatterAmount, orderSettings, isCorporate, amountClick, amountLongClick
    )
}

/**
 * detailClick returns a pair of strings for an address, and routesClick gets the whole route item.
 */
class OrderHistoryRoutesHolderCreator(
    private val routesClick: (OrdersHistoryDetailRoute) -> Unit,
    private val detailClick: (OrderHistoryAddress) -> Pair<String, String>,
    private val orderSettings: () -> OrderSettings?
) : BaseViewHolderCreator<OrdersHistoryDetailRoute, OrderHistoryRoutesViewHolder>(
    2, R.layout.item_order_history_detail_routes
) {
    override fun createViewHolder(itemView: View) = OrderHistoryRoutesViewHolder(itemView, routesClick, detailClick, orderSettings)
}

/**
 * Call, chat, rate and lease contract taps each receive the common item; currentDayGetter and
 * ratingVisibleHandler are asked by the holder, while ratingFormatter and canRateOrder are shared
 * unchanged.
 */
class OrderHistoryCommonsHolderCreator(
    private val callClick: (OrdersHistoryDetailCommon) -> Unit,
    private val chatClick: (OrdersHistoryDetailCommon) -> Unit,
    private val rateClick: (OrdersHistoryDetailCommon) -> Unit,
    private val leaseContractClick: (OrdersHistoryDetailCommon) -> Unit,
    private val currentDayGetter: () -> Long,
    private val ratingFormatter: DecimalFormat,
    private val ratingVisibleHandler: (OrdersHistoryDetailCommon) -> Boolean,
    private val orderSettings: () -> OrderSettings?,
    private val canRateOrder: Boolean
) : BaseViewHolderCreator<OrdersHistoryDetailCommon, OrderHistoryCommonsViewHolder>(
    4, R.layout.item_order_history_detail_commons
) {
    override fun createViewHolder(itemView: View) = OrderHistoryCommonsViewHolder(
        itemView, callClick, chatClick, rateClick, leaseContractClick, currentDayGetter, ratingFormatter,
        ratingVisibleHandler, orderSettings, canRateOrder
    )
}

/**
 * partClick receives the tapped part's index and the strip's scroll at tap time, as
 * OrderHistoryCombinedViewHolder passes them.
 */
class OrderHistoryCombinedHolderCreator(
    private val partClick: (Int, Int) -> Unit
) : BaseViewHolderCreator<OrdersHistoryCombinedCommon, OrderHistoryCombinedViewHolder>(
    5, R.layout.item_order_history_detail_combined
) {
    override fun createViewHolder(itemView: View) = OrderHistoryCombinedViewHolder(itemView, partClick)
}

/**
 * primaryHandler formats a sum with its currency name, and secondaryHandler gives a tinted
 * drawable from a drawable resource and a color resource, which is how the payments holder uses
 * them.
 */
class OrderHistoryPaymentsHolderCreator(
    private val primaryHandler: (Float, String) -> String,
    private val secondaryHandler: (Int, Int) -> Drawable?,
    private val orderSettings: () -> OrderSettings?,
    private val actionHandler: () -> Unit,
    private val canShowAccountDetails: () -> Boolean,
    isCorporate: Boolean
) : BaseViewHolderCreator<OrdersHistoryDetailPayment, OrderHistoryPaymentsViewHolder>(
    1, R.layout.item_order_history_detail_payments
) {
    /**
     * canShowAccountDetails is passed as a function, so the holder asks it again on every bind.
     */
    override fun createViewHolder(itemView: View) = OrderHistoryPaymentsViewHolder(
        itemView, primaryHandler, secondaryHandler, orderSettings, actionHandler, canShowAccountDetails
    )
}

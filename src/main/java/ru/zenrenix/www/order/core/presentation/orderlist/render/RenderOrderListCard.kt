/*
 * Renders the parts of an order list card from their items: background, top panel, address, trip
 * length, accent button, delayed accept timer and progress bar. Each function sets its view's
 * visibility and content from one item. The information message and constraint wrappers pass the
 * binding as the first argument to top-level functions of the same name. The accent button picks
 * one action from the list category, the crew state and the delayed accept state. When no action
 * applies, the button is hidden.
 */
package ru.zenrenix.www.order.core.presentation.orderlist.render

import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.google.android.material.card.MaterialCardView
import ru.zenrenix.www.core.domain.usecase.crewstate.CrewSystemState
import ru.zenrenix.www.core.presentation.view.AddressView
import ru.zenrenix.www.core.presentation.view.AddressViewItem
import ru.zenrenix.www.order.R
import ru.zenrenix.www.order.databinding.OrderInformationMessageBinding
import ru.zenrenix.www.order.databinding.OrderStartAddressDateDistanceTariffPaymentBinding
import ru.zenrenix.www.order.orderlist.domain.OrderListCategory

/** Orders that can be taken stand out; the rest of the list keeps the plain card colour. */
fun MaterialCardView.renderOrderListCardBackground(item: OrderListCardBackgroundItem) {
    // Example: an order that can be taken but sits in CategoryMyQueue or CategoryMyPre keeps
    // order_list_card. The same order in any other category, or with a null category, gets
    // order_list_card_can_get.
    val colorResId = if (item.isCanGetOrder && item.orderCategory != OrderListCategory.CategoryMyQueue &&
        item.orderCategory != OrderListCategory.CategoryMyPre
    ) R.color.order_list_card_can_get else R.color.order_list_card
    setCardBackgroundColor(ContextCompat.getColor(context, colorResId))
}

fun TextView.renderOrderListTopPanel(item: OrderListTopPanelItem) {
    isVisible = item.isVisible
    text = item.text
    // A colour of 0 leaves the current text colour as it is.
    if (item.colorResId != 0) setTextColor(ContextCompat.getColor(context, item.colorResId))
    // An imageResId of 0 clears the start drawable.
    setCompoundDrawablesWithIntrinsicBounds(item.imageResId, 0, 0, 0)
}

fun OrderInformationMessageBinding.renderOrderListInformationMessage(item: OrderListInformationMessageItem) =
    renderOrderListInformationMessage(this, item)

fun OrderStartAddressDateDistanceTariffPaymentBinding.updateStartAddressDistanceTariffPaymentConstraints(
    isStartAddressDateVisible: Boolean,
    isDistanceVisible: Boolean,
    isTariffVisible: Boolean,
    isPaymentVisible: Boolean,
    isCommonTextSumVisible: Boolean
) = updateStartAddressDistanceTariffPaymentConstraints(
    this, isStartAddressDateVisible, isDistanceVisible, isTariffVisible, isPaymentVisible, isCommonTextSumVisible
)

/** Short form: start, the number of stops, finish. */
fun AddressView.renderOrderListAddress(item: OrderListAddressItem) {
    isVisible = item.isVisible
    // A blank start or finish address becomes null, so that end gets no address item. The stop
    // count is passed through unchanged.
    updateAddress(
        item.start.takeIf { it.isNotBlank() }?.let { AddressViewItem(address = it, addressCity = item.startZone) },
        item.stopSize,
        item.finish.takeIf { it.isNotBlank() }?.let { AddressViewItem(address = it, addressCity = item.finishZone) }
    )
}

fun TextView.renderOrderListDistanceWay(item: OrderListDistanceWayItem) {
    isVisible = item.isVisible
    // distanceWay fills either the miles or the km format string.
    val distance = context.getString(
        if (item.isUsedMiles) R.string.order_distance_miles else R.string.order_distance_km, item.distanceWay
    )
    // Example: a distanceWayTime of 12 combines the distance and 12 through
    // order_distance_way_time. A time of 0 or less shows the distance alone.
    text = if (item.distanceWayTime > 0) {
        context.getString(R.string.order_distance_way_time, distance, item.distanceWayTime)
    } else {
        distance
    }
}

/**
 * One button for the action the list allows: accept (or by time for a pre-order), get a free
 * pre-order, confirm my pre-order, take into or confirm in the queue. A tap acts where the fast
 * action is on; a long press always acts.
 */
fun Button.renderOrderListAccentButton(item: OrderListAccentButtonItem) {
    // The branches below fill these in. Any case that leaves title null ends with the button
    // hidden.
    var title: String? = null
    var isFast = false
    var clickListener: View.OnClickListener? = null
    var longClickListener: View.OnLongClickListener? = null

    when (item.orderCategory) {
        // A confirmed order in my queue or in my pre-orders gets no button.
        OrderListCategory.CategoryMyQueue -> if (!item.isConfirmed) {
            title = context.getString(R.string.into_queue)
            isFast = item.isFastInQueueOrderEnabled
            clickListener = item.inQueueConfirmClickListener
            longClickListener = item.inQueueConfirmLongClickListener
        }
        OrderListCategory.CategoryMyPre -> if (!item.isConfirmed) {
            title = context.getString(R.string.s_confirm_order)
            isFast = item.isFastConfirmMyPreEnabled
            clickListener = item.getOrderConfirmClickListener
            longClickListener = item.getOrderConfirmLongClickListener
        }
        OrderListCategory.CategoryFreePre -> {
            title = context.getString(R.string.accept_pre_order)
            isFast = item.isFastGetOrderEnabled
            clickListener = item.getOrderClickListener
            longClickListener = item.getOrderLongClickListener
        }
        else -> if (!item.isCurrentOrderExist && item.crewState.systemState == CrewSystemState.FREE) {
            // While a delayed accept request is counting (it is used and more than 0 seconds have
            // passed), no title is set and the button hides.
            if (!(item.isUsedDelayedAccept && item.requestAcceptedSeconds > 0L)) {
                isFast = item.isFastAcceptOrderEnabled
                if (item.isPreOrder) {
                    title = context.getString(R.string.by_time)
                    clickListener = item.acceptByTimeClickListener
                    longClickListener = item.acceptByTimeLongClickListener
                } else {
                    title = context.getString(R.string.accept_order)
                    if (item.timeToStartAddress > 0) {
                        // Example: a timeToStartAddress of 5 adds a second line with the minute
                        // string formatted with 5.
                        title += "\n" + context.getString(R.string.minute, item.timeToStartAddress)
                    }
                    clickListener = item.acceptClickListener
                    longClickListener = item.acceptLongClickListener
                }
            }
        } else {
            title = context.getString(R.string.into_queue)
            isFast = item.isFastInQueueOrderEnabled
            clickListener = item.inQueueClickListener
            longClickListener = item.inQueueLongClickListener
        }
    }

    // The item can hide the button even when an action applies.
    isVisible = item.isVisible && title != null
    // While the order is in progress, the button stays visible but disabled.
    isEnabled = !item.isInProgress
    text = title
    // Without the fast action a tap does nothing. The long press listener is set in every case,
    // and a null one removes any earlier listener.
    setOnClickListener(if (isFast) clickListener else null)
    setOnLongClickListener(longClickListener)
}

fun TextView.renderOrderListDelayedAcceptTimer(item: OrderListDelayedAcceptTimerItem) {
    isVisible = item.isVisible
    text = context.getString(R.string.delayed_accept_timer, item.requestAcceptedSeconds)
}

fun ProgressBar.renderOrderListProgress(item: OrderListProgressItem) {
    isVisible = item.isVisible
}

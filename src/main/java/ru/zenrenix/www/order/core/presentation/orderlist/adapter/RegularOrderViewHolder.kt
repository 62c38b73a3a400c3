/*
 * Binds a RegularOrderItem to the regular order card in an order list and routes taps on the card
 * and its action buttons to the callbacks passed in by the constructor. bind stores the item in
 * itemView.tag and then hands each part of the item to a matching render extension on its
 * sub-view. The click listeners are built once per holder and read the order from itemView.tag
 * only when a tap happens, so after recycling they act on whatever item was bound last. Before the
 * first bind, or if the tag is not a RegularOrderItem, every tap is ignored.
 */
package ru.zenrenix.www.order.core.presentation.orderlist.adapter

import android.view.View
import java.time.format.DateTimeFormatter
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder
import ru.zenrenix.www.order.R
import ru.zenrenix.www.order.core.presentation.getZoneOffset
import ru.zenrenix.www.order.core.presentation.orderlist.render.renderOrderListAccentButton
import ru.zenrenix.www.order.core.presentation.orderlist.render.renderOrderListAddress
import ru.zenrenix.www.order.core.presentation.orderlist.render.renderOrderListAttributesProperties
import ru.zenrenix.www.order.core.presentation.orderlist.render.renderOrderListCardBackground
import ru.zenrenix.www.order.core.presentation.orderlist.render.renderOrderListDelayedAcceptTimer
import ru.zenrenix.www.order.core.presentation.orderlist.render.renderOrderListDistanceWay
import ru.zenrenix.www.order.core.presentation.orderlist.render.renderOrderListInformationMessage
import ru.zenrenix.www.order.core.presentation.orderlist.render.renderOrderListProgress
import ru.zenrenix.www.order.core.presentation.orderlist.render.renderOrderListTopPanel
import ru.zenrenix.www.order.core.presentation.orderlist.render.updateStartAddressDistanceTariffPaymentConstraints
import ru.zenrenix.www.order.core.presentation.render.renderOrderDistance
import ru.zenrenix.www.order.core.presentation.render.renderOrderPayment
import ru.zenrenix.www.order.core.presentation.render.renderOrderStartAddressDate
import ru.zenrenix.www.order.core.presentation.render.renderOrderTariff
import ru.zenrenix.www.order.core.presentation.render.renderOrderTitleBodyBackgroundText
import ru.zenrenix.www.order.databinding.OrderListRegularOrderBinding

/**
 * All six action callbacks get the order id plus the same double-confirmation flag, while
 * itemClick gets only the id.
 */
class RegularOrderViewHolder(
    itemView: View,
    private val itemClick: (orderId: Long) -> Unit,
    private val onAcceptOrderClick: (orderId: Long, isUsedDoubleConfirmation: Boolean) -> Unit,
    private val onAcceptOrderByTimeClick: (orderId: Long, isUsedDoubleConfirmation: Boolean) -> Unit,
    private val onInQueueOrderClick: (orderId: Long, isUsedDoubleConfirmation: Boolean) -> Unit,
    private val onInQueueConfirmClick: (orderId: Long, isUsedDoubleConfirmation: Boolean) -> Unit,
    private val onGetOrderClick: (orderId: Long, isUsedDoubleConfirmation: Boolean) -> Unit,
    private val onGetOrderConfirmClick: (orderId: Long, isUsedDoubleConfirmation: Boolean) -> Unit
) : BaseViewHolder<RegularOrderItem>(itemView) {

    private val binding = OrderListRegularOrderBinding.bind(itemView)
    /**
     * Read once from resources when the holder is built, so every action tap from this holder
     * passes the same value.
     */
    private val isUsedDoubleConfirmation = itemView.context.resources.getBoolean(R.bool.use_double_confirm_order)
    /**
     * Formats the start address date as hours and minutes, then day, month and two-digit year, for
     * the top panel text.
     */
    private val dateFormatter = DateTimeFormatter.ofPattern("HH:mm dd.MM.yy")

    /**
     * The listeners are fields, so one instance of each is reused on every bind instead of being
     * created per item.
     */
    private val acceptClickListener = View.OnClickListener {
        (itemView.tag as? RegularOrderItem)?.let { onAcceptOrderClick(it.id, isUsedDoubleConfirmation) }
    }
    /**
     * Does the same thing as the plain click. Returning true marks the long press as handled, so
     * no ordinary click follows it.
     */
    private val acceptLongClickListener = View.OnLongClickListener {
        (itemView.tag as? RegularOrderItem)?.let { onAcceptOrderClick(it.id, isUsedDoubleConfirmation) }
        return@OnLongClickListener true
    }
    /**
     * Each remaining action has a click and a long-click pair built the same way, differing only
     * in which callback it calls.
     */
    private val acceptByTimeClickListener = View.OnClickListener {
        (itemView.tag as? RegularOrderItem)?.let { onAcceptOrderByTimeClick(it.id, isUsedDoubleConfirmation) }
    }
    private val acceptByTimeLongClickListener = View.OnLongClickListener {
        (itemView.tag as? RegularOrderItem)?.let { onAcceptOrderByTimeClick(it.id, isUsedDoubleConfirmation) }
        return@OnLongClickListener true
    }
    private val inQueueClickListener = View.OnClickListener {
        (itemView.tag as? RegularOrderItem)?.let { onInQueueOrderClick(it.id, isUsedDoubleConfirmation) }
    }
    private val inQueueLongClickListener = View.OnLongClickListener {
        (itemView.tag as? RegularOrderItem)?.let { onInQueueOrderClick(it.id, isUsedDoubleConfirmation) }
        return@OnLongClickListener true
    }
    private val inQueueConfirmClickListener = View.OnClickListener {
        (itemView.tag as? RegularOrderItem)?.let { onInQueueConfirmClick(it.id, isUsedDoubleConfirmation) }
    }
    private val inQueueConfirmLongClickListener = View.OnLongClickListener {
        (itemView.tag as? RegularOrderItem)?.let { onInQueueConfirmClick(it.id, isUsedDoubleConfirmation) }
        return@OnLongClickListener true
    }
    private val getOrderClickListener = View.OnClickListener {
        (itemView.tag as? RegularOrderItem)?.let { onGetOrderClick(it.id, isUsedDoubleConfirmation) }
    }
    private val getOrderLongClickListener = View.OnLongClickListener {
        (itemView.tag as? RegularOrderItem)?.let { onGetOrderClick(it.id, isUsedDoubleConfirmation) }
        return@OnLongClickListener true
    }
    private val getOrderConfirmClickListener = View.OnClickListener {
        (itemView.tag as? RegularOrderItem)?.let { onGetOrderConfirmClick(it.id, isUsedDoubleConfirmation) }
    }
    private val getOrderConfirmLongClickListener = View.OnLongClickListener {
        (itemView.tag as? RegularOrderItem)?.let { onGetOrderConfirmClick(it.id, isUsedDoubleConfirmation) }
        return@OnLongClickListener true
    }

    /**
     * The whole-card tap is set once here rather than in bind, because it also resolves the order
     * through the tag at tap time.
     */
    init {
        itemView.setOnClickListener {
            (itemView.tag as? RegularOrderItem)?.let { itemClick(it.id) }
        }
    }

    override fun bind(listItem: RegularOrderItem) {
        // Must be the first step. Every listener finds its order id through this tag, so a stale
        // tag would send taps to the previously bound order.
        itemView.tag = listItem

        // Builds the zone offset text from the item's server time settings and its own server time
        // offset. The result is placed in front of the formatted start date below.
        val zoneOffset = listItem.serverTimeSettings.run {
            getZoneOffset(crewGroupTimeOffset, serverTimeZone, listItem.serverTimeOffset)
        }

        binding.root.renderOrderListCardBackground(listItem.cardBackgroundItem)
        // The copy replaces the incoming text, color and icon. The top panel therefore always
        // shows the offset-prefixed start time with this fixed color and clock icon, whatever the
        // item carried.
        binding.orderTopPanel.renderOrderListTopPanel(
            listItem.topPanelItem.copy(
                text = zoneOffset + dateFormatter.format(listItem.startAddressDateItem.startAddressDate),
                colorResId = R.color.Orange_0,
                imageResId = R.drawable.ic_clock_2
            )
        )
        binding.orderInformationMessage.renderOrderListInformationMessage(listItem.informationMessageItem)

        // These four render into one shared container, and their visibility flags are read again
        // just below.
        binding.orderStartAddressDateDistanceTariffPayment.orderStartAddressDate.renderOrderStartAddressDate(listItem.startAddressDateItem)
        binding.orderStartAddressDateDistanceTariffPayment.orderDistance.renderOrderDistance(listItem.distanceItem)
        binding.orderStartAddressDateDistanceTariffPayment.orderTariff.renderOrderTariff(listItem.tariffItem)
        binding.orderStartAddressDateDistanceTariffPayment.orderPayment.renderOrderPayment(listItem.paymentItem)
        // This runs after the four renders so that the container's constraints match which of its
        // four children are visible. The last argument is passed positionally as false.
        binding.orderStartAddressDateDistanceTariffPayment.updateStartAddressDistanceTariffPaymentConstraints(
            isStartAddressDateVisible = listItem.startAddressDateItem.isVisible,
            isDistanceVisible = listItem.distanceItem.isVisible,
            isTariffVisible = listItem.tariffItem.isVisible,
            isPaymentVisible = listItem.paymentItem.isVisible,
            false
        )

        binding.addressView.renderOrderListAddress(listItem.addressItem)
        binding.orderDistanceWay.renderOrderListDistanceWay(listItem.distanceWayItem)
        binding.chipGroup.renderOrderListAttributesProperties(listItem.attributePropertiesItem)
        // The comment block's title is always taken from the string resource, replacing any title
        // in the item.
        binding.orderComment.renderOrderTitleBodyBackgroundText(
            listItem.commentItem.copy(
                titleText = itemView.context.getString(R.string.comment)
            )
        )
        // The item is copied with this holder's twelve listeners, so whichever button the render
        // shows reports back through the constructor callbacks with the bound order's id.
        binding.buttonAccent.renderOrderListAccentButton(
            listItem.accentButtonItem.copy(
                acceptClickListener = acceptClickListener,
                acceptLongClickListener = acceptLongClickListener,
                acceptByTimeClickListener = acceptByTimeClickListener,
                acceptByTimeLongClickListener = acceptByTimeLongClickListener,
                getOrderClickListener = getOrderClickListener,
                getOrderLongClickListener = getOrderLongClickListener,
                getOrderConfirmClickListener = getOrderConfirmClickListener,
                getOrderConfirmLongClickListener = getOrderConfirmLongClickListener,
                inQueueClickListener = inQueueClickListener,
                inQueueLongClickListener = inQueueLongClickListener,
                inQueueConfirmClickListener = inQueueConfirmClickListener,
                inQueueConfirmLongClickListener = inQueueConfirmLongClickListener
            )
        )
        // The delayed-accept timer and the progress bar are rendered last and straight from the
        // item, with nothing overridden.
        binding.textDelayedAcceptTimer.renderOrderListDelayedAcceptTimer(listItem.delayedAcceptTimerItem)
        binding.progressBar.renderOrderListProgress(listItem.progressItem)
    }

}

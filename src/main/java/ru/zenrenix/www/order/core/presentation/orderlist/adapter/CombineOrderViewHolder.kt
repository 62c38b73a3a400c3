/*
 * Binds one combined-order entry of the order list into its card view, passing each part of the
 * item's render model to the matching sub-view through render extension functions. Click listeners
 * are built once per holder and do not capture an item. Each one reads the current item back from
 * itemView.tag at click time, so bind must store the item there. Every button action reports that
 * item's id along with a flag read once from a boolean resource. The top panel text, colour and
 * icon and the comment title are set here, replacing the values carried by the item.
 */
package ru.zenrenix.www.order.core.presentation.orderlist.adapter

import android.view.View
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder
import ru.zenrenix.www.order.R
import ru.zenrenix.www.order.core.presentation.orderlist.render.OrderListAccentButtonItem
import ru.zenrenix.www.order.core.presentation.orderlist.render.OrderListTopPanelItem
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
import ru.zenrenix.www.order.core.presentation.render.OrderTitleBodyBackgroundTextItem
import ru.zenrenix.www.order.core.presentation.render.renderOrderDistance
import ru.zenrenix.www.order.core.presentation.render.renderOrderPayment
import ru.zenrenix.www.order.core.presentation.render.renderOrderStartAddressDate
import ru.zenrenix.www.order.core.presentation.render.renderOrderTariff
import ru.zenrenix.www.order.core.presentation.render.renderOrderTitleBodyBackgroundText
import ru.zenrenix.www.order.databinding.OrderListCombineOrderBinding

/**
 * Each callback receives the order id, and for the button callbacks the Boolean argument is always
 * isUsedDoubleConfirmation, never a value taken from the item.
 */
class CombineOrderViewHolder(
    itemView: View,
    private val itemClick: (Long) -> Unit,
    private val onAcceptOrderClick: (Long, Boolean) -> Unit,
    private val onAcceptOrderByTimeClick: (Long, Boolean) -> Unit,
    private val onInQueueOrderClick: (Long, Boolean) -> Unit,
    private val onInQueueConfirmClick: (Long, Boolean) -> Unit,
    private val onGetOrderClick: (Long, Boolean) -> Unit,
    private val onGetOrderConfirmClick: (Long, Boolean) -> Unit,
) : BaseViewHolder<CombineOrderItem>(itemView) {

    private val binding: OrderListCombineOrderBinding = OrderListCombineOrderBinding.bind(itemView)
    /**
     * Read from resources once per holder at construction, so every bound item and every action
     * shares the same value.
     */
    private val isUsedDoubleConfirmation = itemView
        .context
        .resources
        .getBoolean(R.bool.use_double_confirm_order)

    /**
     * The listener resolves the item through the tag when clicked, so a recycled holder reports
     * the id of the item bound last. If the tag is null or is not a CombineOrderItem, as before
     * the first bind, the click does nothing.
     */
    private val acceptClickListener = View.OnClickListener {
        val item = (itemView.tag as? CombineOrderItem)
        item?.let {
            onAcceptOrderClick(item.id, isUsedDoubleConfirmation)
        }
    }
    /**
     * A long press fires the same callback as a tap. Returning true consumes the event, so the
     * framework does not also deliver a click for the same press.
     */
    private val acceptLongClickListener = View.OnLongClickListener {
        val item = (itemView.tag as? CombineOrderItem)
        item?.let {
            onAcceptOrderClick(item.id, isUsedDoubleConfirmation)
        }
        true
    }

    /**
     * The timed-accept, queue, queue-confirm, get-order and get-order-confirm pairs below repeat
     * the accept pattern, each routed to its own constructor callback.
     */
    private val acceptByTimeClickListener = View.OnClickListener {
        val item = (itemView.tag as? CombineOrderItem)
        item?.let {
            onAcceptOrderByTimeClick(item.id, isUsedDoubleConfirmation)
        }
    }
    private val acceptByTimeLongClickListener = View.OnLongClickListener {
        val item = (itemView.tag as? CombineOrderItem)
        item?.let {
            onAcceptOrderByTimeClick(item.id, isUsedDoubleConfirmation)
        }
        true
    }

    private val inQueueClickListener = View.OnClickListener {
        val item = (itemView.tag as? CombineOrderItem)
        item?.let {
            onInQueueOrderClick(item.id, isUsedDoubleConfirmation)
        }
    }
    private val inQueueLongClickListener = View.OnLongClickListener {
        val item = (itemView.tag as? CombineOrderItem)
        item?.let {
            onInQueueOrderClick(item.id, isUsedDoubleConfirmation)
        }
        true
    }

    private val inQueueConfirmClickListener = View.OnClickListener {
        val item = (itemView.tag as? CombineOrderItem)
        item?.let {
            onInQueueConfirmClick(item.id, isUsedDoubleConfirmation)
        }
    }
    private val inQueueConfirmLongClickListener = View.OnLongClickListener {
        val item = (itemView.tag as? CombineOrderItem)
        item?.let {
            onInQueueConfirmClick(item.id, isUsedDoubleConfirmation)
        }
        true
    }

    private val getOrderClickListener = View.OnClickListener {
        val item = (itemView.tag as? CombineOrderItem)
        item?.let {
            onGetOrderClick(item.id, isUsedDoubleConfirmation)
        }
    }
    private val getOrderLongClickListener = View.OnLongClickListener {
        val item = (itemView.tag as? CombineOrderItem)
        item?.let {
            onGetOrderClick(item.id, isUsedDoubleConfirmation)
        }
        true
    }

    private val getOrderConfirmClickListener = View.OnClickListener {
        val item = (itemView.tag as? CombineOrderItem)
        item?.let {
            onGetOrderConfirmClick(item.id, isUsedDoubleConfirmation)
        }
    }
    private val getOrderConfirmLongClickListener = View.OnLongClickListener {
        val item = (itemView.tag as? CombineOrderItem)
        item?.let {
            onGetOrderConfirmClick(item.id, isUsedDoubleConfirmation)
        }
        true
    }

    /**
     * A tap on the whole card opens the order by id only, without the double-confirmation flag. It
     * uses the same tag lookup, so it is a no-op until bind has run.
     */
    init {
        itemView.setOnClickListener {
            val item = (itemView.tag as? CombineOrderItem)
            item?.let {
                itemClick(item.id)
            }
        }
    }

    override fun bind(listItem: CombineOrderItem) {
        // This must come first, because every listener above finds its order through this tag.
        itemView.tag = listItem

        binding.root.renderOrderListCardBackground(listItem.cardBackgroundItem)

        // The item's topPanelItem is copied with its text, colour and icon replaced. For a
        // combineOrderSize of 3 the text becomes the combine_order string followed by " (3)".
        // String.format uses the default locale.
        binding.orderTopPanel.renderOrderListTopPanel(
            listItem.topPanelItem.copy(
                text = String.format(
                    "%s (%s)",
                    itemView.context.getString(R.string.combine_order),
                    listItem.combineOrderSize,
                ),
                colorResId = R.color.Green_0,
                imageResId = R.drawable.ic_combine,
            ),
        )

        binding.orderInformationMessage.renderOrderListInformationMessage(listItem.informationMessageItem)

        // The four blocks are rendered first, so each one applies its own item. The constraint
        // update below then reads the same items' isVisible flags.
        binding.orderStartAddressDateDistanceTariffPayment.orderStartAddressDate
            .renderOrderStartAddressDate(listItem.startAddressDateItem)
        binding.orderStartAddressDateDistanceTariffPayment.orderDistance
            .renderOrderDistance(listItem.distanceItem)
        binding.orderStartAddressDateDistanceTariffPayment.orderTariff
            .renderOrderTariff(listItem.tariffItem)
        binding.orderStartAddressDateDistanceTariffPayment.orderPayment
            .renderOrderPayment(listItem.paymentItem)

        // The common sum text is always reported as hidden for combined orders, whatever the item
        // holds.
        binding.orderStartAddressDateDistanceTariffPayment.updateStartAddressDistanceTariffPaymentConstraints(
            isStartAddressDateVisible = listItem.startAddressDateItem.isVisible,
            isDistanceVisible = listItem.distanceItem.isVisible,
            isTariffVisible = listItem.tariffItem.isVisible,
            isPaymentVisible = listItem.paymentItem.isVisible,
            isCommonTextSumVisible = false,
        )

        binding.addressView.renderOrderListAddress(listItem.addressItem)

        binding.orderDistanceWay.renderOrderListDistanceWay(listItem.distanceWayItem)
        binding.chipGroup.renderOrderListAttributesProperties(listItem.attributePropertiesItem)

        // The title always comes from the comment string resource, overriding any titleText in
        // commentItem. The body and background still come from the item.
        binding.orderComment.renderOrderTitleBodyBackgroundText(
            listItem.commentItem.copy(
                titleText = itemView.context.getString(R.string.comment),
            ),
        )

        // The holder's twelve prebuilt listeners are put into a copy of accentButtonItem,
        // replacing any listeners it carried. The render function decides which button appears,
        // but any click still goes through the tag lookup above.
        binding.buttonAccent.renderOrderListAccentButton(
            listItem.accentButtonItem.copy(
                acceptClickListener = acceptClickListener,
                acceptLongClickListener = acceptLongClickListener,
                acceptByTimeClickListener = acceptByTimeClickListener,
                acceptByTimeLongClickListener = acceptByTimeLongClickListener,
                inQueueClickListener = inQueueClickListener,
                inQueueLongClickListener = inQueueLongClickListener,
                inQueueConfirmClickListener = inQueueConfirmClickListener,
                inQueueConfirmLongClickListener = inQueueConfirmLongClickListener,
                getOrderClickListener = getOrderClickListener,
                getOrderLongClickListener = getOrderLongClickListener,
                getOrderConfirmClickListener = getOrderConfirmClickListener,
                getOrderConfirmLongClickListener = getOrderConfirmLongClickListener,
            ),
        )

        // The delayed-accept timer and the progress bar are rendered directly from the item, with
        // no values overridden here.
        binding.textDelayedAcceptTimer.renderOrderListDelayedAcceptTimer(listItem.delayedAcceptTimerItem)

        binding.progressBar.renderOrderListProgress(listItem.progressItem)
    }

}

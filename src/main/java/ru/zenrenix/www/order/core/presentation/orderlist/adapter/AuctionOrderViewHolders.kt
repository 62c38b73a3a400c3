/*
 * Fills cards for auction and special equipment orders, both of which reuse the regular order
 * layout. Each holder hides the views it never uses once, in init. On every bind, it stores the
 * item in the view's tag and renders each section from that item. The click listener set in init
 * reads the item back from the tag, so a recycled view reports the id of the item last bound to
 * it. The text, colour and icon of the top panel are fixed per card type and replace whatever the
 * item carries.
 */
package ru.zenrenix.www.order.core.presentation.orderlist.adapter

import android.view.View
import androidx.core.view.isVisible
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder
import ru.zenrenix.www.order.R
import ru.zenrenix.www.order.core.presentation.orderlist.render.renderOrderListAddress
import ru.zenrenix.www.order.core.presentation.orderlist.render.renderOrderListAttributesProperties
import ru.zenrenix.www.order.core.presentation.orderlist.render.renderOrderListCardBackground
import ru.zenrenix.www.order.core.presentation.orderlist.render.renderOrderListDistanceWay
import ru.zenrenix.www.order.core.presentation.orderlist.render.renderOrderListInformationMessage
import ru.zenrenix.www.order.core.presentation.orderlist.render.renderOrderListTopPanel
import ru.zenrenix.www.order.core.presentation.orderlist.render.updateStartAddressDistanceTariffPaymentConstraints
import ru.zenrenix.www.order.core.presentation.render.OrderDistanceItem
import ru.zenrenix.www.order.core.presentation.render.OrderPaymentItem
import ru.zenrenix.www.order.core.presentation.render.OrderTariffItem
import ru.zenrenix.www.order.core.presentation.render.renderOrderDistance
import ru.zenrenix.www.order.core.presentation.render.renderOrderPayment
import ru.zenrenix.www.order.core.presentation.render.renderOrderStartAddressDate
import ru.zenrenix.www.order.core.presentation.render.renderOrderTariff
import ru.zenrenix.www.order.core.presentation.render.renderOrderTitleBodyBackgroundText
import ru.zenrenix.www.order.databinding.OrderListRegularOrderBinding

/**
 * An auction card in the regular card's layout, without its buttons; a tap opens the auction.
 */
class AuctionOrderViewHolder(
    itemView: View,
    private val itemClick: (Long) -> Unit
) : BaseViewHolder<AuctionOrderItem>(itemView) {

    /**
     * The auction card binds the regular order layout, so views it has no use for still exist and
     * must be hidden rather than left out.
     */
    private val binding = OrderListRegularOrderBinding.bind(itemView)

    init {
        // The listener is set once and finds the item through the tag written in bind; before the
        // first bind the cast gives null and a tap does nothing.
        itemView.setOnClickListener { (itemView.tag as? AuctionOrderItem)?.let { itemClick(it.id) } }
        // These views are hidden only here and bind never shows them again, so the auction card
        // has no accept button, delayed accept timer or progress bar.
        binding.buttonAccent.isVisible = false
        binding.textDelayedAcceptTimer.isVisible = false
        binding.progressBar.isVisible = false
    }

    override fun bind(listItem: AuctionOrderItem) {
        itemView.tag = listItem
        binding.root.renderOrderListCardBackground(listItem.cardBackgroundItem)
        // Of the item's top panel, only isVisible is kept; text, colour and icon become the
        // auction label, Blue_1 and the clock icon.
        binding.orderTopPanel.renderOrderListTopPanel(
            listItem.topPanelItem.copy(
                text = itemView.context.getString(R.string.auction_order),
                colorResId = R.color.Blue_1,
                imageResId = R.drawable.ic_clock_2
            )
        )
        binding.orderInformationMessage.renderOrderListInformationMessage(listItem.informationMessageItem)
        with(binding.orderStartAddressDateDistanceTariffPayment) {
            orderStartAddressDate.renderOrderStartAddressDate(listItem.startAddressDateItem)
            orderDistance.renderOrderDistance(listItem.distanceItem)
            orderTariff.renderOrderTariff(listItem.tariffItem)
            orderPayment.renderOrderPayment(listItem.paymentItem)
            // The four sections set their own visibility first, and then the shared row is
            // rearranged from the same four flags so that the visible parts line up. The common
            // sum text is never shown on this card.
            updateStartAddressDistanceTariffPaymentConstraints(
                isStartAddressDateVisible = listItem.startAddressDateItem.isVisible,
                isDistanceVisible = listItem.distanceItem.isVisible,
                isTariffVisible = listItem.tariffItem.isVisible,
                isPaymentVisible = listItem.paymentItem.isVisible,
                isCommonTextSumVisible = false
            )
        }
        binding.addressView.renderOrderListAddress(listItem.addressItem)
        binding.orderDistanceWay.renderOrderListDistanceWay(listItem.distanceWayItem)
        binding.chipGroup.renderOrderListAttributesProperties(listItem.attributePropertiesItem)
        // The comment always gets its localized title, yet the block still hides when the item is
        // not visible or its body is blank.
        binding.orderComment.renderOrderTitleBodyBackgroundText(
            listItem.commentItem.copy(titleText = itemView.context.getString(R.string.comment))
        )
    }
}

/**
 * A special equipment card: start time, addresses and attributes in the regular card's layout.
 */
class SpecialEquipmentOrderViewHolder(
    itemView: View,
    private val itemClick: (Long) -> Unit
) : BaseViewHolder<SpecialEquipmentOrderItem>(itemView) {

    private val binding = OrderListRegularOrderBinding.bind(itemView)

    init {
        itemView.setOnClickListener { (itemView.tag as? SpecialEquipmentOrderItem)?.let { itemClick(it.id) } }
        // The special equipment card never shows the information message, trip length, comment or
        // action views. They are hidden once here because bind never touches them.
        binding.orderInformationMessage.root.isVisible = false
        binding.orderDistanceWay.isVisible = false
        binding.orderComment.root.isVisible = false
        binding.buttonAccent.isVisible = false
        binding.textDelayedAcceptTimer.isVisible = false
        binding.progressBar.isVisible = false
    }

    override fun bind(listItem: SpecialEquipmentOrderItem) {
        itemView.tag = listItem
        binding.root.renderOrderListCardBackground(listItem.cardBackgroundItem)
        binding.orderTopPanel.renderOrderListTopPanel(
            listItem.topPanelItem.copy(
                text = itemView.context.getString(R.string.special_equipment_order),
                colorResId = R.color.Blue_1,
                imageResId = R.drawable.ic_clock_2
            )
        )
        with(binding.orderStartAddressDateDistanceTariffPayment) {
            orderStartAddressDate.renderOrderStartAddressDate(listItem.startAddressDateItem)
            // Distance, tariff and payment are reset with default items, and the tariff default is
            // not visible. The constraint update below is told that all three are hidden, while
            // only the start date follows the item.
            orderDistance.renderOrderDistance(OrderDistanceItem())
            orderTariff.renderOrderTariff(OrderTariffItem())
            orderPayment.renderOrderPayment(OrderPaymentItem())
            updateStartAddressDistanceTariffPaymentConstraints(
                isStartAddressDateVisible = listItem.startAddressDateItem.isVisible,
                isDistanceVisible = false,
                isTariffVisible = false,
                isPaymentVisible = false,
                isCommonTextSumVisible = false
            )
        }
        binding.addressView.renderOrderListAddress(listItem.addressItem)
        binding.chipGroup.renderOrderListAttributesProperties(listItem.attributePropertiesItem)
    }
}

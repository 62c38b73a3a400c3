/*
 * Binds one order-history row. bind stores the item in the view's tag, then fills in the order
 * number, the state badges, the finish time, the payment block and the departure address.
 * Formatting, tinted icons and address parsing come from the constructor lambdas. The settings
 * lambda is called on every bind, so visibility follows whatever OrderSettings it returns at that
 * moment. The click listener is set once in init and reads the tag, so a recycled holder reports
 * the item it was last bound to.
 */
package ru.zenrenix.www.ordershistory.ordershistorylist.presentation.adapter

import android.graphics.drawable.Drawable
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import java.util.Locale
import ru.zenrenix.www.core.data.ordershistory.OrderHistoryItem
import ru.zenrenix.www.core.domain.order.OrderAccessType
import ru.zenrenix.www.core.domain.order.OrderSettings
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder
import ru.zenrenix.www.ordershistory.R
import ru.zenrenix.www.ordershistory.databinding.ItemOrdersHistoryBinding
import ru.zenrenix.www.ordershistory.utils.NumberUtils

class OrderHistoryItemViewHolder(
    itemView: View,
    private val itemClick: (OrderHistoryOrderItem) -> Unit,
    private val timeFormatter: (time: Int, timeOffset: Int) -> String,
    private val currencyFormatter: (amount: Float, currency: String?) -> String,
    private val painter: (icon: Int, tint: Int) -> Drawable?,
    private val addressParser: (OrderHistoryOrderItem) -> Pair<String, String?>?,
    private val orderHistorySettings: () -> OrderSettings?,
    private val corporate: Boolean
) :
    BaseViewHolder<OrderHistoryOrderItem>(itemView) {

    private val binding = ItemOrdersHistoryBinding.bind(itemView)

    private val context = itemView.context

    init {
        // Registered once per holder. The item is looked up at click time, so rebinding needs no
        // new listener. A tag that is null or of another type produces no callback.
        itemView.setOnClickListener {
            itemView.tag.let {
                if (it is OrderHistoryOrderItem) {
                    itemClick.invoke(it)
                }
            }
        }
    }

    override fun bind(listItem: OrderHistoryOrderItem) {
        // The tag is stored here because the click listener in init takes its item from it.
        itemView.tag = listItem

        setIdentity(listItem)
        setState(listItem)
        setFinishTime(listItem)
        setPayments(listItem)
        setAddresses(listItem)
    }

    private fun setState(listItem: OrderHistoryOrderItem) {
        // A null list and an empty list both hide the combined group. A list of three part ids
        // shows the combine text followed by "(3)".
        if (listItem.combinedOrderPartsIds.isNullOrEmpty()) {
            binding.combinedOrderGroup.visibility = View.GONE
        } else {
            binding.combinedOrderGroup.visibility = View.VISIBLE
            binding.combinedOrderMsg.text =
                "${context.getText(R.string.combine_order)} (${listItem.combinedOrderPartsIds?.size ?: 0})"
        }
        val isSpecialOrderGroup =
            binding.spTransportGroup
        isSpecialOrderGroup.isVisible = listItem.isSpecialTransportOrder
        // Completed orders show no state. Every other order gets the cancelled-payment label and
        // dot. The text is also cleared so a recycled row does not keep the old label.
        if (listItem.isCompletedOrder) {
            binding.filterItemState.text = null
            binding.filterItemState.visibility = View.GONE
            binding.filterItemStateDot.visibility = View.GONE
        } else {
            binding.filterItemState.setText(R.string.s_reason_payment_cancelled)
            binding.filterItemState.visibility = View.VISIBLE
            binding.filterItemStateDot.visibility = View.VISIBLE
        }
    }

    private fun setFinishTime(listItem: OrderHistoryOrderItem) {
        binding.historyItemOrderTime.text = this.timeFormatter.invoke(
            listItem.finishTime,
            listItem.timeOffset
        )
    }

    private fun setPayments(listItem: OrderHistoryOrderItem) {
        // Any one of these conditions hides the whole amount block. The else branch makes each
        // view visible again because a recycled holder may have hidden it. The bonus icon's
        // visibility is decided by showBonusIcon instead.
        if (corporate || listItem.isSpecialTransportOrder || isSumAccessGranted().not()) {
            binding.historyItemHeaderAmntSup.visibility = View.GONE
            binding.historyItemOrderAmnt.visibility = View.GONE
            binding.historyItemOrderBonusIcon.visibility = View.GONE
            binding.historyItemOrderPaymentType.visibility = View.GONE
        } else {
            binding.historyItemHeaderAmntSup.visibility = View.VISIBLE
            binding.historyItemOrderAmnt.visibility = View.VISIBLE
            binding.historyItemOrderPaymentType.visibility = View.VISIBLE
            binding.historyItemHeaderAmntSup.text = context.getText(R.string.s_profit)

            val amount = listItem.getAmount()
            binding.historyItemOrderAmnt.text = currencyFormatter(
                amount,
                listItem.currency
            )

            // Only a strictly positive amount uses the title colour. An amount of exactly 0 is
            // drawn in red, the same as a negative one.
            val colorRes = if (amount > 0) {
                R.color.title
            } else {
                R.color.Red_3
            }
            binding.historyItemOrderAmnt
                .setTextColor(ContextCompat.getColor(context, colorRes))
            binding.historyItemOrderBonusIcon.isVisible = showBonusIcon(listItem)
            binding.historyItemOrderPaymentType.setImageDrawable(getPaymentIcon(listItem))

            // Cashless orders size the payment icon with the uikit padding dimensions, and other
            // orders use the history item payment dimensions. Both branches assign layoutParams
            // back, so a recycled row never keeps the previous row's size.
            if (listItem.cashlessSum > 0) {
                val params = binding.historyItemOrderPaymentType.layoutParams
                params.width =
                    context.resources.getDimension(R.dimen.uikit_padding_36)
                        .toInt()
                params.height =
                    context.resources.getDimension(R.dimen.uikit_padding_28)
                        .toInt()
                binding.historyItemOrderPaymentType.layoutParams = params
            } else {
                val params = binding.historyItemOrderPaymentType.layoutParams
                params.width =
                    context.resources.getDimension(R.dimen.history_item_order_payment_width)
                        .toInt()
                params.height =
                    context.resources.getDimension(R.dimen.history_item_order_payment_height)
                        .toInt()
                binding.historyItemOrderPaymentType.layoutParams = params
            }
        }
    }

    /**
     * The displayed amount comes from NumberUtils.getClearProfit, given the completion flag, the
     * raw amount and the additional operator sum.
     */
    private fun OrderHistoryOrderItem.getAmount(): Float {
        return NumberUtils.getClearProfit(
            isCompletedOrder = isCompletedOrder,
            amount = amount,
            operatorSum = additionalOperSum,
        )
    }

    /**
     * A combined order never shows the bonus icon, even when its bonus sum is positive.
     */
    private fun showBonusIcon(item: OrderHistoryOrderItem) =
        item.bonusSum > 0.0f && !item.isCombined

    private fun isSumAccessGranted(): Boolean {
        val orderHistorySettings = orderHistorySettings.invoke()

        // If the lambda returns null settings, sums are hidden.
        return if (orderHistorySettings != null) {
            !corporate && orderHistorySettings.sumAccess != OrderAccessType.DISABLED
        } else {
            false
        }
    }

    /**
     * The branches are checked in order: combined orders get no icon, then a positive bank-card
     * sum, then a positive cashless sum, and otherwise the cash icon. paymentPaySystem is compared
     * with PaySystem ordinals, so the stored int must follow the enum's declaration order. Any
     * unmatched value falls back to the tinted bank card.
     */
    private fun getPaymentIcon(listItem: OrderHistoryOrderItem): Drawable? =
        when {
            listItem.isCombined -> null

            listItem.bankCardSum > 0.0 ->
                when (listItem.paymentPaySystem) {
                    OrderHistoryItem.PaySystem.GOOGLE_PAY.ordinal ->
                        AppCompatResources.getDrawable(context, R.drawable.ic_google_pay_mark)
                    OrderHistoryItem.PaySystem.APPLE_PAY.ordinal ->
                        AppCompatResources.getDrawable(context, R.drawable.ic_apple_pay_logo)
                    OrderHistoryItem.PaySystem.QR.ordinal ->
                        painter(R.drawable.ic_qr_code, R.color.Green_3)
                    OrderHistoryItem.PaySystem.SBER_PAY.ordinal ->
                        AppCompatResources.getDrawable(context, R.drawable.ic_sber_pay)
                    else -> painter(R.drawable.ic_bank_card_2, R.color.Blue_1)
                }

            listItem.cashlessSum > 0 ->
                painter(R.drawable.ic_case, R.color.Orange_0)

            else -> painter(R.drawable.ic_cash, R.color.Green_3)
        }

    private fun setAddresses(listItem: OrderHistoryOrderItem) {
        val departure: Pair<String, String?>? = this.addressParser.invoke(listItem)

        // If the parser returns null, the title is empty and the subtitle is hidden. An empty
        // subtitle string is also hidden, and its text is set to null.
        binding.historyItemDepartureTitle.text = departure?.first ?: ""
        binding.historyItemDepartureSubtitle.text = departure?.second.orEmpty().ifEmpty { null }
        binding.historyItemDepartureSubtitle.isVisible = departure?.second.isNullOrEmpty().not()
    }

    private fun setIdentity(listItem: OrderHistoryOrderItem) {
        // Locale.US keeps the digits ASCII whatever the device locale is, so id 1234 shows as
        // "№1234". The text is set even when the view ends up hidden.
        binding.historyItemIdentity.text = String.format(Locale.US, "№%d", listItem.id)

        binding.historyItemIdentity.isVisible = needToShowOrderId()
    }

    private fun needToShowOrderId(): Boolean {
        val settings = orderHistorySettings.invoke()
        // The order number is shown only when settings exist and have isOrderIdEnabled set.
        return settings != null && settings.isOrderIdEnabled
    }
}

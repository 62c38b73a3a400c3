/*
 * Renders the start date, distance to start, tariff, payment and titled comment blocks of an
 * order. The extension functions forward their binding to top-level functions with the same
 * parameters. JvmName gives the distance and tariff extensions their own JVM names, because
 * otherwise they would have the same signature as those top-level functions.
 */
package ru.zenrenix.www.order.core.presentation.render

import androidx.core.view.isVisible
import ru.zenrenix.www.order.R
import ru.zenrenix.www.order.databinding.OrderDistanceBinding
import ru.zenrenix.www.order.databinding.OrderPaymentBinding
import ru.zenrenix.www.order.databinding.OrderStartAddressDateBinding
import ru.zenrenix.www.order.databinding.OrderTariffBinding
import ru.zenrenix.www.order.databinding.OrderTitleBodyBackgroundTextBinding

fun OrderStartAddressDateBinding.renderOrderStartAddressDate(item: OrderStartAddressDateItem) =
    renderOrderStartAddressDate(this, item)

fun OrderPaymentBinding.renderOrderPayment(item: OrderPaymentItem) = renderOrderPayment(this, item)

/** Distance to the start address, with the time to get there when it is known. */
@JvmName("renderOrderDistanceOfOrderDistanceBinding")
fun OrderDistanceBinding.renderOrderDistance(item: OrderDistanceItem) = renderOrderDistance(this, item)

fun renderOrderDistance(binding: OrderDistanceBinding, item: OrderDistanceItem) = with(binding) {
    root.isVisible = item.isVisible
    val context = root.context
    // A negative distance clears the text, while visibility still follows isVisible. Example: a
    // distance of 2.0 with a timeToStartAddress of 7 uses order_distance_way_time; a time of 0
    // shows only the distance.
    textView.text = if (item.distanceToStartAddress < 0f) {
        null
    } else {
        val distance = context.getString(
            if (item.isUsedMiles) R.string.order_distance_miles else R.string.order_distance_km,
            item.distanceToStartAddress
        )
        if (item.timeToStartAddress > 0) {
            context.getString(R.string.order_distance_way_time, distance, item.timeToStartAddress)
        } else {
            distance
        }
    }
}

/** A market order shows its market tariff; an auction order has none of its own. */
@JvmName("renderOrderTariffOfOrderTariffBinding")
fun OrderTariffBinding.renderOrderTariff(item: OrderTariffItem, onClick: (() -> Unit)? = null) =
    renderOrderTariff(this, item, onClick)

fun renderOrderTariff(binding: OrderTariffBinding, item: OrderTariffItem, onClick: (() -> Unit)? = null) = with(binding) {
    root.isVisible = item.isVisible
    // Example: a market order with a blank marketTariff falls back to tariff.
    textView.text = if (item.isMarketOrder && item.marketTariff.isNotBlank()) item.marketTariff else item.tariff
    // The listener is cleared when onClick is null, so a reused view keeps no earlier tap handler.
    if (onClick != null) root.setOnClickListener { onClick() } else root.setOnClickListener(null)
}

fun OrderTitleBodyBackgroundTextBinding.renderOrderTitleBodyBackgroundText(item: OrderTitleBodyBackgroundTextItem) {
    // The block hides when it is not visible or its body is blank, whatever the title says.
    root.isVisible = item.isVisible && item.body.isNotBlank()
    textTitle.text = item.titleText
    textTitle.isVisible = item.titleText.isNotBlank()
    textBody.text = item.body
    // An expanded body has no line limit. A collapsed one uses bodyMaxLines, whose default is also
    // Int.MAX_VALUE.
    textBody.maxLines = if (item.isBodyExpanded) Int.MAX_VALUE else item.bodyMaxLines
}

/*
 * Renders the blocks of the order details: client, properties, titled text lines, order id, trip
 * length and attribute chips. Each function sets the visibility of its block from its item, so a
 * block that is switched off or has no data hides itself. Client and properties forward the
 * binding to top-level functions of the same name.
 */
package ru.zenrenix.www.order.core.presentation.render

import android.content.res.ColorStateList
import android.view.LayoutInflater
import androidx.core.view.isVisible
import ru.zenrenix.www.core.domain.attributes.Attribute
import ru.zenrenix.www.core.presentation.utils.textColorOnBackgroundColor
import ru.zenrenix.www.order.R
import ru.zenrenix.www.order.databinding.OrderAttributesBinding
import ru.zenrenix.www.order.databinding.OrderClientBinding
import ru.zenrenix.www.order.databinding.OrderDistanceWayBinding
import ru.zenrenix.www.order.databinding.OrderIdBinding
import ru.zenrenix.www.order.databinding.OrderListAttributeBinding
import ru.zenrenix.www.order.databinding.OrderPropertiesBinding
import ru.zenrenix.www.order.databinding.OrderTitleBodyTextBinding

fun OrderClientBinding.renderOrderClient(item: OrderClientItem, onPhoneClick: () -> Unit, onChatClick: () -> Unit) =
    renderOrderClient(this, item, onPhoneClick, onChatClick)

fun OrderPropertiesBinding.renderOrderProperties(item: OrderPropertiesItem) = renderOrderProperties(this, item)

fun OrderTitleBodyTextBinding.renderOrderTitleBodyText(item: OrderTitleBodyTextItem) {
    // An enabled line with a blank body still hides.
    root.isVisible = item.isEnabled && item.body.isNotBlank()
    textTitle.text = item.title
    textBody.text = item.body
}

fun OrderIdBinding.renderOrderId(item: OrderIdItem) {
    root.isVisible = item.isEnabled
    // The order id follows the localized label, with a space between them.
    textView.text = "${root.context.getString(R.string.s_description_order)} ${item.orderId}"
}

/**
 * The trip's length needs the finish address and distance access; its time needs time access. With
 * neither, the line is hidden.
 */
fun OrderDistanceWayBinding.renderOrderDistanceWay(item: OrderDistanceWayItem) {
    val context = root.context
    // Example: with the finish address and distance enabled and a distanceWay of 3.5, a formatted
    // distance results. A distance of 0, or either flag off, leaves it null.
    val distance = if (item.isFinishAddressEnabled && item.isDistanceWayEnabled && item.distanceWay > 0f) {
        context.getString(if (item.isUsedMiles) R.string.order_distance_miles else R.string.order_distance_km, item.distanceWay)
    } else null
    val isTimeVisible = item.isDistanceWayTimeEnabled && item.distanceWayTime > 0
    root.isVisible = distance != null || isTimeVisible
    // Both parts use the combined format, time alone uses the minute string, and with neither the
    // text is cleared while the root is hidden above.
    textView.text = when {
        distance != null && isTimeVisible -> context.getString(R.string.order_distance_way_time, distance, item.distanceWayTime)
        distance != null -> distance
        isTimeVisible -> context.getString(R.string.minute, item.distanceWayTime)
        else -> null
    }
}

/**
 * One chip per attribute, coloured like in the order list. Once the order is accepted, the meeting
 * attribute's chip opens the meeting sign.
 */
fun OrderAttributesBinding.renderOrderAttributes(
    attributes: List<Attribute>,
    meetingAttributeId: Int,
    isMeetingAttributeEnabled: Boolean,
    onMeetingClick: () -> Unit
) {
    val inflater = LayoutInflater.from(root.context)
    root.isVisible = attributes.isNotEmpty()
    // Old chips are removed first so that rendering again does not stack them. An empty list
    // leaves the group empty and hidden.
    chipGroupAttributes.removeAllViews()
    attributes.forEach { attribute ->
        val chip = OrderListAttributeBinding.inflate(inflater).chipOrderAttribute
        chip.text = attribute.name
        // The text colour is picked for the attribute's shortNameColor, which is also the chip
        // background.
        chip.setTextColor(textColorOnBackgroundColor(attribute.shortNameColor))
        chip.chipBackgroundColor = ColorStateList.valueOf(attribute.shortNameColor)
        // Only the chip whose remoteId equals meetingAttributeId gets a listener, and only while
        // the meeting attribute is enabled.
        if (isMeetingAttributeEnabled && attribute.remoteId == meetingAttributeId) {
            chip.setOnClickListener { onMeetingClick() }
        }
        chipGroupAttributes.addView(chip)
    }
}

/*
 * Shows an order's start time, prefixed by its zone offset, or clears the text when no real time
 * is set.
 */
package ru.zenrenix.www.order.core.presentation.render

import androidx.core.view.isVisible
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import ru.zenrenix.www.order.databinding.OrderStartAddressDateBinding

private const val DATE_FORMAT = "HH:mm dd.MM.yy"

fun renderOrderStartAddressDate(
    binding: OrderStartAddressDateBinding,
    item: OrderStartAddressDateItem
) {
    val dtf = DateTimeFormatter.ofPattern(DATE_FORMAT)
    with(binding) {
        root.isVisible = item.isVisible
        // LocalDateTime.MIN marks a missing time, and the text is then cleared. Otherwise
        // zoneOffset is prepended with no separator to a value formatted as "HH:mm dd.MM.yy".
        textView.text = if (item.startAddressDate > LocalDateTime.MIN) {
            item.zoneOffset + dtf.format(item.startAddressDate)
        } else {
            null
        }
    }
}

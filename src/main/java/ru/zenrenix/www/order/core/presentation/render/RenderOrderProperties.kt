/*
 * Rebuilds a row of chips describing an order's traits. On each call the container is emptied
 * first, then one chip is inflated and added per true flag in a fixed order: market, mobile app,
 * prize, intercity or country, and hourly. A local flag records whether any chip was added, and
 * the container is hidden when the item is disabled or no chip was added.
 */
package ru.zenrenix.www.order.core.presentation.render

import android.view.LayoutInflater
import androidx.core.view.isGone
import ru.zenrenix.www.order.R
import ru.zenrenix.www.order.databinding.OrderPropertiesBinding
import ru.zenrenix.www.order.databinding.OrderPropertyBinding

fun renderOrderProperties(
    binding: OrderPropertiesBinding,
    propertiesItem: OrderPropertiesItem
) {
    val inflater = LayoutInflater.from(binding.root.context)

    var hasVisibleProperties = false
    // Clearing first is needed because the same container is rendered repeatedly. Without it,
    // chips from earlier renders would pile up.
    binding.orderProperties.removeAllViews()

    if (propertiesItem.isEnabled) {
        if (propertiesItem.isMarketOrder) {
            // Each chip is inflated without a parent, and the container supplies its layout params
            // when it is added.
            val orderPropertyBinding = OrderPropertyBinding.inflate(inflater).apply {
                chipView.text = binding.root.context.getString(R.string.center_exchange_orders)
                chipView.setChipIconResource(R.drawable.ic_oec)
            }
            binding.orderProperties.addView(orderPropertyBinding.root)
            hasVisibleProperties = true
        }
        if (propertiesItem.isMobileAppOrder) {
            val orderPropertyBinding = OrderPropertyBinding.inflate(inflater).apply {
                chipView.text = binding.root.context.getString(R.string.order_from_application)
                chipView.setChipIconResource(R.drawable.ic_smart_phone)
            }
            binding.orderProperties.addView(orderPropertyBinding.root)
            hasVisibleProperties = true
        }
        if (propertiesItem.isPrizeOrder) {
            val orderPropertyBinding = OrderPropertyBinding.inflate(inflater).apply {
                chipView.text = binding.root.context.getString(R.string.order_comment_prize)
                chipView.setChipIconResource(R.drawable.ic_prize)
            }
            binding.orderProperties.addView(orderPropertyBinding.root)
            hasVisibleProperties = true
        }
        // Intercity and country are mutually exclusive here. Intercity is checked first, so at
        // most one of the two chips appears.
        val (textId, iconId) = when {
            propertiesItem.isBetweenCityOrder -> Pair(
                R.string.order_comment_intercity,
                R.drawable.ic_intercity
            )

            propertiesItem.isCountryOrder -> Pair(R.string.order_comment_country, R.drawable.ic_country)

            else -> Pair(null, null)
        }
        // Both ids are null only in the else branch, when neither flag is set.
        if (textId != null && iconId != null) {
            val orderPropertyBinding = OrderPropertyBinding.inflate(inflater).apply {
                chipView.text = binding.root.context.getString(textId)
                chipView.setChipIconResource(iconId)
            }
            binding.orderProperties.addView(orderPropertyBinding.root)
            hasVisibleProperties = true
        }
        if (propertiesItem.isHourlyOrder) {
            val orderPropertyBinding = OrderPropertyBinding.inflate(inflater).apply {
                chipView.text = binding.root.context.getString(R.string.order_str_hourly)
                chipView.setChipIconResource(R.drawable.ic_hourly)
            }
            binding.orderProperties.addView(orderPropertyBinding.root)
            hasVisibleProperties = true
        }
    }

    // Example: enabled with no flags set leaves the container empty and hidden. Disabled hides it
    // regardless of the flags.
    binding.orderProperties.isGone = !propertiesItem.isEnabled || !hasVisibleProperties
}

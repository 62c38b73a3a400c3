/*
 * Fills a ChipGroup with the chips for one order list item: a coloured text chip for each
 * attribute, then icon-only chips for the order's flags. The group is cleared first, so each call
 * rebuilds it from the item alone and can be repeated on the same view. The chips are added in a
 * fixed order: attributes in list order, then comment, market, mobile app, prize, intercity or
 * country, and hourly. Each flag chip needs both its feature switch and the order's own flag to be
 * true. The ChipGroup extension at the end only forwards to the plain function.
 */
package ru.zenrenix.www.order.core.presentation.orderlist.render

import android.content.res.ColorStateList
import android.view.LayoutInflater
import androidx.core.view.isVisible
import com.google.android.material.chip.ChipGroup
import ru.zenrenix.www.core.presentation.utils.textColorOnBackgroundColor
import ru.zenrenix.www.order.R
import ru.zenrenix.www.order.databinding.OrderListAttributeBinding

/**
 * Builds every chip whether or not the group ends up visible, so a hidden group still holds the
 * current chips when it is shown later.
 */
fun renderOrderListAttributesProperties(chipGroup: ChipGroup, item: OrderListAttributePropertiesItem) {
    val inflater = LayoutInflater.from(chipGroup.context)
    chipGroup.isVisible = item.isVisible
    // Without this, each repeated call on the same group would add its chips after the chips left
    // by the previous call.
    chipGroup.removeAllViews()

    item.attributes.forEach { orderListAttribute ->
        val chipBinding = OrderListAttributeBinding.inflate(inflater)
        chipBinding.chipOrderAttribute.text = orderListAttribute.shortName
        // The text colour is derived from the same colour that is used as the chip background, so
        // the text colour follows whatever shortNameColor the attribute carries.
        chipBinding.chipOrderAttribute.setTextColor(textColorOnBackgroundColor(orderListAttribute.shortNameColor))
        // valueOf gives a state list with this one colour for every state, so pressed or checked
        // states do not change the background.
        chipBinding.chipOrderAttribute.chipBackgroundColor = ColorStateList.valueOf(orderListAttribute.shortNameColor)
        chipGroup.addView(chipBinding.root)
    }

    // Icon-only chips have their text padding set to zero and a transparent background, so only
    // the drawable is visible; the same five steps repeat for each flag below.
    if (item.isShowCommentIcon) {
        val chipBinding = OrderListAttributeBinding.inflate(inflater)
        chipBinding.chipOrderAttribute.textStartPadding = 0F
        chipBinding.chipOrderAttribute.textEndPadding = 0F
        chipBinding.chipOrderAttribute.setChipIconResource(R.drawable.ic_comment)
        chipBinding.chipOrderAttribute.setChipBackgroundColorResource(android.R.color.transparent)
        chipGroup.addView(chipBinding.root)
    }

    if (item.isMarketOrderEnabled && item.isMarketOrder) {
        val chipBinding = OrderListAttributeBinding.inflate(inflater)
        chipBinding.chipOrderAttribute.textStartPadding = 0F
        chipBinding.chipOrderAttribute.textEndPadding = 0F
        chipBinding.chipOrderAttribute.setChipIconResource(R.drawable.ic_oec)
        chipBinding.chipOrderAttribute.setChipBackgroundColorResource(android.R.color.transparent)
        chipGroup.addView(chipBinding.root)
    }

    if (item.isMobileAppOrderEnabled && item.isMobileAppOrder) {
        val chipBinding = OrderListAttributeBinding.inflate(inflater)
        chipBinding.chipOrderAttribute.textStartPadding = 0F
        chipBinding.chipOrderAttribute.textEndPadding = 0F
        chipBinding.chipOrderAttribute.setChipIconResource(R.drawable.ic_smart_phone)
        chipBinding.chipOrderAttribute.setChipBackgroundColorResource(android.R.color.transparent)
        chipGroup.addView(chipBinding.root)
    }

    if (item.isPrizeOrderEnabled && item.isPrizeOrder) {
        val chipBinding = OrderListAttributeBinding.inflate(inflater)
        chipBinding.chipOrderAttribute.textStartPadding = 0F
        chipBinding.chipOrderAttribute.textEndPadding = 0F
        chipBinding.chipOrderAttribute.setChipIconResource(R.drawable.ic_prize)
        chipBinding.chipOrderAttribute.setChipBackgroundColorResource(android.R.color.transparent)
        chipGroup.addView(chipBinding.root)
    }

    // Intercity takes priority over country. For example, with isBetweenCityOrder true and
    // isBetweenCityOrderEnabled false, no chip is added even if isCountryOrder and
    // isCountryOrderEnabled are true, because the country branch is never reached.
    val (showTypeOrderBetweenCityEnabled, showTypeOrderBetweenCityIconResId) = if (item.isBetweenCityOrder) {
        Pair(item.isBetweenCityOrderEnabled, R.drawable.ic_intercity)
    } else if (item.isCountryOrder) {
        Pair(item.isCountryOrderEnabled, R.drawable.ic_country)
    } else {
        Pair(false, null)
    }

    if (showTypeOrderBetweenCityEnabled) {
        // The icon is null only in the last branch, where the enabled value is already false, so
        // this let only narrows the nullable type.
        showTypeOrderBetweenCityIconResId?.let { drawableResId ->
            val chipBinding = OrderListAttributeBinding.inflate(inflater)
            chipBinding.chipOrderAttribute.textStartPadding = 0F
            chipBinding.chipOrderAttribute.textEndPadding = 0F
            chipBinding.chipOrderAttribute.setChipIconResource(drawableResId)
            chipBinding.chipOrderAttribute.setChipBackgroundColorResource(android.R.color.transparent)
            chipGroup.addView(chipBinding.root)
        }
    }

    if (item.isHourlyOrderEnabled && item.isHourlyOrder) {
        val chipBinding = OrderListAttributeBinding.inflate(inflater)
        chipBinding.chipOrderAttribute.textStartPadding = 0F
        chipBinding.chipOrderAttribute.textEndPadding = 0F
        chipBinding.chipOrderAttribute.setChipIconResource(R.drawable.ic_hourly)
        chipBinding.chipOrderAttribute.setChipBackgroundColorResource(android.R.color.transparent)
        chipGroup.addView(chipBinding.root)
    }
}

/**
 * Both functions compile to a static method taking (ChipGroup, OrderListAttributePropertiesItem)
 * in the same file class, so the extension needs a different JVM name to avoid a signature clash.
 */
@JvmName("renderOrderListAttributesPropertiesOfChipGroup")
fun ChipGroup.renderOrderListAttributesProperties(item: OrderListAttributePropertiesItem) =
    renderOrderListAttributesProperties(this, item)

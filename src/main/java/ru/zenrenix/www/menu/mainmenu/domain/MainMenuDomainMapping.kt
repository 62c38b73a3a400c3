/*
 * Maps menu item names and stored filter rows to view models and parses the JSON content lists
 * kept for filters and distributions. Name lookups upper-case with Locale.ROOT and turn any failed
 * lookup into null. The parsers treat an empty string as no content and otherwise read it with
 * Gson as a list of OrderFilterDistrContentItemResponse.
 */
package ru.zenrenix.www.menu.mainmenu.domain

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.Locale
import ru.zenrenix.www.core.data.database.entity.orderfiltersdistrs.OrderFilterDistrEntity
import ru.zenrenix.www.core.data.orderfiltersdistrs.OrderDistribsEnum
import ru.zenrenix.www.core.data.orderfiltersdistrs.OrderFilterDistrContentItemResponse
import ru.zenrenix.www.menu.mainmenu.presentation.adapter.MenuViewItem
import ru.zenrenix.www.menu.mainmenu.presentation.adapter.OrderFilterItem

/**
 * Returns the MenuItemEnum constant named by the upper-cased string, or null when there is none.
 */
fun String.toMenuItem(id: Long) =
    try {
        MenuItemEnum.valueOf(this.uppercase(Locale.ROOT))
    } catch (exception: Exception) {
        null
    }

/**
 * Example: "call" maps to CallToOperator(true) inside a MenuViewItem with the given id; an unknown
 * name gives null.
 */
fun String.toMenuMoreItem(id: Long) =
    try {
        val item = when (MenuItemMoreEnum.valueOf(this.uppercase(Locale.ROOT))) {
            MenuItemMoreEnum.ON_BOARD_COMP -> MenuItemMore.OnBoardComp
            MenuItemMoreEnum.CALL -> MenuItemMore.CallToOperator(true)
            MenuItemMoreEnum.FEEDBACK -> MenuItemMore.Feedback
            MenuItemMoreEnum.PHOTO_INSPECTION -> MenuItemMore.PhotoInspection
            MenuItemMoreEnum.NAVIGATION -> MenuItemMore.Navigation
            MenuItemMoreEnum.ABOUT -> MenuItemMore.About
            MenuItemMoreEnum.REPORTS -> MenuItemMore.Reports
            MenuItemMoreEnum.SETTINGS -> MenuItemMore.Settings
            MenuItemMoreEnum.REFERRAL_SYSTEM -> MenuItemMore.ReferralSystem
            MenuItemMoreEnum.INSTRUCTION -> MenuItemMore.Instruction
            MenuItemMoreEnum.RETURN_HOME -> MenuItemMore.ReturnHome
        }
        MenuViewItem(id = id, item)
    } catch (exception: Exception) {
        null
    }

fun OrderFilterDistrEntity.toOrderFilterListItem(): OrderFilterItem {
    return OrderFilterItem(
        this.id,
        this.name,
        this.enabled,
        this.selected,
        this.invalid == 0,
        this.remoteId
    )
}

/**
 * Follows the first destination-address item that is not of select view type, then its first value
 * whose listType is the DESTINATION_ADDRESS_RADIUS ordinal, and parses that value's name as
 * DestinationAddress JSON; a miss at any step gives the all-default address.
 */
fun getAddressFromContentParams(content: String): DestinationAddress {
    if (content.isEmpty()) return DestinationAddress()

    return Gson().fromJson<List<OrderFilterDistrContentItemResponse>>(
        content,
        object : TypeToken<List<OrderFilterDistrContentItemResponse>>() {}.type
    )
        .firstOrNull() { it.isDestinationAddress && !it.isSelectViewType }
        ?.values
        ?.firstOrNull { it.listType == OrderDistribsEnum.DESTINATION_ADDRESS_RADIUS.ordinal }
        ?.let { Gson().fromJson<DestinationAddress>(it.name, object : TypeToken<DestinationAddress>() {}.type) }
        ?: DestinationAddress()
}

/**
 * A non-empty string must be a JSON list; Gson errors are not caught here.
 */
fun getFilterContent(content: String): List<OrderFilterDistrContentItemResponse> {
    if (content.isEmpty()) return emptyList()
    return Gson().fromJson(
        content,
        object : TypeToken<List<OrderFilterDistrContentItemResponse>>() {}.type
    )
}

/*
 * Turns a stored collection row into the list item the screens use. It parses the saved JSON
 * string of parameters into content items and copies the other fields across.
 */
package ru.zenrenix.www.orderfilters.orderfiltersdistrslists.data

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import ru.zenrenix.www.core.data.database.entity.orderfiltersdistrs.OrderFilterDistrEntity
import ru.zenrenix.www.core.data.orderfiltersdistrs.OrderFilterDistrContentItemResponse
import ru.zenrenix.www.core.data.orderfiltersdistrs.OrderFilterDistrListItem

/** A stored collection as a list row; its parameters are read back from the saved JSON. */
internal fun OrderFilterDistrEntity.toListItem(): OrderFilterDistrListItem {
    val type = object : TypeToken<List<OrderFilterDistrContentItemResponse>>() {}.type
    // A blank string or a JSON null gives an empty list; malformed JSON is not caught here.
    val items: List<OrderFilterDistrContentItemResponse> =
        if (selected.isBlank()) emptyList() else Gson().fromJson(selected, type) ?: emptyList()
    // listItemType is fixed at 0, the type the list fragment's only creator is registered with.
    // Any non-zero invalid becomes true, and the raw JSON is kept as selected beside the parsed
    // items.
    return OrderFilterDistrListItem(
        id = id,
        listItemType = 0,
        name = name,
        enabled = enabled,
        filterType = filterType,
        items = items,
        selected = selected,
        userId = userId,
        version = version,
        invalid = invalid != 0,
        remoteId = remoteId,
        isAddedToMenu = isAddedToMenu
    )
}

/*
 * Merges a stored filter or distribution entity with a remote collection list into editable
 * content items. makeContentList copies the entity into a list item and parses its selected JSON
 * with getSavedItems. For each non-null remote collection, it uses getDistribByType to find the
 * saved item of the same type. It then combines that item's use flag and values with the remote
 * available values. If the saved JSON is null or empty, the result is an empty list even when
 * remote entries exist.
 */
package ru.zenrenix.www.orderfilters.controller

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import ru.zenrenix.www.core.data.database.entity.orderfiltersdistrs.OrderFilterDistrEntity
import ru.zenrenix.www.core.data.network.orderfiltersdistrs.CollectionResponse
import ru.zenrenix.www.core.data.orderfiltersdistrs.CollectionViewTypeEnum
import ru.zenrenix.www.core.data.orderfiltersdistrs.OrderFilterDistrContentItemResponse
import ru.zenrenix.www.core.data.orderfiltersdistrs.OrderFilterDistrListItem
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

/**
 * Returns null for both null and empty input. Non-empty text that is not valid JSON makes Gson
 * throw instead.
 */
fun getSavedItems(items: String?): List<OrderFilterDistrContentItemResponse>? {
    return if (!items.isNullOrEmpty()) {
        // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
        // builds OrderFilterDistrContentItemResponse objects rather than plain maps.
        val listType: Type =
            object : TypeToken<List<OrderFilterDistrContentItemResponse>?>() {}.type
        Gson().fromJson(items, listType)
    } else {
        null
    }
}

/**
 * Returns the first item whose type matches, so later items of the same type are ignored; returns
 * null when none match.
 */
fun getDistribByType(
    list: List<OrderFilterDistrContentItemResponse>,
    type: Int
): OrderFilterDistrContentItemResponse? {
    if (list.isEmpty()) {
        return null
    }
    for (item in list) {
        if (item.type == type) {
            return item
        }
    }
    return null
}

fun makeContentList(
    distribEntity: OrderFilterDistrEntity,
    remote: List<BaseListItem?>
): List<OrderFilterDistrContentItemResponse> {
    val orderDistrib = OrderFilterDistrListItem(
        distribEntity.id,
        0,
        distribEntity.name,
        distribEntity.enabled,
        distribEntity.filterType,
        selected = distribEntity.selected,
        userId = distribEntity.userId,
        version = distribEntity.version,
        remoteId = distribEntity.remoteId
    )
    val content = ArrayList<OrderFilterDistrContentItemResponse>()
    val savedItems = getSavedItems(orderDistrib.selected)
    // Without saved JSON, no remote entry is turned into content, so the remote list is ignored
    // entirely.
    if (savedItems != null) {
        for (i in remote.indices) {
            val baseListItem = remote[i]
            if (baseListItem != null) {
                // Every non-null remote entry must be a CollectionResponse, or this unchecked cast
                // throws ClassCastException.
                val remoteEntity = baseListItem as CollectionResponse
                val item = getDistribByType(savedItems, remoteEntity.type)
                // For a remote type with a saved match, use and values come from the saved item;
                // with no match, use is false and values is null. The view type is the ordinal of
                // the enum entry chosen for the type.
                content.add(
                    OrderFilterDistrContentItemResponse(
                        remoteEntity.id,
                        remoteEntity.type,
                        CollectionViewTypeEnum.fromOrderFiltersType(remoteEntity.type)
                            .ordinal,
                        use = item?.use ?: false,
                        availableValues = remoteEntity.values,
                        values = item?.values
                    )
                )
            }
        }
    }
    return content
}

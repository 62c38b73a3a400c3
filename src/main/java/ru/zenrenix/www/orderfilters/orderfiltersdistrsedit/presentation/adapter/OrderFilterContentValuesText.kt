package ru.zenrenix.www.orderfilters.orderfiltersdistrsedit.presentation.adapter

import ru.zenrenix.www.core.data.orderfiltersdistrs.OrderDistribsEnum
import ru.zenrenix.www.core.data.orderfiltersdistrs.OrderFilterDistrContentItemResponse

/**
 * The names of the row's values, of the selected ones only when onlySelected is set.
 */
internal fun OrderFilterDistrContentItemResponse.toNameStringList(onlySelected: Boolean): List<String> =
    values.orEmpty().filter { !onlySelected || it.selected }.map { it.name }

/**
 * The chosen radius of the destination row: the selected values without the picked address entry.
 */
internal fun OrderFilterDistrContentItemResponse.toDestinationAddressNameStringList(): List<String> =
    values.orEmpty()
        .filter { it.selected && it.listType != OrderDistribsEnum.DESTINATION_ADDRESS_RADIUS.ordinal }
        .map { it.name }

package ru.zenrenix.www.order.combineorder.presentation

import ru.zenrenix.www.core.domain.order.OrderStatus

/**
 * Элемент списка адресов с действиями.
 */
sealed class CombineOrderAddressItem {

    /**
     * Адрес с началом поездки.
     */
    data class StartAddressItem(
        val orderPartId: Int?,
        val orderPartStatus: OrderStatus?,
        val orderPartNumber: Int?,
        val orderPartClientName: String,
        val addressId: Int?,
        val address: String,
        val addressZone: String,
        val isMoveToAddressEnabled: Boolean,
        val isAtPlaceEnabled: Boolean,
        val isPassed: Boolean,
        val isFinishOfPart: Boolean,
        val isFinishEnabled: Boolean,
    ) : CombineOrderAddressItem()

    /**
     * Остановка.
     */
    data class StopAddressItem(
        val orderPartId: Int?,
        val orderPartStatus: OrderStatus?,
        val orderPartNumber: Int?,
        val orderPartClientName: String,
        val addressId: Int?,
        val address: String,
        val addressZone: String,
        val isStopCheckedEnabled: Boolean,
        val isPassed: Boolean,
        val isFinishEnabled: Boolean,
        val isFinishOfPart: Boolean,
    ) : CombineOrderAddressItem()

    /**
     * Адрес окончания поездки.
     */
    data class FinishAddressItem(
        val orderPartId: Int?,
        val orderPartStatus: OrderStatus?,
        val orderPartNumber: Int?,
        val orderPartClientName: String,
        val addressId: Int?,
        val address: String,
        val addressZone: String,
        val isFinishEnabled: Boolean,
        val isFinishAndStartBoth: Boolean,
        val isPassed: Boolean,
        val isMoveToAddressEnabled: Boolean,
        val isAtPlaceEnabled: Boolean,
    ) : CombineOrderAddressItem()
}

/*
 * Holds one past order's timings, taximeter figures and tariff flags as an immutable list item,
 * supplying the id and typeId that BaseListItem requires.
 */
package ru.zenrenix.www.ordershistory.ordershistorydetail.domain

import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

/**
 * Every field except id and typeId has a default, so callers may pass only what they know;
 * tariffID then stays -1, and the legacy, combined, combined-part and usual flags stay true.
 */
data class OrdersHistoryDetailTariff(
    override val id: Long,
    override val typeId: Int,
    val systemState: Byte = 0,
    val sourceTime: Int = 0,
    val movingToSourceAddressTime: Int = 0,
    val atPlaceTime: Int = 0,
    val clientInsideTime: Int = 0,
    val finishTime: Int = 0,
    val taximeterDuration: Int? = null,
    val taximeterDistance: Float? = null,
    val counterTariff: String? = null,
    val tariffID: Int = -1,
    val clientTariff:Boolean = false,
    val timeOffset:Int = 0,
    val crewAcceptTime: Int? = null,
    val isLegacyMode: Boolean = true,
    val isCombined: Boolean = true,
    val isCombinedPart: Boolean = true,
    val isUsual: Boolean = true,
    val isSpecialTransportOrder: Boolean = false,
    val hasFiscalOperation: Boolean = false
) : BaseListItem

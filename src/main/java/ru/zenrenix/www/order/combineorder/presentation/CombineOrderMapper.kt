package ru.zenrenix.www.order.combineorder.presentation

import java.time.Duration
import java.time.LocalDateTime
import ru.zenrenix.www.core.domain.order.OrderStatus
import ru.zenrenix.www.core.presentation.extensions.getOrNull
import ru.zenrenix.www.order.combineorder.domain.CombineOrderPart
import ru.zenrenix.www.order.combineorder.domain.CombineOrderState
import ru.zenrenix.www.order.core.domain.OrderCategory

/** What CombineOrderViewModel shows, made from the combined order's state. */
internal object CombineOrderMapper {

    /** The page numbers of the parts: the part's index, or its place in the list when the index is not set. */
    fun mapToDomainUiParts(parts: List<CombineOrderPart>): List<Int> =
        parts.mapIndexed { position, part -> part.index.takeIf { it > 0 } ?: (position + 1) }

    fun mapToDomainOrderParts(parts: List<CombineOrderPart>): List<CombineOrderPart> = parts

    /** Refusing the current order after accepting it, while the settings allow it and the client is not yet inside. */
    fun mapToDomainRefuseButton(state: CombineOrderState): CombineOrderButtonRefuseItem {
        val order = state.order.getOrNull()
        val settings = state.orderSettings.getOrNull()
        if (order == null || settings == null || state.category.getOrNull() != OrderCategory.CategoryCurrent ||
            !settings.isEnabledRefuseAfterAccept || order.status >= OrderStatus.CLIENT_INSIDE
        ) return CombineOrderButtonRefuseItem()
        return CombineOrderButtonRefuseItem(true, settings.enableSecondsToRefuseAfterAccept.toLong(), secondsSince(order.acceptDate))
    }

    /** The delayed accept's countdown, once the driver has asked for the order. */
    fun mapToDomainDelayedAccept(state: CombineOrderState): CombineOrderButtonRefuseItem? {
        val settings = state.orderSettings.getOrNull() ?: return null
        val delayedAccept = state.delayedAcceptOrder.getOrNull() ?: return null
        if (!settings.isUseDelayedAccept || !delayedAccept.driverSentOrderAcceptRequest) return null
        return CombineOrderButtonRefuseItem(true, settings.delayedAcceptTime.toLong(), secondsSince(delayedAccept.firstRequestAcceptedTime))
    }

    /** The toolbar with its back button shows for every order but the current one. */
    fun mapToDomainToolbar(state: CombineOrderState): Boolean =
        state.category.getOrNull() != OrderCategory.CategoryCurrent

    private fun secondsSince(date: LocalDateTime): Long =
        if (date == LocalDateTime.MIN) 0L else Duration.between(date, LocalDateTime.now()).seconds.coerceAtLeast(0L)
}

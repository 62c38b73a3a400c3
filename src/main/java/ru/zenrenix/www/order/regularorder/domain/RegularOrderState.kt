/*
 * Immutable state for one regular order, identified by orderId and orderCategory. Every other
 * field has a default, so a state can be built from those two alone and filled in later with
 * copy().
 */
package ru.zenrenix.www.order.regularorder.domain

import java.time.LocalDateTime
import java.util.Optional
import ru.zenrenix.www.core.domain.locale.ServerTimeSettings
import ru.zenrenix.www.core.domain.order.OrderSettings
import ru.zenrenix.www.core.domain.usecase.crewstate.CrewState
import ru.zenrenix.www.order.core.domain.OrderCategory
import ru.zenrenix.www.order.core.domain.usecase.TemplateMinutes

/**
 * Defaults are neutral: counts are 0, flags are false, Optionals are empty and waitingTime is
 * (false, LocalDateTime.MIN). Because this is a data class, equality compares every field, so a
 * copy() with unchanged values equals the original.
 */
data class RegularOrderState(
    val orderId: Int,
    val orderCategory: OrderCategory,
    val order: Optional<RegularOrder> = Optional.empty(),
    val orderSettings: Optional<OrderSettings> = Optional.empty(),
    val templateMinutes: TemplateMinutes = TemplateMinutes(),
    val isCurrentOrderExist: Boolean = false,
    val isAtPlaceEnabledByLocation: Boolean = false,
    val ordersInQueueCount: Int = 0,
    val crewState: CrewState = CrewState(),
    val delayedAcceptOrder: Optional<RegularOrderDelayedAccept> = Optional.empty(),
    val getTime: Optional<Long> = Optional.empty(),
    val waitTime: Optional<Long> = Optional.empty(),
    val isPayWaiting: Boolean = false,
    val waitingTime: Pair<Boolean, LocalDateTime> = Pair(false, LocalDateTime.MIN),
    val showOrderNotFoundDialog: Boolean = false,
    val inProgress: Boolean = false,
    val serverTimeSettings: ServerTimeSettings = ServerTimeSettings(),
    val startWaitingOrder: Boolean = false
)

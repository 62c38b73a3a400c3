/*
 * Holds the immutable state for starting a border order: the offered tariff types and the current
 * choice, flags for shift, current order, queue orders and type selection, plus connection,
 * taximeter and crew status.
 */
package ru.zenrenix.www.order.borderorder.domain

import java.util.Optional
import ru.zenrenix.www.core.domain.usecase.crewstate.CrewState
import ru.zenrenix.www.core.domain.usecase.crewstate.CrewSystemState

data class BorderOrderState(
    val borderTypes: List<BorderOrderType> = emptyList(),
    val currentBorderType: BorderOrderType = BorderOrderType.CITY_COUNTRY,
    val isOnShift: Optional<Boolean> = Optional.empty(),
    val isCurrentOrderExist: Optional<Boolean> = Optional.empty(),
    val areMyQueueOrdersExist: Optional<Boolean> = Optional.empty(),
    val isAllowedSelectBorderType: Optional<Boolean> = Optional.empty(),
    val isConnected: Boolean = false,
    val alwaysCanStartBorder: Boolean = true,
    val startBorder: Boolean = false,
    val isUsedTaximeter: Boolean = true,
    val crewState: CrewState = CrewState(systemState = CrewSystemState.FREE)
)

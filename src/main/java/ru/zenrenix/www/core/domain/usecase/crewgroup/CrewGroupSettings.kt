package ru.zenrenix.www.core.domain.usecase.crewgroup

/**
 * The crew group's rules that the screens follow.
 */
data class CrewGroupSettings(
    val useWayBillForStartShift: Boolean = false,
    val isOrdersProhibitedForUnregisterInParking: Boolean = false,
    val isDelayedAcceptEnable: Boolean = false,
    val delayedAcceptTime: Int = 0,
    val blockTMDriverGpsOff: Boolean = false,
    val blockTMDriverEnergySavingOn: Boolean = false
)

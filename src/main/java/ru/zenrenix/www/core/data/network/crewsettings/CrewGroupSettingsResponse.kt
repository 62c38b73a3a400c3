package ru.zenrenix.www.core.data.network.crewsettings

/**
 * Whether the app blocks the driver's work while GPS is off or battery saving is on, and whether a shift starts
 * with a waybill.
 */
data class CrewGroupSettingsResponse(
    val blockTMDriverGpsOff: Boolean = false,
    val blockTMDriverEnergySavingOn: Boolean = false,
    val useWayBillForStartShift: Boolean = false
)

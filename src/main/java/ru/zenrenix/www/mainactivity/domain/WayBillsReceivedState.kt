/*
 * There are four outcomes of a waybill request, and each one carries the same
 * WayBillAutoStartInfo.
 */
package ru.zenrenix.www.mainactivity.domain

import ru.zenrenix.www.core.domain.usecase.waybill.Waybill

/**
 * The answer to the waybill request made for an automatic shift start.
 */
sealed class WayBillsReceivedState {

    /**
     * The info is declared on the base class, so a consumer can read it without matching on the
     * subtype.
     */
    abstract val wayBillAutoStartInfo: WayBillAutoStartInfo

    data class WayBillsReceived(override val wayBillAutoStartInfo: WayBillAutoStartInfo) : WayBillsReceivedState()

    data class WayBillRequestFailed(override val wayBillAutoStartInfo: WayBillAutoStartInfo) : WayBillsReceivedState()

    data class NotWayBillReceived(override val wayBillAutoStartInfo: WayBillAutoStartInfo) : WayBillsReceivedState()

    data class WayBillError(override val wayBillAutoStartInfo: WayBillAutoStartInfo) : WayBillsReceivedState()

    /**
     * With all defaults, the info describes a request with no active waybills and no received
     * settings.
     */
    data class WayBillAutoStartInfo(
        val activeWayBills: List<Waybill> = emptyList(),
        val settingsIsReceived: Boolean = false,
        val message: String = ""
    )
}

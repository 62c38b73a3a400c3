/*
 * A closed set of menu entries: data variants carry per-entry flags or values and objects carry
 * none, so a when over them can be exhaustive.
 */
package ru.zenrenix.www.order.core.domain.orderinfomenu

import android.net.Uri

sealed class OrderInfoMenuItem {
    data class Alarm(val isLongClickable: Boolean) : OrderInfoMenuItem()
    data class CallOperator(val isEnabled: Boolean) : OrderInfoMenuItem()
    object Navigator : OrderInfoMenuItem()
    object Taximeter : OrderInfoMenuItem()
    /**
     * Data-class equality compares action by reference, so otherwise equal buttons differ unless
     * they share one lambda.
     */
    data class TariffScriptButton(val name: String, val isLongClickable: Boolean, val action: () -> Unit) : OrderInfoMenuItem()
    data class LeaseContract(val isClickable: Boolean, val uri: Uri?) : OrderInfoMenuItem()
    object RefuseOrder : OrderInfoMenuItem()
    object ClientNotOut : OrderInfoMenuItem()
}

/*
 * Holds automatic payment settings for one order, compared by value across all five properties;
 * equals and hashCode must list the same fields to stay consistent.
 */
package ru.zenrenix.www.core.data.network.taximeter

data class AutoPaymentInfoResponse(
    val orderId: Int,
    val useAutoPayment: Boolean,
    val autoPaymentStatus: Byte,
    val fastAutoPaymentEnabled: Boolean,
    val autoPaymentPaySystem: Int
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AutoPaymentInfoResponse) return false

        if (orderId != other.orderId) return false
        if (useAutoPayment != other.useAutoPayment) return false
        if (autoPaymentStatus != other.autoPaymentStatus) return false
        if (fastAutoPaymentEnabled != other.fastAutoPaymentEnabled) return false
        if (autoPaymentPaySystem != other.autoPaymentPaySystem) return false

        return true
    }

    override fun hashCode(): Int {
        var result = orderId
        result = 31 * result + useAutoPayment.hashCode()
        // The Byte status widens to Int before it is added. Example: orderId 2 and useAutoPayment
        // true give 2*31+1231 = 1293 after the first step.
        result = 31 * result + autoPaymentStatus
        result = 31 * result + fastAutoPaymentEnabled.hashCode()
        result = 31 * result + autoPaymentPaySystem
        return result
    }
}

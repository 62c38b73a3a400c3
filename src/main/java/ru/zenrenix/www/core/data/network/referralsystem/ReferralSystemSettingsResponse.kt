/*
 * Referral system settings, with values for the referring driver and the invited driver; every
 * field defaults to false or zero.
 */
package ru.zenrenix.www.core.data.network.referralsystem

data class ReferralSystemSettingsResponse(
    val isUsedReferralSystem: Boolean = false,
    val driverSum: Float = 0f,
    val driverPercent: Float = 0f,
    val driverDynamicPriority: Int = 0,
    val driverDynamicPriorityTime: Int = 0,
    val driverOrdersCount: Int = 0,
    val invitedDriverSum: Float = 0f,
    val invitedDriverDynamicPriority: Int = 0,
    val invitedDriverDynamicPriorityTime: Int = 0
)

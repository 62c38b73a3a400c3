/*
 * Groups referral settings split between driver and invited-driver fields, such as sums and
 * dynamic priority; every field defaults to zero or off.
 */
package ru.zenrenix.www.core.domain.usecase.referralsystem

data class ReferralSystemSettings(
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

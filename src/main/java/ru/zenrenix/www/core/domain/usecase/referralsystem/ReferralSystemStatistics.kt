package ru.zenrenix.www.core.domain.usecase.referralsystem

/**
 * How many drivers came by the driver's referral code, and what the driver earned from them.
 */
data class ReferralSystemStatistics(
    val invitedDriversCount: Int = 0,
    val invitedDriversSum: Float = 0f
)

/*
 * Referral program parameters kept in the screen state, with empty and zero defaults until
 * settings arrive.
 */
package ru.zenrenix.www.candidate.candidatereferralcode.domain

data class CandidateReferralSystemSettings(
    val currency: String = "",
    val isUsedReferralSystem: Boolean = false,
    val invitedDriverSum: Float = 0F,
    val invitedDriverDynamicPriority: Int = 0,
    val invitedDriverDynamicPriorityTime: Int = 0
)

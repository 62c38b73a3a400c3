/*
 * Plain value holder for a driver's group, contact, codes, rating figures and referral totals;
 * every field defaults to zero or an empty string.
 */
package ru.zenrenix.www.core.domain.usecase.driverinfo

data class DriverInfo(
    val groupId: Int = 0,
    val groupName: String = "",
    val driverName: String = "",
    val crewCode: String = "",
    val referralCode: String = "",
    val phone: String = "",
    val rating: Float = 0f,
    val performanceIndicator: Float = 0f,
    val invitedDriversCount: Int = 0,
    val invitedDriversSum: Float = 0f
)

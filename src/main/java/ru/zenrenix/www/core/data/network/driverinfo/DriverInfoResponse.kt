/*
 * Carries a driver's group, name, crew and referral codes, phone, ratings and invited-driver
 * totals; every field defaults to zero or empty.
 */
package ru.zenrenix.www.core.data.network.driverinfo

data class DriverInfoResponse(
    val groupId: Int = 0,
    val groupName: String = "",
    val driverName: String = "",
    val crewCode: String = "",
    val referralCode: String = "",
    val phone: String = "",
    val rating: Float = 0F,
    val performanceIndicator: Float = 0F,
    val invitedDriversCount: Int = 0,
    val invitedDriversSum: Float = 0F,
    val id: Int = 0,
    val lastName: String = "",
    val firstName: String = "",
    val middleName: String = "",
    val ordersCount: Int = 0,
    val balance: Float = 0F,
)

package ru.zenrenix.www.account.lifepayreplenish.domain

/**
 * Who the top-up is for, as its description names them.
 */
data class DriverInfo(
    val driverCrewCode: String,
    val driverName: String
)

/*
 * Immutable record of a driver's contact, vehicle and group details.
 */
package ru.zenrenix.www.core.presentation.taximeter

/**
 * Every field has a default, so the no-argument constructor yields empty strings and groupId zero.
 */
data class TaximeterDriverInfo(
    val driverName: String = "",
    val crewCode: String = "",
    val phone: String = "",
    val color: String = "",
    val mark: String = "",
    val model: String = "",
    val number: String = "",
    val groupName: String = "",
    val groupId: Int = 0
)

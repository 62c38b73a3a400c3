/*
 * An average speed that applies from a given minute of a given weekday.
 */
package ru.zenrenix.www.core.data.database.converter.order

data class DBOrderAvgSpeedInterval(
    val dayOfWeek: Int,
    val startTimeMinuteOfDay: Int,
    val avgSpeed: Int
)

package ru.zenrenix.www.core.data.network.order

/**
 * From startTimeMinuteOfDay of dayOfWeek on, orders are counted at avgSpeed.
 */
data class OrderSettingAvgSpeedIntervalResponse(
    val dayOfWeek: Int,
    val startTimeMinuteOfDay: Int,
    val avgSpeed: Int
)

/*
 * Estimates the minutes a driver needs to reach an order's start address. A positive supplied time
 * is returned as is; otherwise the distance is divided by an average speed taken from the
 * rush-hour setting, from today's speed intervals, or from a fixed default chosen by distance
 * unit.
 */
package ru.zenrenix.www.order.core.data

import ru.zenrenix.www.core.data.database.entity.locale.LocaleSettingsEntity
import ru.zenrenix.www.core.data.database.entity.order.OrderSettingsEntity
import ru.zenrenix.www.core.presentation.extensions.epochMilliToLocalDateTime

private const val AVG_SPEED_KM = 23
private const val AVG_SPEED_MILE = 13

fun calcTimeToStartAddress(
    timeToStartAddress: Int,
    distanceToStartAddress: Float,
    orderSettings: OrderSettingsEntity,
    localeSettings: LocaleSettingsEntity,
    serverTimeDelta: Long
): Int {
    if (timeToStartAddress > 0) return timeToStartAddress

    val avgSpeed: Int = if (orderSettings.isUseAvgSpeedToStartAddress) {
        if (orderSettings.isRushHour) {
            orderSettings.rushHourAvgSpeed
        } else {
            val serverTime = System.currentTimeMillis().plus(serverTimeDelta).epochMilliToLocalDateTime()
            val currentDayOfWeek = serverTime.dayOfWeek.value
            val localTime = serverTime.toLocalTime()
            val currentTimeMinuteOfDay = localTime.hour * 60 + localTime.minute

            var defaultAvgSpeed = orderSettings.defaultAvgSpeed
            // Today's intervals are scanned in list order, and the last one whose start minute is
            // strictly before now wins. At 08:30 (minute 510), intervals starting at 420 and 480
            // yield the 480 speed; if none match, the default stays.
            orderSettings.speedIntervals
                .filter { it.dayOfWeek == currentDayOfWeek }
                .forEach { orderAvgSpeedInterval ->
                    if (currentTimeMinuteOfDay > orderAvgSpeedInterval.startTimeMinuteOfDay) {
                        defaultAvgSpeed = orderAvgSpeedInterval.avgSpeed
                    }
                }
            defaultAvgSpeed
        }
    } else {
        if (localeSettings.isUsedMiles) AVG_SPEED_MILE else AVG_SPEED_KM
    }

    // Minutes are rounded half up: a distance of 10 at speed 23 gives 26.09 + 0.5, truncated to
    // 26. A negative distance gives 0.
    return if (distanceToStartAddress >= 0) ((distanceToStartAddress / avgSpeed * 60) + 0.5).toInt() else 0
}

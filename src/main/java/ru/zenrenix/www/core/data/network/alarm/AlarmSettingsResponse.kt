/*
 * Carries three alarm on/off flags from a network response, each defaulting to false.
 */
package ru.zenrenix.www.core.data.network.alarm

data class AlarmSettingsResponse (
    val isAlarmEnabled: Boolean = false,
    val isUsedWaitTimer: Boolean = false,
    val isUsedLongClick: Boolean = false
)

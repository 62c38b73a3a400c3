package ru.zenrenix.www.order.core.domain

data class AlarmSettings(
  val isAlarmEnabled: Boolean = true,
  val isUsedLongClick: Boolean = false
)

package ru.zenrenix.www.order.core.domain

import ru.zenrenix.www.core.presentation.map.MapNavigatorType

data class NavigatorSettings(
  val isNavigatorEnabled: Boolean = true,
  val type: MapNavigatorType = MapNavigatorType.TM_NAVIGATOR,
  val isUsedAutoStart: Boolean = false
)

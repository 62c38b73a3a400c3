package ru.zenrenix.www.order.core.domain

data class OrderRefuseSettings(
  val isRefuseEnabled: Boolean = false,
  val isRefuseReasonsExist: Boolean = false
)

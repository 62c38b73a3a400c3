package ru.zenrenix.www.order.core.domain

data class OrderTariffScriptButton(
  val name: String,
  val isLongClickable: Boolean,
  val action: () -> Unit
)

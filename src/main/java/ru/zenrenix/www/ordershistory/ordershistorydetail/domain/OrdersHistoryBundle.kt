/*
 * List item with adapter id and view type, plus a special-transport flag defaulting to false.
 */
package ru.zenrenix.www.ordershistory.ordershistorydetail.domain

import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

data class OrdersHistoryBundle(
  override val id: Long,
  override val typeId: Int,
  val isSpecialTransportOrder: Boolean = false
) : BaseListItem

/*
 * List item for a cancel banner; by default it is not canceled and is a combined part.
 */
package ru.zenrenix.www.ordershistory.ordershistorydetail.domain

import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

data class OrdersHistoryCancelBanner(
  override val id: Long,
  override val typeId: Int,
  val isOrderCanceled: Boolean = false,
  val isCombinedPart: Boolean = true,
) : BaseListItem

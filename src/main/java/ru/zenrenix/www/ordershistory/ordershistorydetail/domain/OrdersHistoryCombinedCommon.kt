/*
 * Immutable list item holding a combined order's shared view state: companion count and selection,
 * scroll offset, expansion and mode flags. Updates come through copy, and equality compares every
 * field.
 */
package ru.zenrenix.www.ordershistory.ordershistorydetail.domain

import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

data class OrdersHistoryCombinedCommon(
  override val id: Long,
  override val typeId: Int,
  val systemState: Byte = 0,
  val companionCount: Int = 0,
  val selectedCompanion: Int = 0,
  val scrollX: Int = 0,
  val isLegacyMode: Boolean = true,
  val isExpanded: Boolean = false,
  val companionOrderPartsIds: List<Int> = emptyList(),
  val isCombined: Boolean = true,
  val isCombinedPart: Boolean = true,
  val isUsual: Boolean = true,
) : BaseListItem

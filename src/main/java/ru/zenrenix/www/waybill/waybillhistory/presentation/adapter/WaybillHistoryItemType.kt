/*
 * The only row type, and its ordinal serves as the adapter view type.
 */
package ru.zenrenix.www.waybill.waybillhistory.presentation.adapter

enum class WaybillHistoryItemType { WAYBILL }

/*
 * The one kind of row in the waybill list; its ordinal serves as the view type.
 */
package ru.zenrenix.www.waybill.waybilllist.presentation.adapter

enum class WaybillListItemType { WAYBILL }

/*
 * Items for the cashbox menu list. Unless one is given, an item's id is the hash of its data's
 * class name, so each variant keeps the same id whenever the menu is rebuilt. typeId selects the
 * holder creator registered with the same constant.
 */
package ru.zenrenix.www.cashbox.maincashbox.presentation.adapter

import ru.zenrenix.www.cashbox.maincashbox.domain.CashboxMenuItem
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

/**
 * A cash in or cash out row of the cashbox menu.
 */
data class CashboxMenuViewItem(
    val data: CashboxMenuItem,
    override val id: Long = data::class.java.name.hashCode().toLong()
) : BaseListItem {
    override val typeId: Int = CASHBOX_MENU_TYPE
}

/**
 * The Z report row.
 */
data class CashboxReportViewItem(
    val data: CashboxMenuItem.Report,
    override val id: Long = data::class.java.name.hashCode().toLong()
) : BaseListItem {
    override val typeId: Int = CASHBOX_REPORT_TYPE
}

/**
 * All dividers get id 0 unless one is passed.
 */
data class CashboxMenuDividerItem(override val id: Long = 0L) : BaseListItem {
    override val typeId: Int = CASHBOX_DIVIDER_TYPE
}

internal const val CASHBOX_MENU_TYPE = 1
internal const val CASHBOX_REPORT_TYPE = 2
internal const val CASHBOX_DIVIDER_TYPE = 3

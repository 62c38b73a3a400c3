/*
 * Pairs a MenuItemMore entry with extra text that MenuViewHolder appends to its label; typeId is
 * the ordinal of MenuItemType.MENU.
 */
package ru.zenrenix.www.menu.mainmenu.presentation.adapter

import ru.zenrenix.www.core.presentation.listadapter.BaseListItem
import ru.zenrenix.www.menu.mainmenu.domain.MenuItemMore

data class MenuViewItem(
    override val id: Long,
    val type: MenuItemMore,
    val description: String = ""
) : BaseListItem {

    override val typeId = MenuItemType.MENU.ordinal
}

/*
 * Factories for the main menu list's view holders. Each one passes an enum ordinal as the view
 * type and a layout to BaseViewHolderCreator, and builds a holder that gets the click callback it
 * was given. The distribution and order filter creators use the same button layout, so their items
 * look alike.
 */
package ru.zenrenix.www.menu.mainmenu.presentation.adapter

import android.view.View
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolderCreator
import ru.zenrenix.www.menu.R

class MenuViewHolderCreator(private val onItemClick: (MenuViewItem) -> Unit) :
    BaseViewHolderCreator<MenuViewItem, MenuViewHolder>(MenuItemType.MENU.ordinal, R.layout.item_element_menu) {
    override fun createViewHolder(itemView: View) = MenuViewHolder(itemView, onItemClick)
}

class DistribFilterHolderCreator(private val onItemClick: (DistribFilterItem) -> Unit) :
    BaseViewHolderCreator<DistribFilterItem, DistribFilterViewHolder>(DistribFilterItemType.DISTRIB.ordinal, R.layout.item_filter_button) {
    override fun createViewHolder(itemView: View) = DistribFilterViewHolder(itemView, onItemClick)
}

class OrderFilterHolderCreator(private val onItemClick: (OrderFilterItem) -> Unit) :
    BaseViewHolderCreator<OrderFilterItem, OrderFilterViewHolder>(OrderFilterItemType.ORDER.ordinal, R.layout.item_filter_button) {
    override fun createViewHolder(itemView: View) = OrderFilterViewHolder(itemView, onItemClick)
}

/*
 * Tells the list adapter to inflate item_system_message for view type SYSTEM.ordinal and to wrap
 * each inflated row in a SystemMessageViewHolder.
 */
package ru.zenrenix.www.systemmessage.messagelist.presentation.adapter

import android.view.View
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolderCreator
import ru.zenrenix.www.R

class SystemMessageViewHolderCreator :
    BaseViewHolderCreator<SystemMessageItem, SystemMessageViewHolder>(SystemMessageItemType.SYSTEM.ordinal, R.layout.item_system_message) {

    override fun createViewHolder(itemView: View) = SystemMessageViewHolder(itemView)
}

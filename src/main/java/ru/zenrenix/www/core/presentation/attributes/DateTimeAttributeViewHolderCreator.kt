/*
 * Produces DateTimeAttributeViewHolder instances for list items of type DATE_TIME with the
 * item_dialog_attribute layout. Every holder it creates shares the router, fragment manager and
 * click callback passed to this creator.
 */
package ru.zenrenix.www.core.presentation.attributes

import android.view.View

import androidx.fragment.app.FragmentManager

import java.time.LocalDateTime

import ru.zenrenix.www.core.R
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolderCreator
import ru.zenrenix.www.core.presentation.navigation.RouterMediator

class DateTimeAttributeViewHolderCreator(
    private val routerMediator: RouterMediator,
    private val fragmentManager: FragmentManager,
    private val onItemClick: (DateTimeAttributeItem, LocalDateTime) -> Unit
) : BaseViewHolderCreator<DateTimeAttributeItem, DateTimeAttributeViewHolder>(
    type = AttributeItemType.DATE_TIME.ordinal,
    layoutId = R.layout.item_dialog_attribute
) {

    /**
     * Only wires the shared dependencies into a holder for the given view; that holder binds the
     * view with ItemDialogAttributeBinding, so the layout id above must match.
     */
    override fun createViewHolder(itemView: View) =
        DateTimeAttributeViewHolder(itemView, routerMediator, fragmentManager, onItemClick)
}

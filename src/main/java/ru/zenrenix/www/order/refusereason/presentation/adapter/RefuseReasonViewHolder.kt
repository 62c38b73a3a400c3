/*
 * Binds a refuse-reason item to a radio button, showing its name and checked state, and passes the
 * item id to the supplied callback on a throttled click.
 */
package ru.zenrenix.www.order.refusereason.presentation.adapter

import android.view.View
import ru.zenrenix.www.core.presentation.extensions.setThrottleClickListener
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder
import ru.zenrenix.www.order.databinding.ItemRefuseReasonBinding

class RefuseReasonViewHolder(
    itemView: View,
    private val itemClick: (refuseReasonId: Long) -> Unit
) : BaseViewHolder<RefuseReasonItem>(itemView) {

    private val binding = ItemRefuseReasonBinding.bind(itemView)

    override fun bind(listItem: RefuseReasonItem) {
        with(binding) {
            radioButton.text = listItem.name
            radioButton.isChecked = listItem.isChecked

            // The listener is set again on every bind, so a recycled holder reports the id of the
            // item it currently shows.
            radioButton.setThrottleClickListener {
                itemClick(listItem.id)
            }
        }
    }
}

/*
 * Builds the variant rows of the poll list. It uses the POLLS ordinal as the view type and the
 * poll_item layout, and passes the given click listener to each holder.
 */
package ru.zenrenix.www.activepoll.presentation.adapter

import android.view.View
import ru.zenrenix.www.R
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolderCreator

class PollViewHolderCreator(
    private val itemClickListener: (PollItem) -> Unit
) : BaseViewHolderCreator<PollItem, PollViewHolder>(PollItemType.POLLS.ordinal, R.layout.poll_item) {

    override fun createViewHolder(itemView: View) = PollViewHolder(itemView, itemClickListener)
}

package ru.zenrenix.www.core.presentation.listadapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * ViewHolder, отрисовывающий один [BaseListItem]
 */
abstract class BaseViewHolder<I : BaseListItem>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    abstract fun bind(listItem: I)

    /**
     * Called when the view goes back to the pool; releases what bind took.
     */
    open fun recycle() {}
}

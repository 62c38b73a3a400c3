package ru.zenrenix.www.core.presentation.listadapter

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil

/**
 * Items are the same when type and id match; their contents when they are equal.
 */
class DefaultDiffUtilCallback<I : BaseListItem> : DiffUtil.ItemCallback<I>() {

    override fun areItemsTheSame(oldItem: I, newItem: I): Boolean =
        oldItem.typeId == newItem.typeId && oldItem.id == newItem.id

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: I, newItem: I): Boolean = oldItem == newItem
}

package ru.zenrenix.www.core.presentation.listadapter

import android.view.View
import androidx.annotation.LayoutRes

/**
 * Создаёт [BaseViewHolder] для элементов с typeId == [type] из разметки [layoutId]
 */
abstract class BaseViewHolderCreator<I : BaseListItem, VH : BaseViewHolder<I>>(
    type: Int,
    @LayoutRes layoutId: Int
) {
    val typeId: Int = type

    @LayoutRes
    val layoutResId: Int = layoutId

    abstract fun createViewHolder(itemView: View): VH
}

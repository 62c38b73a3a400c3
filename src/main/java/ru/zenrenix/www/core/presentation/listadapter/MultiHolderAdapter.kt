/*
 * Routes each list item to a view holder by its typeId. getItemViewType returns that typeId, and
 * onCreateViewHolder uses it to pick a registered creator and inflate that creator's layout.
 * Binding and recycling are passed on to the holder.
 */
package ru.zenrenix.www.core.presentation.listadapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

/**
 * Адаптер для RecyclerView для реализации отрисовки разных [BaseViewHolder] для разных типов [BaseListItem]
 */
class MultiHolderAdapter<I : BaseListItem, VH : BaseViewHolder<I>>(
    diffCallBack: DiffUtil.ItemCallback<I> = DefaultDiffUtilCallback()
) : ListAdapter<I, VH>(diffCallBack) {

    /**
     * Коллекция всех зарегистрированных [BaseViewHolder]
     */
    private val viewHolderCreators = mutableListOf<BaseViewHolderCreator<I, VH>>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        // Throws IllegalStateException when no registered creator has this typeId, so every typeId
        // present in the list needs a creator.
        val viewHolderCreator = viewHolderCreators.firstOrNull { it.typeId == viewType }
            ?: error("UNREGISTER_VIEW_HOLDER_EXCEPTION")

        // attachToRoot is false because RecyclerView attaches the holder's view to the parent
        // itself.
        val view = LayoutInflater.from(parent.context).inflate(viewHolderCreator.layoutResId, parent, false)

        return viewHolderCreator.createViewHolder(view)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    override fun onViewRecycled(holder: VH) {
        holder.recycle()
    }

    override fun getItemViewType(position: Int): Int {
        // This number comes back as viewType in onCreateViewHolder.
        return getItem(position).typeId
    }

    /**
     * Зарегистрировать [BaseViewHolder] для конкретного [BaseListItem]
     */
    fun registerViewHolderCreators(vararg viewHolderCreators: BaseViewHolderCreator<out I, out BaseViewHolder<out I>>) {
        // Each call replaces the whole registry instead of adding to it.
        this.viewHolderCreators.clear()

        val typeIds = hashSetOf<Int>()
        // HashSet.add returns false for a repeated typeId, so only the first creator for each
        // typeId is kept; creators with typeIds 1, 2, 1 leave two entries.
        viewHolderCreators
            .filter { typeIds.add(it.typeId) }
            .map { this.viewHolderCreators.add(it as BaseViewHolderCreator<I, VH>) }
    }

    fun getItemByPosition(position: Int): I = getItem(position)
}

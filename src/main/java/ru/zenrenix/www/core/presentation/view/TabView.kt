/*
 * Shows a horizontal, vertically centered strip of tabs backed by TabViewAdapter and passes tab
 * clicks to a listener while the view is enabled. The selected index lives in the adapter, so
 * setSelectItem, state saving and state restoring all read or write it there. setItems and
 * setSelectItem redraw every row afterwards. Across configuration changes the index is stored in a
 * Bundle next to the superclass state.
 */
package ru.zenrenix.www.core.presentation.view

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.zenrenix.www.core.databinding.TabViewBinding
import ru.zenrenix.www.core.presentation.extensions.dpToPixel
import ru.zenrenix.www.core.presentation.recyclerview.SpaceItemDecoration

class TabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: TabViewBinding =
        TabViewBinding.inflate(LayoutInflater.from(context), this, true)

    private var listener: TabViewClickListener? = null
    /**
     * Clicks that arrive before setListener is called, or while the view is disabled, are dropped.
     */
    private val adapter = TabViewAdapter {
        if (isEnabled) listener?.onClick(it)
    }

    override fun onSaveInstanceState(): Parcelable {
        val bundle = Bundle()
        bundle.putParcelable(STATE_SUPER, super.onSaveInstanceState())
        bundle.putInt(STATE_ACTIVE_ITEM, adapter.selectItemIndex)
        return bundle
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // Only a Bundle is read; any other state returns here without restoring anything.
        val bundle = state as? Bundle ?: return
        super.onRestoreInstanceState(bundle.getParcelable(STATE_SUPER))
        adapter.selectItemIndex = bundle.getInt(STATE_ACTIVE_ITEM)
    }

    /**
     * Properties are initialized in declaration order before this block runs, so the adapter
     * already exists when it is attached.
     */
    init {
        with(binding.recyclerView) {
            adapter = this@TabView.adapter
            // With no item animator, the full redraws from notifyDataSetChanged happen without
            // change animations.
            itemAnimator = null
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            layoutParams =
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER_VERTICAL
                )

            addItemDecoration(
                SpaceItemDecoration(
                    context.dpToPixel(16),
                    0
                )
            )
        }
    }

    fun setItems(items: List<TabViewItem>) {
        adapter.setItems(items)
        adapter.notifyDataSetChanged()
    }

    fun setSelectItem(index: Int) {
        adapter.selectItemIndex = index
        adapter.notifyDataSetChanged()
    }

    fun setListener(listener: TabViewClickListener) {
        this.listener = listener
    }

    companion object {
        private const val STATE_SUPER = "TAB_VIEW_SUPER_STATE"
        private const val STATE_ACTIVE_ITEM = "TAB_VIEW_ACTIVE_ITEM_INDEX"
    }
}

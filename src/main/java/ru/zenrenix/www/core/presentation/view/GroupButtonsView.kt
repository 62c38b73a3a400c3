/*
 * Shows a horizontal, snapping row of buttons backed by GroupButtonViewAdapter and passes a tapped
 * item to the registered GroupButtonsViewClickListener. Callers replace the whole list with
 * setItems and register the listener with setListener. Taps are dropped while the view is disabled
 * or before a listener is set. Only the superclass state is saved, wrapped in a Bundle.
 */
package ru.zenrenix.www.core.presentation.view

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import ru.zenrenix.www.core.databinding.GroupButtonsViewBinding
import ru.zenrenix.www.core.presentation.extensions.dpToPixel
import ru.zenrenix.www.core.presentation.recyclerview.SpaceItemDecoration

class GroupButtonsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val binding = GroupButtonsViewBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * isEnabled is checked at tap time rather than at bind time, so setEnabled(false) affects
     * buttons already on screen without rebinding them.
     */
    private val adapter = GroupButtonViewAdapter { item ->
        if (isEnabled) {
            listener?.onClick(item)
        }
    }
    private var listener: GroupButtonsViewClickListener? = null

    init {
        with(binding.recyclerView) {
            adapter = this@GroupButtonsView.adapter
            layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            // When a scroll or fling ends, the item nearest the center snaps into place.
            LinearSnapHelper().attachToRecyclerView(this)
            addItemDecoration(SpaceItemDecoration(context.dpToPixel(16), 0))
            // With no item animator, the full refresh in setItems redraws rows without change
            // animations.
            itemAnimator = null
        }
    }

    override fun onSaveInstanceState(): Parcelable? {
        val bundle = Bundle()
        bundle.putParcelable(KEY_GROUP_BUTTONS_VIEW_SUPER_STATE, super.onSaveInstanceState())
        return bundle
    }

    /**
     * Reads the super state back from the key written in onSaveInstanceState. State that is not a
     * Bundle is ignored, and super is not called for it.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is Bundle) {
            super.onRestoreInstanceState(
                state.getParcelable(KEY_GROUP_BUTTONS_VIEW_SUPER_STATE)
            )
        }
    }

    fun setItems(items: List<GroupButtonsViewItem>) {
        adapter.setItems(items)
        adapter.notifyDataSetChanged()
    }

    fun setListener(listener: GroupButtonsViewClickListener) {
        this.listener = listener
    }

    companion object {
        private const val KEY_GROUP_BUTTONS_VIEW_SUPER_STATE = "GROUP_BUTTON_VIEW_SUPER_STATE"
    }
}

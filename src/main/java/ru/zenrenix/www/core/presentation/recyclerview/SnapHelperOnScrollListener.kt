/*
 * As a scroll listener it waits for the list to stop, asks the SnapHelper for the snapped view and
 * reports that view's adapter position when it differs from the last one reported.
 */
package ru.zenrenix.www.core.presentation.recyclerview

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

/**
 * Calls onSnapPositionChange when scrolling settles on another snapped item.
 */
class SnapHelperOnScrollListener(
    private val snapHelper: SnapHelper,
    private val onSnapPositionChange: (Int) -> Unit
) : RecyclerView.OnScrollListener() {

    /**
     * Starts at 0, so settling on the first item at the start reports nothing.
     */
    var lastPosition = 0
        private set

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE) return
        val layoutManager = recyclerView.layoutManager ?: return
        val snapView = snapHelper.findSnapView(layoutManager) ?: return
        val position = layoutManager.getPosition(snapView)
        // NO_POSITION, such as for a view being removed, is ignored.
        if (position != RecyclerView.NO_POSITION && position != lastPosition) {
            lastPosition = position
            onSnapPositionChange(position)
        }
    }
}

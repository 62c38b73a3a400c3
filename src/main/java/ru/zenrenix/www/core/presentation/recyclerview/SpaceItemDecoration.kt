package ru.zenrenix.www.core.presentation.recyclerview

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Space between neighbouring items: horizontal before every item but the first, vertical above
 * every item but the first.
 */
class SpaceItemDecoration(
    private val horizontalSpace: Int,
    private val verticalSpace: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.left = horizontalSpace
            outRect.top = verticalSpace
        }
    }
}

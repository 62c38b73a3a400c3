/*
 * Reserves a strip under every item and draws the dots over the list, centred in that strip.
 */
package ru.zenrenix.www.core.presentation.recyclerview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Page dots under a horizontal pager list: one dot per item, the dot of the first fully shown item
 * filled darker.
 */
class DotsDecoration(context: Context) : RecyclerView.ItemDecoration() {

    /**
     * Sizes are in dp, turned into pixels by the screen density.
     */
    private val density = context.resources.displayMetrics.density
    private val radius = 3 * density
    /**
     * Distance between the centres of neighbouring dots.
     */
    private val gap = 8 * density
    private val areaHeight = (16 * density).toInt()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Every item gets the strip below it, so the dots never cover item content.
        outRect.bottom = areaHeight
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val count = parent.adapter?.itemCount ?: return
        // With no items or a single item no dots are drawn.
        if (count <= 1) return
        // This is NO_POSITION (-1) when no item is fully visible, so no dot is dark mid-swipe; a
        // layout manager that is not linear gives 0.
        val active = (parent.layoutManager as? LinearLayoutManager)?.findFirstCompletelyVisibleItemPosition() ?: 0
        val totalWidth = (count - 1) * gap
        // Centres the row of dots. With 5 items at density 2, gap is 16 px and totalWidth 64, so
        // in a 1080 px list the dots sit at 508, 524, 540, 556 and 572.
        val startX = (parent.width - totalWidth) / 2f
        // Middle of the strip: areaHeight 32 px puts y 16 px above the bottom.
        val y = parent.height - areaHeight / 2f
        for (i in 0 until count) {
            paint.color = if (i == active) Color.DKGRAY else Color.LTGRAY
            c.drawCircle(startX + i * gap, y, radius, paint)
        }
    }
}

package ru.zenrenix.www.core.presentation.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import ru.zenrenix.www.core.R

/**
 * Status line over the main screen listing the problems still open (no GPS, no network): an item
 * that is not positive adds its problem, a positive one removes it. The line shows the latest
 * problem and hides when none is left.
 */
class StackTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val problems = mutableListOf<StackTextViewType>()
    private var updateListener: (() -> Unit)? = null

    init {
        isVisible = false
        setBackgroundColor(ContextCompat.getColor(context, R.color.status_error))
        setTextColor(ContextCompat.getColor(context, android.R.color.white))
    }

    var value: StackTextViewItem? = null
        set(item) {
            field = item
            if (item != null) {
                problems.remove(item.type)
                if (!item.isPositive) problems.add(item.type)
            }
            render()
        }

    /**
     * True when the item would change the line: a new problem, or the end of one that is shown.
     */
    fun hasSpace(item: StackTextViewItem): Boolean = problems.contains(item.type) == item.isPositive

    /**
     * The listener runs each time the line is shown or hidden.
     */
    fun registerUpdateListener(listener: () -> Unit) {
        updateListener = listener
    }

    private fun render() {
        val wasVisible = isVisible
        problems.lastOrNull()?.let { setText(it.textRes) }
        isVisible = problems.isNotEmpty()
        if (wasVisible != isVisible) updateListener?.invoke()
    }
}

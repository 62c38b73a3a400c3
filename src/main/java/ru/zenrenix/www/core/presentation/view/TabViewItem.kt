/*
 * Holds the tabs of a row list and binds each tab into a plain TextView. The tab at
 * selectItemIndex is drawn bold in the accent colour and the rest normal in the hint colour. A tap
 * stores the tapped position as selected, rebinds every row so both the old and the new selection
 * redraw, then hands the item to onClick. setItems swaps the list without notifying, so the rows
 * change only when the caller notifies the adapter or a tap rebinds them.
 */
package ru.zenrenix.www.core.presentation.view

import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ru.zenrenix.www.core.R

/**
 * A tab of TabView: its id and title.
 */
data class TabViewItem(
    val id: Int,
    val text: String
)

fun interface TabViewClickListener {
    fun onClick(item: TabViewItem)
}

/**
 * The tabs in a row; the selected one is bold in the accent colour. A tap selects the tab and
 * reports it.
 */
class TabViewAdapter(
    private val onClick: (TabViewItem) -> Unit
) : RecyclerView.Adapter<TabViewAdapter.ViewHolder>() {

    private var items: List<TabViewItem> = emptyList()
    /**
     * Position in items; the default 0 selects the first tab. An index outside the list marks no
     * row as selected.
     */
    var selectItemIndex = 0

    fun setItems(items: List<TabViewItem>) {
        this.items = items
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(TextView(parent.context))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        val isSelected = position == selectItemIndex
        with(holder.textView) {
            text = item.text
            setTypeface(null, if (isSelected) Typeface.BOLD else Typeface.NORMAL)
            setTextColor(ContextCompat.getColor(context, if (isSelected) R.color.uikit_blue1_yellow1 else R.color.uikit_text_hint))
            setOnClickListener {
                // bindingAdapterPosition is read at tap time rather than the position captured at
                // bind time, so the stored index matches where the row is now.
                selectItemIndex = holder.bindingAdapterPosition
                // Both the old and the new selected rows change their look, so every row is
                // rebound before the callback runs.
                notifyDataSetChanged()
                onClick(item)
            }
        }
    }

    override fun getItemCount() = items.size

    class ViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)
}

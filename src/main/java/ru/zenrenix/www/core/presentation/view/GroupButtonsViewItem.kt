/*
 * Shows a group of buttons in a RecyclerView: the adapter makes one Button per item from its text,
 * and a tap passes that item to the callback given in the constructor.
 */
package ru.zenrenix.www.core.presentation.view

import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView

/**
 * A button of GroupButtonsView: its id and text.
 */
data class GroupButtonsViewItem(
    val id: Int,
    val text: String
)

/**
 * As a fun interface, it can be given as a lambda.
 */
fun interface GroupButtonsViewClickListener {
    fun onClick(item: GroupButtonsViewItem)
}

/**
 * One button per item; a tap reports the item.
 */
class GroupButtonViewAdapter(
    private val onClick: (GroupButtonsViewItem) -> Unit
) : RecyclerView.Adapter<GroupButtonViewAdapter.ViewHolder>() {

    private var items: List<GroupButtonsViewItem> = emptyList()

    fun setItems(items: List<GroupButtonsViewItem>) {
        this.items = items
    }

    /**
     * A plain Button is built in code; no layout is inflated.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(Button(parent.context))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.button.text = item.text
        // The listener is set on every bind, so a recycled button reports the item bound now, not
        // the one it showed before.
        holder.button.setOnClickListener { onClick(item) }
    }

    /**
     * Counts the list from the last setItems; empty until then.
     */
    override fun getItemCount() = items.size

    class ViewHolder(val button: Button) : RecyclerView.ViewHolder(button)
}

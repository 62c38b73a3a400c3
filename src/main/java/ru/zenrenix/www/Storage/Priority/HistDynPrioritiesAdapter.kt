/*
 * Shows the dynamic priority history in a RecyclerView: each HistoryDynPriorityView, whose texts
 * are already formatted, is bound to the time, value and reason views of an item_dyn_priority row.
 */
package ru.zenrenix.www.Storage.Priority

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.zenrenix.www.R

class HistDynPrioritiesAdapter(
    private var list: ArrayList<HistoryDynPriorityView>
) : RecyclerView.Adapter<HistDynPrioritiesAdapter.PriorityViewHolder>() {

    /**
     * Only the reference is swapped; nothing here notifies the adapter, so the shown rows follow
     * the new list once the caller notifies it.
     */
    fun setList(list: ArrayList<HistoryDynPriorityView>) {
        this.list = list
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PriorityViewHolder =
        PriorityViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_dyn_priority, parent, false))

    override fun onBindViewHolder(holder: PriorityViewHolder, position: Int) {
        val item = list[position]
        holder.time.text = item.timeText
        holder.value.text = item.valueText
        holder.reason.text = item.reason
    }

    override fun getItemCount(): Int = list.size

    class PriorityViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * requireViewById throws when the layout lacks the id, so a missing view fails when the
         * holder is created, not when it is bound.
         */
        val time: TextView = view.requireViewById(R.id.textPriorityTime)
        val value: TextView = view.requireViewById(R.id.textPriorityValue)
        val reason: TextView = view.requireViewById(R.id.textPriorityReason)
    }
}

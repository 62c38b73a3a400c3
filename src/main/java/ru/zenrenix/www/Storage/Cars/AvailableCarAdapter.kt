/*
 * Shows CarItem rows in a RecyclerView, filling each row's number, name and colored period from
 * its item, and passes a tapped row's item to the callback given at construction.
 */
package ru.zenrenix.www.Storage.Cars

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.zenrenix.www.R

class AvailableCarAdapter(
    carList: ArrayList<CarItem>,
    private val onItemClick: (CarItem) -> Unit
) : RecyclerView.Adapter<AvailableCarAdapter.CarViewHolder>() {

    var carList: ArrayList<CarItem> = carList
        private set

    /**
     * Only replaces the list; the caller must call a notify method so the view redraws.
     */
    fun setCarList(list: ArrayList<CarItem>) {
        carList = list
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CarViewHolder =
        CarViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_available_car, parent, false))

    override fun onBindViewHolder(holder: CarViewHolder, position: Int) {
        val item = carList[position]
        holder.number.text = item.number
        holder.name.text = item.name
        holder.period.text = item.period
        holder.period.setTextColor(item.periodColor)
        holder.itemView.setOnClickListener { onItemClick(item) }
    }

    override fun getItemCount(): Int = carList.size

    class CarViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * requireViewById throws when the layout lacks the id, so a missing view fails when the
         * holder is created rather than later.
         */
        val number: TextView = view.requireViewById(R.id.textCarNumber)
        val name: TextView = view.requireViewById(R.id.textCarName)
        val period: TextView = view.requireViewById(R.id.textCarPeriod)
    }
}

/*
 * Shows one checkbox per triple in the list and writes each toggle back into that same list, so
 * the list passed to the constructor holds the current selection. The second value is the label
 * and the third the checked state. One shared listener finds its row through the position that
 * onBind stores in the checkbox tag.
 */
package ru.zenrenix.www.core.presentation.dialog

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import ru.zenrenix.www.core.databinding.MultiPickerItemBinding

/**
 * Адаптер мульти-выбора.
 *
 * @property list Список значений.
 */
internal class MultiPickerDialogAdapter(
    private val list: MutableList<Triple<Long, String, Boolean>>,
) : RecyclerView.Adapter<MultiPickerDialogAdapter.MultiPickerViewHolder>() {

    /**
     * Replaces the tagged row's triple with a copy whose third value is the new checked state; the
     * id and label stay as they were.
     */
    private val listener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
        val position = (buttonView.tag as Int)

        list[position] = list[position].copy(third = isChecked)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MultiPickerViewHolder {
        val binding = MultiPickerItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        return MultiPickerViewHolder(binding)
    }

    override fun onBindViewHolder(holderPicker: MultiPickerViewHolder, position: Int) {
        holderPicker.onBind(position)
    }

    override fun getItemCount(): Int = list.size

    /**
     * Holder мульти-выбора.
     *
     * @property binding Биндинг виджета мульти-выбора в списке.
     */
    inner class MultiPickerViewHolder(
        private val binding: MultiPickerItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun onBind(position: Int) {
            //region Вью
            binding.checkBox.apply {
                // The shared listener reads this tag as the row index, so it must be set before
                // the listener is attached.
                tag = position
                text = list[position].second
                // Detaching first keeps the state restore below from triggering a write into the
                // list; the listener is reattached right after.
                setOnCheckedChangeListener(null)
                isChecked = list[position].third
                setOnCheckedChangeListener(listener)
            }
            //endregion
        }
    }
}

/*
 * Shows a date attribute's name and its formatted value in the string-attribute layout. One of
 * three patterns is chosen from the item's flags, and row clicks are reported to the caller's
 * callback.
 */
package ru.zenrenix.www.core.presentation.listadapter.attribute

import android.view.View
import java.time.format.DateTimeFormatter
import ru.zenrenix.www.core.presentation.extensions.setThrottleClickListener
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder
import ru.zenrenix.www.databinding.CarAttributeStringItemBinding

@Deprecated("Use ru.zenrenix.www.core.presentation.attributes")
class AttributeDateViewHolder(itemView: View, private val onItemClick: (AttributeDateItem) -> Unit) : BaseViewHolder<AttributeDateItem>(itemView) {

    /**
     * The formatters are built once per holder and reused on every bind.
     */
    private val binding = CarAttributeStringItemBinding.bind(itemView)
    private val dateFormatter = DateTimeFormatter.ofPattern("dd.MM.yyyy")
    private val dateTimeFormatter = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm")
    private val dateTimeSecondFormatter = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm:ss")

    override fun bind(listItem: AttributeDateItem) {

        // When isDateTime is false, isShowSeconds is ignored and only day, month and year are
        // shown.
        val formatter = when (listItem.isDateTime) {
            true -> if (listItem.isShowSeconds) dateTimeSecondFormatter else dateTimeFormatter
            else -> dateFormatter
        }

        binding.textAttributeName.setText(listItem.name)

        binding.textAttributeValue.setText(listItem.value.format(formatter))

        // The listener is set on every bind, so a click passes the item most recently bound to
        // this holder.
        itemView.setThrottleClickListener {
            onItemClick(listItem)
        }
    }
}

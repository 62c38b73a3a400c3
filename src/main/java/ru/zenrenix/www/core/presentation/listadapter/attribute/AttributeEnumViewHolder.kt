package ru.zenrenix.www.core.presentation.listadapter.attribute

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import ru.zenrenix.www.R
import ru.zenrenix.www.core.presentation.extensions.setThrottleClickListener
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder
import ru.zenrenix.www.databinding.CarAttributeSpinnerItemBinding
import ru.zenrenix.www.misc.Enums

/**
 * ViewHolder c полем Spinner, который может иметь разные обработчики выбора нового значения в зависимости от типа атрибута
 * ( значение типа Enum или значение типа Float )
 */
@Deprecated("Use ru.zenrenix.www.core.presentation.attributes")
class AttributeEnumViewHolder(itemView: View, private val enumClickListener: (Int, String) -> Unit) : BaseViewHolder<AttributeEnumItem>(itemView) {

    private val binding = CarAttributeSpinnerItemBinding.bind(itemView)

    override fun bind(listItem: AttributeEnumItem) {
        binding.textAttributeName.setText(listItem.name)
        val type = Enums.AttrValueTypeEnum.value(listItem.attributeType)
        renderEnumItem(listItem, type)
    }

    private fun renderEnumItem(listItem: AttributeEnumItem, type: Enums.AttrValueTypeEnum) {
        val enumValues = listItem.enumValues
        // Enum types show enumValues unchanged; any other type shows floatListValues through
        // toFloat().toString(), so 1 becomes "1.0". itemValue must use the same form to be found.
        when (type) {
            Enums.AttrValueTypeEnum.Enum -> enumValues
            else -> listItem.floatListValues.map { it.toFloat().toString() }
        }.let { values ->
            val adapter = ArrayAdapter(itemView.context, R.layout.attribute_spinner_item_value, values)

            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

            // A click anywhere on the row opens the spinner dropdown.
            itemView.setThrottleClickListener {
                binding.spinnerAttributeValue.performClick()
            }

            with(binding.spinnerAttributeValue) {
                this.adapter = adapter
                // indexOf returns -1 when itemValue is not among the values.
                val selected = values.indexOf(listItem.itemValue)
                setSelection(selected)
                onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    // When itemValue is not among the values, the spinner shows another entry
                    // and reports it once on its own; that report is not a user choice.
                    private var skipFallback = selected == -1

                    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        if (skipFallback) {
                            skipFallback = false
                            return
                        }
                        val value = when (type) {
                            // position indexes the same list the spinner shows, because both
                            // branches read the same source for this type.
                            Enums.AttrValueTypeEnum.Enum -> listItem.enumValues[position]
                            else -> listItem.floatListValues[position].toFloat().toString()
                        }
                        // Spinner сообщает и о начальной установке значения, её пропускаем
                        if (value != listItem.itemValue) {
                            // This passes the attribute id and the value in the same form as
                            // displayed.
                            enumClickListener(listItem.attributeId, value)
                        }
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) = Unit
                }
            }
        }
    }
}

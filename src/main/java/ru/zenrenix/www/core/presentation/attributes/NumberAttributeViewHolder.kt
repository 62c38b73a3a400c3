/*
 * Binds a numeric attribute row made of a name label, an edit field guarded by an input filter,
 * and plus/minus buttons, each of which reports a value clamped to the item's range through its
 * callback. bind stores the item in the field's tag, and the shared text listener reads that tag
 * on every edit, so after recycling it serves the currently bound item. Range limits come from
 * getMinValue/getMaxValue, where a 0..0 range means unbounded.
 */
package ru.zenrenix.www.core.presentation.attributes

import android.text.InputFilter
import android.view.View
import androidx.core.view.isVisible
import ru.zenrenix.www.core.databinding.ItemNumberAttributeBinding
import ru.zenrenix.www.core.presentation.extensions.setThrottleClickListener
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder
import ru.zenrenix.www.core.presentation.utils.TextChangedListener

/**
 * ViewHolder элемента с числовым атрибутом
 */
class NumberAttributeViewHolder(
    itemView: View,
    private val onButtonPlusClick: (NumberAttributeItem, Double) -> Unit,
    private val onButtonMinusClick: (NumberAttributeItem, Double) -> Unit,
    private val onEditTextChanged: (NumberAttributeItem, Double) -> Unit
) : BaseViewHolder<NumberAttributeItem>(itemView) {

    private val binding: ItemNumberAttributeBinding = ItemNumberAttributeBinding.bind(itemView)

    /**
     * Parses the typed text, clamps it to the range and passes it on; empty or unparseable text
     * counts as 0.0, so with range 1..10 clearing the field reports 1.0.
     */
    private val textChangedListener = object : TextChangedListener() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            val item = binding.editTextNumberAttribute.tag as? NumberAttributeItem

            if (item != null) {
                val minValue = getMinValue(item.minValue, item.maxValue)
                val maxValue = getMaxValue(item.minValue, item.maxValue)

                var value = getDoubleValue(s)

                if (value < minValue)
                    value = minValue
                else if (value > maxValue)
                    value = maxValue

                onEditTextChanged(item, value)
            }
        }
    }

    /**
     * Registered once per holder; renderEditText detaches it only around its own setText.
     */
    init {
        binding.editTextNumberAttribute.addTextChangedListener(textChangedListener)
    }

    override fun bind(listItem: NumberAttributeItem) {
        renderEditText(listItem)
        renderButtonPlus(listItem)
        renderButtonMinus(listItem)
    }

    private fun renderEditText(listItem: NumberAttributeItem) {
        val minValue = getMinValue(listItem.minValue, listItem.maxValue)
        val maxValue = getMaxValue(listItem.minValue, listItem.maxValue)

        // Judges each edit by the text it would produce: null accepts the edit, "" drops the
        // inserted text, and a returned separator puts a deleted separator back.
        val filter = InputFilter { source, start, end, dest, dstart, dend ->
            val newText = dest.replaceRange(dstart, dend, source).toString()
            val newValue = newText
                .replace(',', '.')
                .toFloatOrNull() ?: 0f

            return@InputFilter when {
                // Deleting a separator that would leave an out-of-range value is rejected
                source == "" && dest.subSequence(dstart, dend).toString().trim() == "." &&
                        newValue.toDouble() !in minValue..maxValue -> "."

                source == "" && dest.subSequence(dstart, dend).toString().trim() == "," &&
                        newValue.toDouble() !in minValue..maxValue -> ","

                // An insertion passes only if it keeps at most one separator, uses none when
                // fractionLength is 0, leaves at most fractionLength digits after it, and adds a
                // single minus only when minValue is negative, and if the value stays in range;
                // unparseable text counts as 0. With fractionLength 2, typing "4" after "1.23"
                // gives three decimals and is dropped.
                source != " " && (source != "." && source != "," || listItem.fractionLength != 0) &&
                        (source != "." && source != "," || !dest.contains('.') && !dest.contains(',')) &&
                        newText.substringAfter(".", "").length <= listItem.fractionLength &&
                        newText.substringAfter(",", "").length <= listItem.fractionLength &&
                        !(source == "-" && minValue >= 0) &&
                        !(source == "-" && dest.contains('-')) &&
                        newValue.toDouble() in minValue..maxValue -> null
                else -> ""
            }
        }

        binding.apply {
            textNumberAttributeName.text = listItem.name

            editTextNumberAttribute.apply {
                tag = listItem
                filters = arrayOf(filter)

                // Formats with the default locale, so the separator may be a comma; value 2.5 with
                // fractionLength 2 gives "2.50".
                val newText = "%.${listItem.fractionLength}f".format(listItem.value)

                // Rewrites only on a real difference, so rebinding while the user types does not
                // reset the cursor; the listener is detached so this change is not reported back
                // as user input.
                if (text.toString() != newText) {
                    removeTextChangedListener(textChangedListener)
                    setText(newText)
                    addTextChangedListener(textChangedListener)

                    // Any failure to put the cursor at the end is ignored.
                    runCatching { setSelection(newText.length) }
                }
            }
        }
    }

    private fun renderButtonPlus(listItem: NumberAttributeItem) {
        binding.buttonNumberAttributePlus.apply {
            isVisible = listItem.step > 0

            // Adds step to the value currently typed, not to listItem.value, then clamps; with
            // range 0..10, step 3 and text "9" it reports 10. The field text is not changed here.
            setThrottleClickListener {
                val value = getDoubleValue(binding.editTextNumberAttribute.text.toString()) + listItem.step
                var newValue = value
                val minValue = getMinValue(listItem.minValue, listItem.maxValue)
                val maxValue = getMaxValue(listItem.minValue, listItem.maxValue)

                if (value < minValue)
                    newValue = minValue
                else if (value > maxValue)
                    newValue = maxValue

                onButtonPlusClick(listItem, newValue)
            }
        }
    }

    private fun renderButtonMinus(listItem: NumberAttributeItem) {
        binding.buttonNumberAttributeMinus.apply {
            isVisible = listItem.step > 0

            // Mirrors the plus button with step subtracted; text "1" with range 0..10 and step 3
            // reports 0.
            setThrottleClickListener {
                val value = getDoubleValue(binding.editTextNumberAttribute.text.toString()) - listItem.step
                var newValue = value
                val minValue = getMinValue(listItem.minValue, listItem.maxValue)
                val maxValue = getMaxValue(listItem.minValue, listItem.maxValue)

                if (value < minValue)
                    newValue = minValue
                else if (value > maxValue)
                    newValue = maxValue

                onButtonMinusClick(listItem, newValue)
            }
        }
    }

    /**
     * Trims, treats "," as ".", and falls back to 0.0 for empty or unparseable text.
     */
    private fun getDoubleValue(s: CharSequence?): Double = s.toString().trim().replace(',', '.').toDoubleOrNull() ?: 0.0

    /**
     * Both limits equal to 0.0 mean no limit, so the range widens to ±Double.MAX_VALUE; any other
     * pair, even 0..5, is used as given.
     */
    private fun getMinValue(minValue: Double, maxValue: Double) =
        if (minValue == 0.0 && maxValue == 0.0) -Double.MAX_VALUE else minValue

    private fun getMaxValue(minValue: Double, maxValue: Double) =
        if (minValue == 0.0 && maxValue == 0.0) Double.MAX_VALUE else maxValue
}

/*
 * Wires a sheet's attribute rows to the editing UI: the adapter picks a row holder by the row's
 * CarAttributeItemType ordinal, switch and choice rows report at once, and text and date rows open
 * dialogs through RouterMediator on the fragment's child fragment manager. Text dialogs answer as
 * fragment results, date pickers through callbacks. Every path ends in onValue with the attribute
 * id and the value as text.
 */
package ru.zenrenix.www.candidate.candidatecarattribute.presentation

import androidx.fragment.app.Fragment
import java.time.LocalDateTime
import ru.zenrenix.www.candidate.R
import ru.zenrenix.www.carattribute.presentation.adapter.CarAttributeItemType
import ru.zenrenix.www.core.presentation.extensions.epochMilliToLocalDateTime
import ru.zenrenix.www.core.presentation.extensions.toEpochMilli
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder
import ru.zenrenix.www.core.presentation.listadapter.MultiHolderAdapter
import ru.zenrenix.www.core.presentation.listadapter.attribute.AttributeDateItem
import ru.zenrenix.www.core.presentation.listadapter.attribute.AttributeDateViewHolderCreator
import ru.zenrenix.www.core.presentation.listadapter.attribute.AttributeEditTextItem
import ru.zenrenix.www.core.presentation.listadapter.attribute.AttributeEditTextViewHolderCreator
import ru.zenrenix.www.core.presentation.listadapter.attribute.AttributeEnumViewHolderCreator
import ru.zenrenix.www.core.presentation.listadapter.attribute.AttributeSwitchViewHolderCreator
import ru.zenrenix.www.core.presentation.navigation.RouterMediator

/**
 * A worksheet sheet's attribute list in the car attribute screen's rows and dialogs; each new value
 * goes to onValue as the attribute's id and its text.
 */
class AttributeListEditor(
    private val fragment: Fragment,
    private val router: RouterMediator,
    private val onValue: (Int, String) -> Unit
) {
    /**
     * DATE_ITEM and DATE_TIME_ITEM share one holder kind and one picker, which tells them apart by
     * item.isDateTime; a switch reports "true" or "false", the texts withValue reads back.
     */
    val adapter = MultiHolderAdapter<BaseListItem, BaseViewHolder<BaseListItem>>().apply {
        registerViewHolderCreators(
            AttributeEditTextViewHolderCreator(CarAttributeItemType.TEXT_ITEM.ordinal, ::showEditDialog, ::showIncrementEditDialog),
            AttributeSwitchViewHolderCreator(CarAttributeItemType.BOOLEAN_ITEM.ordinal) { item, isChecked ->
                onValue(item.attributeId, isChecked.toString())
            },
            AttributeEnumViewHolderCreator(CarAttributeItemType.ENUM_ITEM.ordinal, onValue),
            AttributeDateViewHolderCreator(CarAttributeItemType.DATE_ITEM.ordinal, ::showDatePicker),
            AttributeDateViewHolderCreator(CarAttributeItemType.DATE_TIME_ITEM.ordinal, ::showDatePicker),
        )
    }

    /**
     * The listeners live with the fragment's lifecycle on the same child fragment manager the
     * dialogs use; a new editor for a new view replaces them under the same keys, which expand to
     * e.g. EDIT_TEXT_DIALOG_RESULT and EDIT_TEXT_DIALOG_DATA.
     */
    init {
        // the dialogs answer under their request code, with the attribute's id as their data
        listOf(EDIT_REQUEST_CODE to "EDIT_TEXT_DIALOG", INC_EDIT_REQUEST_CODE to "INC_EDIT_DIALOG").forEach { (request, key) ->
            fragment.childFragmentManager.setFragmentResultListener(request, fragment) { _, bundle ->
                val text = bundle.getString("${key}_RESULT")
                // The id comes back as the decimal text written by the show methods; toInt() would
                // throw on anything else.
                val id = bundle.getString("${key}_DATA")
                // A result missing either the text or the id is dropped without a call.
                if (text != null && id != null) onValue(id.toInt(), text)
            }
        }
    }

    /**
     * The dialog opens on the current value, limited to the item's maximum string length.
     */
    private fun showEditDialog(item: AttributeEditTextItem) = router.navigateToEditTextDialog(
        fragment.childFragmentManager, EDIT_REQUEST_CODE, item.name,
        text = item.itemValue, maxLength = item.strMaxLen, data = item.attributeId.toString()
    )

    /**
     * An empty value opens at "0"; the fraction length, bounds and step come from the item.
     */
    private fun showIncrementEditDialog(item: AttributeEditTextItem) = router.navigateToIncrementFloatEditDialog(
        fragment.childFragmentManager, INC_EDIT_REQUEST_CODE, item.name, item.itemValue.ifEmpty { "0" },
        item.attributeId.toString(), item.floatFracLen, item.floatMinValue, item.floatMaxValue, item.floatIncrement
    )

    /** The day is picked first; a date with time then asks for the time, a plain date keeps the item's time. */
    private fun showDatePicker(item: AttributeDateItem) = router.navigateToDatePickerDialog(
        fragment.childFragmentManager, fragment.getString(R.string.s_select_date), item.value.toLocalDate()
    ) { millis ->
        val date = LocalDateTime.of(millis.epochMilliToLocalDateTime().toLocalDate(), item.value.toLocalTime())
        // Only the day of the picked millis is used; for a plain date the result is sent at once
        // as epoch-millis text.
        if (!item.isDateTime) {
            onValue(item.attributeId, date.toEpochMilli().toString())
        } else {
            // The time picker opens at the item's old time, and the final value joins the picked
            // day with the picked time.
            router.navigateToTimePickerDialog(
                fragment.childFragmentManager, fragment.getString(R.string.select_time), item.value.toLocalTime()
            ) { time -> onValue(item.attributeId, LocalDateTime.of(date.toLocalDate(), time).toEpochMilli().toString()) }
        }
    }

    private companion object {
        const val EDIT_REQUEST_CODE = "EDIT_CANDIDATE_ATTRIBUTE_REQUEST_CODE"
        const val INC_EDIT_REQUEST_CODE = "EDIT_INC_CANDIDATE_ATTRIBUTE_REQUEST_CODE"
    }
}

/*
 * Builds a one-field text dialog from its arguments bundle. newInstance writes the bundle; the
 * lazy properties read it back when onCreateDialog first touches the EditText. Pressing OK sends a
 * bundle with the text and the caller's data string under the request code, to the activity's
 * fragment manager and to the parent's. When a mask is given, MaskWatcher rewrites every edit into
 * the mask's shape.
 */
package ru.zenrenix.www.core.presentation.dialog

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import ru.zenrenix.www.core.R
import ru.zenrenix.www.core.presentation.utils.unsafeLazy

/**
 * Dialog with one text field; OK sends the text back through the fragment result API under the
 * request code, together with the caller's data.
 */
class EditTextDialogFragment : DialogFragment() {

    companion object {
        const val EDIT_TEXT_DIALOG_RESULT = "EDIT_TEXT_DIALOG_RESULT"
        const val EDIT_TEXT_DIALOG_DATA = "EDIT_TEXT_DIALOG_DATA"

        /**
         * A mask uses '#' for a digit and keeps every other character, e.g. "+7 (###) ###-##-##".
         */
        fun newInstance(
            requestCode: String,
            title: String,
            text: String?,
            value: String?,
            hint: String?,
            mask: String?,
            maxLength: Int?,
            onlyNumbers: Boolean,
            data: String?
        ) = EditTextDialogFragment().apply {
            // maxLength is a nullable Int, so it is read back with get and a cast, not with
            // getInt.
            arguments = bundleOf(
                "ARGUMENT_REQUEST_CODE" to requestCode,
                "ARGUMENT_TITLE" to title,
                "ARGUMENT_TEXT" to text,
                "ARGUMENT_VALUE" to value,
                "ARGUMENT_HINT" to hint,
                "ARGUMENT_MASK" to mask,
                "ARGUMENT_MAX_LENGTH" to maxLength,
                "ARGUMENT_ONLY_NUMBERS" to onlyNumbers,
                "ARGUMENT_DATA" to data
            )
        }
    }

    /**
     * Read only in the OK handler, so a missing request code throws when OK is pressed, not when
     * the dialog is built.
     */
    private val requestCode: String by unsafeLazy {
        arguments?.getString("ARGUMENT_REQUEST_CODE") ?: throw IllegalArgumentException("EDIT_DIALOG_ARGUMENT_EXCEPTION")
    }

    private val mask: String? by unsafeLazy { arguments?.getString("ARGUMENT_MASK") }

    /**
     * Built on first access from onCreateDialog. The value argument wins over the text argument
     * when both are present.
     */
    private val editText: EditText by unsafeLazy {
        EditText(requireContext()).apply {
            val args = requireArguments()
            setText(args.getString("ARGUMENT_VALUE") ?: args.getString("ARGUMENT_TEXT"))
            hint = args.getString("ARGUMENT_HINT")
            if (args.getBoolean("ARGUMENT_ONLY_NUMBERS")) {
                inputType = InputType.TYPE_CLASS_NUMBER
            }
            (args.get("ARGUMENT_MAX_LENGTH") as? Int)?.takeIf { it > 0 }?.let {
                filters = arrayOf(InputFilter.LengthFilter(it))
            }
            mask?.let { addTextChangedListener(MaskWatcher(it)) }
            // Puts the cursor after the starting text; with a mask, that text has already passed
            // through MaskWatcher.
            setSelection(text.length)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext(), R.style.UiKitAlertDialog)
            .setTitle(arguments?.getString("ARGUMENT_TITLE"))
            .setView(editText)
            .setPositiveButton(R.string.ok) { _, _ ->
                val result = bundleOf(
                    EDIT_TEXT_DIALOG_RESULT to editText.text.toString(),
                    EDIT_TEXT_DIALOG_DATA to arguments?.getString("ARGUMENT_DATA")
                )
                val activityManager = requireActivity().supportFragmentManager
                // Avoids sending the result twice when the parent manager is the activity's own.
                if (parentFragmentManager !== activityManager) activityManager.setFragmentResult(requestCode, result)
                setFragmentResult(requestCode, result)
            }
            .setNegativeButton(R.string.cancel, null)
            .create()

    /**
     * Keeps the field in the mask's shape: the digits typed, with the mask's other characters put
     * in between.
     */
    private class MaskWatcher(private val mask: String) : TextWatcher {
        // s.replace in afterTextChanged fires the watcher again; this flag turns that nested call
        // into a no-op.
        private var isFormatting = false

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable) {
            if (isFormatting) return
            isFormatting = true
            // A digit that sits where the mask has the same literal digit is treated as part of
            // the mask, not as typed input. For mask "+7 (###)" and text "+7 (12", the 7 at index
            // 1 is dropped and the digits are 1 and 2.
            val digits = s.filterIndexed { i, c -> c.isDigit() && !(i < mask.length && mask[i] == c) }.toMutableList()
            val formatted = StringBuilder()
            // Stops once the digits run out, so literals after the last digit are cut off, and
            // digits beyond the mask's '#' count are lost. For mask "+7 (###)" with digits 1 and
            // 2, the result is "+7 (12". With no digits at all, the field becomes empty.
            for (char in mask) {
                if (digits.isEmpty()) break
                formatted.append(if (char == '#') digits.removeAt(0) else char)
            }
            s.replace(0, s.length, formatted)
            isFormatting = false
        }
    }
}

/*
 * Builds an AlertDialog around one EditText from the arguments set in newInstance: title, starting
 * text, input type and request key. Because these live in the fragment arguments, which the
 * framework restores, the dialog can be rebuilt after recreation. Cancel only dismisses the
 * dialog, and OK is the one path that sends a result.
 */
package ru.zenrenix.www.menu.profile.presentation

import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import ru.zenrenix.www.menu.R

/**
 * Dialog that edits one preference value. OK hands the text back under the request key, through
 * the fragment manager that showed the dialog, as EDIT_TEXT_DIALOG_RESULT.
 */
class EditTextPreferenceCustom : DialogFragment() {

    companion object {
        /**
         * The caller listens for the result under the same requestKey it passes here.
         */
        fun newInstance(requestKey: String, title: String, text: String, inputType: Int) =
            EditTextPreferenceCustom().apply {
                arguments = bundleOf(
                    "ARGUMENT_REQUEST_KEY" to requestKey,
                    "ARGUMENT_TITLE" to title,
                    "ARGUMENT_TEXT" to text,
                    "ARGUMENT_INPUT_TYPE" to inputType
                )
            }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val editText = EditText(requireContext()).apply {
            inputType = args.getInt("ARGUMENT_INPUT_TYPE")
            setText(args.getString("ARGUMENT_TEXT"))
            // Puts the cursor after the starting text.
            setSelection(text.length)
        }
        return AlertDialog.Builder(requireContext(), R.style.UiKitAlertDialog)
            .setTitle(args.getString("ARGUMENT_TITLE"))
            .setView(editText)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                setFragmentResult(
                    args.getString("ARGUMENT_REQUEST_KEY").orEmpty(),
                    bundleOf("EDIT_TEXT_DIALOG_RESULT" to editText.text.toString())
                )
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }
}

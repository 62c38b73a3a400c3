package ru.zenrenix.www.core.presentation.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import ru.zenrenix.www.core.R

/**
 * Dialog with a list of items to pick one from; the pick is sent back through the fragment result
 * API under the request code as its index (DIALOG_RESULT) with the caller's data (DIALOG_DATA).
 */
class ItemPickerDialogFragment : DialogFragment() {

    companion object {
        const val DIALOG_RESULT = "DIALOG_RESULT"
        const val DIALOG_DATA = "DIALOG_DATA"

        /**
         * index is the item checked at first; -1 checks none.
         */
        fun newInstance(requestCode: String, title: String, list: List<String>, index: Int, data: String?) =
            ItemPickerDialogFragment().apply {
                arguments = bundleOf(
                    "ARGUMENT_REQUEST_CODE" to requestCode,
                    "ARGUMENT_TITLE" to title,
                    "ARGUMENT_LIST" to list.toTypedArray(),
                    "ARGUMENT_INDEX" to index,
                    "ARGUMENT_DATA" to data
                )
            }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val requestCode = args.getString("ARGUMENT_REQUEST_CODE")
            ?: throw IllegalArgumentException("ITEM_PICKER_DIALOG_ARGUMENT_EXCEPTION")
        val items = args.getStringArray("ARGUMENT_LIST") ?: emptyArray()

        return AlertDialog.Builder(requireContext(), R.style.UiKitAlertDialog)
            .setTitle(args.getString("ARGUMENT_TITLE"))
            .setSingleChoiceItems(items, args.getInt("ARGUMENT_INDEX", -1)) { _, which ->
                val result = bundleOf(DIALOG_RESULT to which, DIALOG_DATA to args.getString("ARGUMENT_DATA"))
                val activityManager = requireActivity().supportFragmentManager
                if (parentFragmentManager !== activityManager) activityManager.setFragmentResult(requestCode, result)
                setFragmentResult(requestCode, result)
                dismiss()
            }
            .setNegativeButton(R.string.cancel, null)
            .create()
    }
}

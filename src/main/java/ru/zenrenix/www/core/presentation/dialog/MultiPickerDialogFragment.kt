/*
 * Shows a bottom sheet with a title and a list of (id, label, checked) triples read from the
 * arguments, and returns the ids whose checked flag is set when Done is pressed. The argument
 * properties are lazy and throw IllegalArgumentException on first read if missing: title in
 * onViewCreated, list when the adapter is first built, requestCode when Done is pressed. The
 * adapter and the Done handler share one mutable list, result. The set of ids and the optional
 * data string are published as a fragment result under requestCode.
 */
package ru.zenrenix.www.core.presentation.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ru.zenrenix.www.core.databinding.FragmentMultiPickerBinding
import ru.zenrenix.www.core.presentation.extensions.setThrottleClickListener
import ru.zenrenix.www.core.presentation.utils.unsafeLazy

class MultiPickerDialogFragment : BottomSheetDialogFragment() {

    private var binding: FragmentMultiPickerBinding? = null

    /**
     * Read once, in onViewCreated, and cached; it is null when the dialog is not a
     * BottomSheetDialog, so the state changes below are then skipped.
     */
    private val behavior by unsafeLazy { ((dialog as? BottomSheetDialog?)?.behavior) }
    private val requestCode by unsafeLazy { arguments?.getString(ARGUMENT_REQUEST_CODE)
            ?: throw IllegalArgumentException("Argument requestCode is null") }
    private val title by unsafeLazy { arguments?.getString(ARGUMENT_TITLE)
            ?: throw IllegalArgumentException("Argument title is null") }
    @Suppress("UNCHECKED_CAST")
    private val list by unsafeLazy { ((arguments?.get(ARGUMENT_LIST) as? Array<Triple<Long, String, Boolean>>?)?.toList())
            ?: throw IllegalArgumentException("Argument list is null") }
    private val data by unsafeLazy { arguments?.getString(ARGUMENT_DATA) }

    /**
     * Working copy that the adapter is given, so checked flags must be changed in this same list
     * for Done to see them.
     */
    private var result = mutableListOf<Triple<Long, String, Boolean>>()

    /**
     * The copy into result happens only on the first access, so the list is not duplicated if the
     * view is recreated.
     */
    private val adapter by unsafeLazy {
        result.addAll(list)
        MultiPickerDialogAdapter(result)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentMultiPickerBinding.inflate(layoutInflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The binding is only non-null between onCreateView and onDestroyView.
        requireNotNull(binding).also { binding ->
            binding.textTitle.text = this.title
            binding.recyclerView.adapter = adapter
            binding.buttonDone.setThrottleClickListener {
                // Example: [(1,"a",true),(2,"b",false),(1,"c",true)] gives {1}, because duplicate
                // ids collapse in the set.
                val actualResult = result
                        .filter { it.third }
                        .map { it.first }
                        .toSet()
                setResult(actualResult)
                dismiss()
            }
        }

        // Opening expanded and skipping the collapsed state means a downward drag hides the sheet
        // instead of stopping at the peek height.
        behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        behavior?.skipCollapsed = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references; the adapter and result stay on the fragment.
        binding = null
    }

    private fun setResult(result: Set<Long>) {
        // The same result goes to both the parent and the activity fragment managers (once when
        // they are the same manager), so a listener registered with either one receives it.
        setFragmentResult(requestCode, bundleOf(
                DIALOG_RESULT to result,
                DIALOG_DATA to data))
        val activityManager = requireActivity().supportFragmentManager
        if (activityManager !== parentFragmentManager) {
            activityManager.setFragmentResult(requestCode, bundleOf(
                    DIALOG_RESULT to result,
                    DIALOG_DATA to data))
        }
    }

    /**
     * Keys for the argument bundle and for the result bundle that listeners read.
     */
    companion object {

        const val ARGUMENT_REQUEST_CODE = "ARGUMENT_REQUEST_CODE"
        const val ARGUMENT_TITLE= "ARGUMENT_TITLE"
        const val ARGUMENT_LIST = "ARGUMENT_LIST"
        const val ARGUMENT_DATA = "ARGUMENT_DATA"

        const val DIALOG_RESULT = "DIALOG_RESULT"
        const val DIALOG_DATA = "DIALOG_DATA"
    }
}

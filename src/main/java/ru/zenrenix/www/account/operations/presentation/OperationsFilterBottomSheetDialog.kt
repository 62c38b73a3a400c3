/*
 * Opens a bottom sheet with the caller's type filter and sort preselected and returns the driver's
 * choice through the fragment result API. newInstance stores the request code and both enums in
 * the arguments. onViewCreated reads them back to check the matching radios, and Apply reads the
 * radios again before dismissing. The binding exists only between onCreateView and onDestroyView.
 */
package ru.zenrenix.www.account.operations.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ru.zenrenix.www.account.databinding.DialogOperationsFilterBinding
import ru.zenrenix.www.account.operations.domain.OperationSort
import ru.zenrenix.www.account.operations.domain.OperationTypeFilter

/**
 * Picks the operation type filter and the sort; Apply hands both back under the request code as
 * RESULT_OPERATION_TYPE_FILTER and RESULT_OPERATION_SORT, which OperationsFragment reads.
 */
class OperationsFilterBottomSheetDialog : BottomSheetDialogFragment() {

    companion object {
        private const val ARGUMENT_REQUEST_CODE = "ARGUMENT_REQUEST_CODE"
        private const val ARGUMENT_OPERATION_TYPE_FILTER = "ARGUMENT_OPERATION_TYPE_FILTER"
        private const val ARGUMENT_OPERATION_SORT = "ARGUMENT_OPERATION_SORT"

        fun newInstance(
            requestCode: String,
            operationTypeFilter: OperationTypeFilter,
            operationSort: OperationSort
        ) = OperationsFilterBottomSheetDialog().apply {
            // Enums go into the bundle as Serializable values, which onViewCreated casts back with
            // as?.
            arguments = bundleOf(
                ARGUMENT_REQUEST_CODE to requestCode,
                ARGUMENT_OPERATION_TYPE_FILTER to operationTypeFilter,
                ARGUMENT_OPERATION_SORT to operationSort
            )
        }
    }

    private var binding: DialogOperationsFilterBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        DialogOperationsFilterBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Copies the field into a non-null local; the early return applies only if onCreateView
        // did not set it.
        val binding = binding ?: return
        val args = requireArguments()
        // A missing or mistyped argument falls back to both types. The when picks the radio to
        // check, so REPLENISH checks radioReplenish.
        when (args[ARGUMENT_OPERATION_TYPE_FILTER] as? OperationTypeFilter ?: OperationTypeFilter.REPLENISH_AND_WITHDRAWAL) {
            OperationTypeFilter.REPLENISH_AND_WITHDRAWAL -> binding.radioReplenishAndWithdrawal
            OperationTypeFilter.REPLENISH -> binding.radioReplenish
            OperationTypeFilter.WITHDRAWAL -> binding.radioWithdrawal
        }.isChecked = true
        // Sort falls back to DESC_DATE in the same way.
        when (args[ARGUMENT_OPERATION_SORT] as? OperationSort ?: OperationSort.DESC_DATE) {
            OperationSort.DESC_DATE -> binding.radioDesc
            OperationSort.ASC_DATE -> binding.radioAsc
        }.isChecked = true

        binding.buttonApply.setOnClickListener {
            // The radios are read in priority order, so when neither replenish nor withdrawal is
            // checked the result is both types.
            val operationTypeFilter = when {
                binding.radioReplenish.isChecked -> OperationTypeFilter.REPLENISH
                binding.radioWithdrawal.isChecked -> OperationTypeFilter.WITHDRAWAL
                else -> OperationTypeFilter.REPLENISH_AND_WITHDRAWAL
            }
            val operationSort = if (binding.radioAsc.isChecked) OperationSort.ASC_DATE else OperationSort.DESC_DATE
            // The result reaches only a listener registered under the request code taken from the
            // arguments.
            setFragmentResult(
                args.getString(ARGUMENT_REQUEST_CODE).orEmpty(),
                bundleOf("RESULT_OPERATION_TYPE_FILTER" to operationTypeFilter, "RESULT_OPERATION_SORT" to operationSort)
            )
            dismiss()
        }
    }

    override fun onDestroyView() {
        // Clearing the binding drops the view references when the view is destroyed, since the
        // fragment can outlive its view.
        binding = null
        super.onDestroyView()
    }
}

/*
 * Bottom sheet offering up to three actions for one collection item, driven entirely by the flags
 * newInstance puts into the arguments. onCreateView reads those flags, picks each row's label and
 * action, and hides rows that are not allowed. A tap on a visible row posts that action's ordinal
 * under the caller's request key and closes the sheet. The caller must listen on that key and map
 * the ordinal back to a CollectionItemControlAction.
 */
package ru.zenrenix.www.orderfilters.orderfiltersdistrscontrol.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ru.zenrenix.www.core.data.orderfiltersdistrs.CollectionItemControlAction
import ru.zenrenix.www.orderfilters.R
import ru.zenrenix.www.orderfilters.databinding.FragmentOrderFiltersMenuBinding

/**
 * The actions on one filter or distribution: turn it on or off, edit or view it, remove it. The
 * chosen CollectionItemControlAction ordinal goes back as RESULT_ACTION under the request key.
 */
class OrderFiltersDistrsControlBottomSheetDialogFragment : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // requireArguments throws IllegalStateException when the arguments are absent, so
        // instances are expected to come from newInstance.
        val args = requireArguments()
        val binding = FragmentOrderFiltersMenuBinding.inflate(inflater, container, false)
        binding.menuFilterTitle.text = args.getString(ARG_TITLE)

        val isEnabled = args.getBoolean(ARG_IS_ENABLED)
        // The state row offers the opposite of the current state. For example, isEnabled=true
        // shows the disable label and sends DISABLE.
        binding.menuFilterState.setText(if (isEnabled) R.string.order_filter_menu_disable else R.string.order_filter_menu_enable)
        binding.menuFilterState.bind(args.getBoolean(ARG_CAN_CHANGE_STATE), if (isEnabled) CollectionItemControlAction.DISABLE else CollectionItemControlAction.ENABLE)
        // Must run after bind has set the row's visibility, so that a hidden action leaves no
        // divider behind.
        binding.menuFilterStateDivider.isVisible = binding.menuFilterState.isVisible

        val canEdit = args.getBoolean(ARG_CAN_EDIT)
        binding.menuFilterEdit.setText(if (canEdit) R.string.order_filter_menu_edit else R.string.order_filter_menu_view)
        // canEdit=false with canView=true gives the view label and the VIEW action. With both
        // false, the row is hidden.
        binding.menuFilterEdit.bind(canEdit || args.getBoolean(ARG_CAN_VIEW), if (canEdit) CollectionItemControlAction.EDIT else CollectionItemControlAction.VIEW)
        binding.menuFilterEditDivider.isVisible = binding.menuFilterEdit.isVisible

        binding.menuFilterRemove.setText(R.string.order_filter_menu_remove)
        binding.menuFilterRemove.bind(args.getBoolean(ARG_CAN_REMOVE), CollectionItemControlAction.REMOVE)
        return binding.root
    }

    /**
     * Sets a row's visibility and its click handling. A hidden row keeps its listener but, being
     * gone, cannot be tapped.
     */
    private fun TextView.bind(visible: Boolean, action: CollectionItemControlAction) {
        isVisible = visible
        setOnClickListener {
            // Sends the enum ordinal, so reordering CollectionItemControlAction's constants
            // changes what the receiver decodes. A missing request key falls back to an empty key.
            setFragmentResult(requireArguments().getString(ARG_REQUEST_KEY).orEmpty(), bundleOf(RESULT_ACTION to action.ordinal))
            // Closes the sheet right after the result is posted, so at most one action is reported
            // per tap.
            dismiss()
        }
    }

    companion object {
        /**
         * Argument keys are private to this class. Only RESULT_ACTION is public, for the code that
         * reads the result.
         */
        private const val ARG_REQUEST_KEY = "ARG_REQUEST_KEY"
        private const val ARG_TITLE = "ARG_TITLE"
        private const val ARG_IS_ENABLED = "ARG_IS_ENABLED"
        private const val ARG_CAN_CHANGE_STATE = "ARG_CAN_CHANGE_STATE"
        private const val ARG_CAN_EDIT = "ARG_CAN_EDIT"
        private const val ARG_CAN_VIEW = "ARG_CAN_VIEW"
        private const val ARG_CAN_REMOVE = "ARG_CAN_REMOVE"
        const val RESULT_ACTION = "RESULT_ACTION"

        /**
         * Puts every flag into the arguments, which are restored when the fragment is recreated,
         * unlike values passed to a constructor.
         */
        fun newInstance(
            requestKey: String,
            title: String,
            isEnabled: Boolean,
            canChangeState: Boolean,
            canEdit: Boolean,
            canView: Boolean,
            canRemove: Boolean
        ) = OrderFiltersDistrsControlBottomSheetDialogFragment().apply {
            arguments = bundleOf(
                ARG_REQUEST_KEY to requestKey,
                ARG_TITLE to title,
                ARG_IS_ENABLED to isEnabled,
                ARG_CAN_CHANGE_STATE to canChangeState,
                ARG_CAN_EDIT to canEdit,
                ARG_CAN_VIEW to canView,
                ARG_CAN_REMOVE to canRemove
            )
        }
    }
}

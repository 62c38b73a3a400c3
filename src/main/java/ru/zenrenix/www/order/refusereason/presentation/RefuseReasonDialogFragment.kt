/*
 * Dialog that lists refusal reasons, shows a comment field when the selected reason needs one, and
 * returns the choice to its caller. The presenter drives it: row taps, comment edits and Done taps
 * go to the presenter, which answers through renderReasons, renderButtonDone and closeWithResult.
 * The result is posted with setFragmentResult under the request code passed to newInstance, so the
 * caller must listen on that same key.
 */
package ru.zenrenix.www.order.refusereason.presentation

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.setFragmentResult
import dagger.hilt.android.AndroidEntryPoint
import ru.zenrenix.www.core.presentation.BaseDialogFragment
import ru.zenrenix.www.core.presentation.extensions.setThrottleClickListener
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolderCreator
import ru.zenrenix.www.core.presentation.listadapter.MultiHolderAdapter
import ru.zenrenix.www.core.presentation.utils.unsafeLazy
import ru.zenrenix.www.order.R
import ru.zenrenix.www.order.databinding.FragmentRefuseReasonBinding
import ru.zenrenix.www.order.refusereason.domain.RefuseReasonState
import ru.zenrenix.www.order.refusereason.presentation.adapter.RefuseReasonItem
import ru.zenrenix.www.order.refusereason.presentation.adapter.RefuseReasonItemType
import ru.zenrenix.www.order.refusereason.presentation.adapter.RefuseReasonViewHolder

/**
 * Asks why the driver refuses the order. The chosen reason's remote id and the comment go back as
 * the fragment result under the request code given.
 */
@AndroidEntryPoint(BaseDialogFragment::class)
internal class RefuseReasonDialogFragment :
    Hilt_RefuseReasonDialogFragment<FragmentRefuseReasonBinding, RefuseReasonPresenter>(), RefuseReasonView {

    companion object {
        /**
         * Argument key for the result key chosen by the caller. argumentRequestCode reads it back.
         */
        const val ARGUMENT_REQUEST_CODE = "ARGUMENT_REQUEST_CODE"
        /**
         * Result bundle keys: the reason id is stored as an Int and the comment as a String.
         */
        const val DIALOG_REASON_ID = "DIALOG_REASON_ID"
        const val DIALOG_COMMENT = "DIALOG_COMMENT"

        /**
         * The only place the request code is set. A dialog created any other way fails in
         * argumentRequestCode.
         */
        fun newInstance(requestCode: String) = RefuseReasonDialogFragment().apply {
            arguments = bundleOf(ARGUMENT_REQUEST_CODE to requestCode)
        }
    }

    /**
     * Read on first use, which is in closeWithResult. A dialog without the argument therefore
     * throws IllegalArgumentException at close, not at creation.
     */
    private val argumentRequestCode by unsafeLazy {
        arguments?.getString(ARGUMENT_REQUEST_CODE) ?: throw IllegalArgumentException("RefuseReasonDialogFragment: requestCode null")
    }

    /**
     * One view type: every item is bound by RefuseReasonViewHolder from item_refuse_reason and is
     * keyed by the REFUSE_REASON ordinal.
     */
    private val adapter = MultiHolderAdapter<RefuseReasonItem, RefuseReasonViewHolder>().apply {
        registerViewHolderCreators(object : BaseViewHolderCreator<RefuseReasonItem, RefuseReasonViewHolder>(
            RefuseReasonItemType.REFUSE_REASON.ordinal, R.layout.item_refuse_reason
        ) {
            // The holder's click callback passes the tapped reason's id to the presenter, which
            // makes it the current reason in the interactor.
            override fun createViewHolder(itemView: View) = RefuseReasonViewHolder(itemView) { presenter.onReasonClick(it) }
        })
    }

    override fun inflateBinding(container: ViewGroup?) = FragmentRefuseReasonBinding.inflate(layoutInflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.adapter = adapter
        // Each edit is sent as a String, or as an empty one when the editable is null, so the Done
        // check always sees the latest comment.
        binding.editTextComment.doAfterTextChanged { presenter.onCommentChanged(it?.toString().orEmpty()) }
        binding.buttonDone.setThrottleClickListener { presenter.onButtonDoneClick() }
    }

    /**
     * Drawing is done by the specific render methods, so the whole state is ignored here.
     */
    override fun setState(state: RefuseReasonState) = Unit

    override fun renderReasons(reasons: List<RefuseReasonItem>, isCommentVisible: Boolean) {
        adapter.submitList(reasons)
        binding.editTextComment.isVisible = isCommentVisible
    }

    override fun renderButtonDone(isEnabled: Boolean) {
        binding.buttonDone.isEnabled = isEnabled
    }

    /**
     * Posts the two values under DIALOG_REASON_ID and DIALOG_COMMENT, then dismisses the dialog.
     */
    override fun closeWithResult(refuseReasonId: Int, comment: String) {
        setFragmentResult(argumentRequestCode, bundleOf(DIALOG_REASON_ID to refuseReasonId, DIALOG_COMMENT to comment))
        dismiss()
    }
}

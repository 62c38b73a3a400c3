/*
 * Shows a dialog where the user picks a rating and types a comment, and forwards each change to
 * the presenter. The presenter decides when the done button is enabled and when the dialog closes.
 * The outcome goes back to the caller through the fragment result API, under the request code
 * passed in arguments. The result is true when the presenter closes the dialog and false when the
 * user cancels it, and the optional data string is echoed back either way.
 */
package ru.zenrenix.www.order.clientrating.presentation

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult

import dagger.hilt.android.AndroidEntryPoint

import ru.zenrenix.www.core.presentation.BaseDialogFragment
import ru.zenrenix.www.core.presentation.extensions.setThrottleClickListener
import ru.zenrenix.www.core.presentation.utils.unsafeLazy
import ru.zenrenix.www.order.R
import ru.zenrenix.www.order.clientrating.domain.ClientRatingState
import ru.zenrenix.www.order.databinding.FragmentClientRatingBinding

@AndroidEntryPoint(BaseDialogFragment::class)
class ClientRatingDialogFragment :
    Hilt_ClientRatingDialogFragment<
            FragmentClientRatingBinding,
            ClientRatingPresenter>(), ClientRatingView {

    companion object {
        /**
         * The string stored under this key becomes the fragment result key that the caller must
         * listen on.
         */
        const val ARGUMENT_REQUEST_CODE = "ClientRatingDialogFragment"
        const val ARGUMENT_IS_CANCELABLE = "ARGUMENT_IS_CANCELABLE"
        const val ARGUMENT_DATA = "ARGUMENT_DATA"
        const val ARGUMENT_ORDER_ID = "ARGUMENT_ORDER_ID"

        const val DIALOG_RESULT = "CLIENT_RATING_DIALOG_RESULT"
        const val DIALOG_DATA = "DIALOG_DATA"
    }

    private val argumentRequestCode by unsafeLazy {
        arguments?.getString(ARGUMENT_REQUEST_CODE) ?: throw IllegalArgumentException(
            "ClientRatingFragment: argument requestCode null"
        )
    }

    /**
     * Bundle.getBoolean returns false for a missing key, so the exception branch runs only when
     * arguments itself is null.
     */
    private val argumentIsCancelable by unsafeLazy {
        arguments?.getBoolean(ARGUMENT_IS_CANCELABLE) ?: throw IllegalArgumentException(
            "ClientRatingFragment: argument isCancelable null"
        )
    }

    private val argumentData by unsafeLazy { arguments?.getString(ARGUMENT_DATA) }

    override fun inflateBinding(container: ViewGroup?) =
        FragmentClientRatingBinding.inflate(layoutInflater, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading the argument here makes a missing arguments bundle fail when the fragment is
        // created.
        isCancelable = argumentIsCancelable
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // RatingBar reports a float, and toInt truncates it, so a half-star rating such as 3.5
        // reaches the presenter as 3.
        binding.ratingBar.setOnRatingBarChangeListener { _, rating, _ ->
            presenter.onRatingChanged(rating.toInt())
        }
        binding.editTextComment.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                presenter.onCommentChanged(s.toString())
            }
        })
        binding.buttonDone.setThrottleClickListener { presenter.onButtonDoneClick() }
        binding.buttonSkip.apply {
            // Visibility of the skip button comes from a boolean resource, so it can vary by
            // resource configuration.
            isVisible = view.resources.getBoolean(R.bool.is_rate_client_optional)
            setThrottleClickListener { presenter.onButtonSkipClick() }
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        // A cancel reports false before the normal cancel handling runs.
        setResult(false)
        super.onCancel(dialog)
    }

    /**
     * Full state updates draw nothing here, because the view reacts only to renderButtonDone and
     * closeWithResult.
     */
    override fun setState(state: ClientRatingState) = Unit

    override fun renderButtonDone(isEnabled: Boolean) {
        binding.buttonDone.isEnabled = isEnabled
    }

    override fun closeWithResult() {
        setResult(true)
        dismiss()
    }

    /**
     * Bundles the outcome flag with argumentData, which is null when no data argument was passed.
     */
    private fun setResult(result: Boolean) =
        setFragmentResult(
            argumentRequestCode, bundleOf(
                DIALOG_RESULT to result,
                DIALOG_DATA to argumentData,
            )
        )
}

/*
 * The fragment is a thin view: every edit, check and click goes to the presenter, and the
 * presenter drives it back through the render and show methods. Confirmation can go through a web
 * page opened as another screen, whose success comes back as a fragment result. It can also go
 * through a held sum typed into this form. closeWithResult posts an empty result under the
 * caller's request code and pops the screen.
 */
package ru.zenrenix.www.account.addbankcard.presentation

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import dagger.hilt.android.AndroidEntryPoint
import ru.zenrenix.www.account.R
import ru.zenrenix.www.account.addbankcard.domain.AddBankCardError
import ru.zenrenix.www.account.addbankcard.domain.AddBankCardState
import ru.zenrenix.www.account.databinding.FragmentAddBankCardBinding
import ru.zenrenix.www.core.presentation.BaseFragment
import ru.zenrenix.www.core.presentation.utils.unsafeLazy

/**
 * Binds a new card. Opened by the router's showAddBankCard with the caller's request code, which
 * gets a result once the card is bound and confirmed.
 */
@AndroidEntryPoint(BaseFragment::class)
class AddBankCardFragment :
    Hilt_AddBankCardFragment<FragmentAddBankCardBinding, AddBankCardState, AddBankCardParcelableState, AddBankCardPresenter>(),
    AddBankCardView {

    /**
     * Read on first use, which is only in closeWithResult, so a fragment opened without the
     * request code throws IllegalArgumentException only once the card is bound.
     */
    private val argumentRequestCode: String by unsafeLazy {
        arguments?.getString("ADD_BANK_CARD_ARGUMENT_REQUEST_CODE")
            ?: throw IllegalArgumentException("AddBankCardFragment: argument requestCode isn't specified")
    }

    override fun inflateBinding(container: ViewGroup?): FragmentAddBankCardBinding =
        FragmentAddBankCardBinding.inflate(layoutInflater, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate, so the result under the request code given to
        // showAddBankCardWebConfirmation also reaches a recreated fragment; a missing or false
        // success flag is ignored.
        setFragmentResultListener("ADD_BANK_CARD_WEB_REQUEST_CODE") { _, bundle ->
            if (bundle.getBoolean("ADD_BANK_CARD_WEB_CONFIRMATION_RESULT_IS_SUCCESS")) presenter.onWebConfirmationResult()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            toolbar.setNavigationOnClickListener { mainActivityRouter.back() }
            // Each change sends the whole field text, so the presenter sees the current value
            // after every keystroke.
            editTextPhone.doAfterTextChanged { presenter.onPhoneChanged(it.toString()) }
            editTextEmail.doAfterTextChanged { presenter.onEmailChanged(it.toString()) }
            editTextCardNumber.doAfterTextChanged { presenter.onCardNumberChanged(it.toString()) }
            editTextCardOwner.doAfterTextChanged { presenter.onCardOwnerChanged(it.toString()) }
            editTextCardExpiryDate.doAfterTextChanged { presenter.onCardExpiryDateChanged(it.toString()) }
            editTextCardCvv.doAfterTextChanged { presenter.onCardCvvChanged(it.toString()) }
            checkBoxAgreement.setOnCheckedChangeListener { _, isChecked -> presenter.onAgreementChecked(isChecked) }
            // A long press opens the agreement text; the let yields true so the long click counts
            // as consumed and the release does not also toggle the box.
            checkBoxAgreement.setOnLongClickListener { presenter.onAgreementClick().let { true } }
            buttonAdd.setOnClickListener { presenter.onAddClick() }
            // The held sum is passed as typed text; turning it into the Float that
            // setConfirmationBySum takes happens in the presenter.
            buttonConfirm.setOnClickListener { presenter.onConfirmBySumClick(editTextHeldSum.text.toString()) }
        }
    }

    override fun renderForm(isCardFormVisible: Boolean, isAgreementVisible: Boolean) {
        with(binding) {
            // Phone and email stay visible either way; only the card fields follow
            // isCardFormVisible.
            listOf(editTextCardNumber, editTextCardOwner, editTextCardExpiryDate, editTextCardCvv).forEach { it.isVisible = isCardFormVisible }
            checkBoxAgreement.isVisible = isAgreementVisible
        }
    }

    override fun renderErrors(errors: Set<AddBankCardError>) {
        val error = getString(R.string.add_bank_card_field_error)
        with(binding) {
            // An error shows only on a field that has text, and every other field has its error
            // cleared. With errors {CARD_CVV} and an empty CVV box, no error is shown at all.
            mapOf(
                AddBankCardError.PHONE to editTextPhone, AddBankCardError.EMAIL to editTextEmail,
                AddBankCardError.CARD_NUMBER to editTextCardNumber, AddBankCardError.CARD_OWNER to editTextCardOwner,
                AddBankCardError.CARD_EXPIRY_DATE to editTextCardExpiryDate, AddBankCardError.CARD_CVV to editTextCardCvv
            ).forEach { (field, editText) -> editText.error = if (field in errors && editText.text.isNotEmpty()) error else null }
        }
    }

    override fun renderButtonAdd(isEnabled: Boolean) {
        binding.buttonAdd.isEnabled = isEnabled
    }

    override fun showAgreement(agreementText: String) = mainActivityRouter.showAddBankCardAgreement(agreementText)

    override fun showWebConfirmation(url: String) =
        mainActivityRouter.showAddBankCardWebConfirmation("ADD_BANK_CARD_WEB_REQUEST_CODE", url)

    /**
     * Switches the form to the held-sum step: the add button is hidden, so the card form cannot be
     * sent again, and the sum field with its confirm button appear.
     */
    override fun showConfirmationBySum() {
        binding.editTextHeldSum.isVisible = true
        binding.buttonConfirm.isVisible = true
        binding.buttonAdd.isVisible = false
    }

    override fun showMessage(message: String) {
        mainActivityRouter.showSnackBar(view = binding.root, text = message)
    }

    /**
     * The empty bundle is the whole result: the caller learns only that a card was bound, under
     * the request code it passed.
     */
    override fun closeWithResult() {
        setFragmentResult(argumentRequestCode, bundleOf())
        mainActivityRouter.back()
    }
}

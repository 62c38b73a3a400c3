/*
 * Shows the safe-deal screen as one list of bank cards, an add-card item and a description, and
 * passes list taps straight to the presenter. The presenter drives the screen through the
 * SafeDealView methods, which open dialogs, the web confirmation and snackbars through
 * mainActivityRouter. Results from those screens come back as fragment results keyed by the same
 * request-code strings, and listeners registered in onCreate turn them into presenter calls. The
 * adapter outlives the view: it is attached in onViewCreated and detached in onDestroyView.
 */
package ru.zenrenix.www.account.safedeal.presentation

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.setFragmentResultListener
import dagger.hilt.android.AndroidEntryPoint
import ru.zenrenix.www.account.R
import ru.zenrenix.www.account.core.presentation.adapter.AddBankCardViewHolderCreator
import ru.zenrenix.www.account.core.presentation.adapter.BankCardViewHolderCreator
import ru.zenrenix.www.account.databinding.FragmentSafeDealBinding
import ru.zenrenix.www.account.safedeal.domain.SafeDealState
import ru.zenrenix.www.account.safedeal.presentation.adapter.SafeDealDescriptionViewHolderCreator
import ru.zenrenix.www.core.presentation.BaseFragment
import ru.zenrenix.www.core.presentation.dialog.MessageDialogResult
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder
import ru.zenrenix.www.core.presentation.listadapter.MultiHolderAdapter
import ru.zenrenix.www.core.presentation.utils.unsafeLazy

@AndroidEntryPoint(BaseFragment::class)
class SafeDealFragment : Hilt_SafeDealFragment<FragmentSafeDealBinding, SafeDealState, SafeDealStateParcelable, SafeDealPresenter>(),
                         SafeDealView {

    /**
     * Built on first access, which is onViewCreated, so the presenter it binds click handlers to
     * must exist by then.
     */
    private val adapter: MultiHolderAdapter<BaseListItem, BaseViewHolder<BaseListItem>> by unsafeLazy {
        MultiHolderAdapter<BaseListItem, BaseViewHolder<BaseListItem>>().apply {
            registerViewHolderCreators(
                AddBankCardViewHolderCreator(addBankCardClick = presenter::addBankCardClick),
                BankCardViewHolderCreator(bankCardClick = presenter::bankCardClick, bankCardRemoveClick = presenter::bankCardRemoveClick),
                SafeDealDescriptionViewHolderCreator()
            )
        }
    }

    override fun inflateBinding(container: ViewGroup?): FragmentSafeDealBinding {
        return FragmentSafeDealBinding.inflate(layoutInflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only OK (accept) and a hyperlink tap reach the presenter; cancel, a missing value or any
        // other result is ignored.
        setFragmentResultListener("ACCEPT_AGREEMENT_REQUEST_CODE") { _, bundle ->
            when (bundle["MESSAGE_DIALOG_RESULT"] as? MessageDialogResult) {
                MessageDialogResult.OK -> presenter.onAcceptAgreementDialogResult()
                MessageDialogResult.HYPER_LINK_CLICK -> presenter.onAgreementHyperLinkCLick()
                else -> Unit
            }
        }
        // getBoolean yields false when the key is absent, so only an explicit success reaches the
        // presenter.
        setFragmentResultListener("ADD_BANK_CARD_WEB_REQUEST_CODE") { _, bundle ->
            if (bundle.getBoolean("ADD_BANK_CARD_WEB_CONFIRMATION_RESULT_IS_SUCCESS")) {
                presenter.onAddBankCardWebConfirmationSuccess()
            }
        }
        // The card id comes back as MESSAGE_DIALOG_DATA, set from messageDialogData in
        // showRemoveBankCardDialog, and removal needs both OK and a non-null id.
        setFragmentResultListener("REMOVE_BANK_CARD_REQUEST_CODE") { _, bundle ->
            val messageDialogResult = bundle["MESSAGE_DIALOG_RESULT"] as? MessageDialogResult
            val bankCardId = bundle.getString("MESSAGE_DIALOG_DATA")
            if (messageDialogResult == MessageDialogResult.OK && bankCardId != null) {
                presenter.onRemoveBankCardSDialogResult(bankCardId)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.setNavigationOnClickListener { mainActivityRouter.back() }
        binding.recyclerView.adapter = adapter
        // With no item animator, submitted lists replace rows without change animations.
        binding.recyclerView.itemAnimator = null
    }

    override fun onDestroyView() {
        // Detached before super so the RecyclerView, which dies with the view, stops referencing
        // the adapter, which lives on in the fragment field.
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    //region SafeDealView
    override fun renderList(list: List<BaseListItem>) {
        adapter.submitList(list)
    }

    override fun showAgreement(agreementText: String) {
        mainActivityRouter.showAddBankCardAgreement(agreementText)
    }

    override fun showAddBankCardWebConfirmation(url: String) {
        // This request code must match the listener registered in onCreate, or the success result
        // is never received.
        mainActivityRouter.showAddBankCardWebConfirmation("ADD_BANK_CARD_WEB_REQUEST_CODE", url)
    }

    override fun showAgreementDialog(text: String) {
        mainActivityRouter.showMessageDialog(
            requestCode = "ACCEPT_AGREEMENT_REQUEST_CODE",
            title = getString(R.string.confirmation),
            text = text,
            isTextHyperLink = true,
            positiveButtonText = getString(R.string.s_accept),
            negativeButtonText = getString(R.string.s_cancel)
        )
    }

    override fun showRemoveBankCardDialog(bankCardId: String) {
        // The card id is carried through the dialog as its data so the result listener knows which
        // card to remove.
        mainActivityRouter.showMessageDialog(
            requestCode = "REMOVE_BANK_CARD_REQUEST_CODE",
            text = getString(R.string.s_delete_my_bank_card),
            data = bankCardId,
            negativeButtonText = getString(R.string.s_cancel)
        )
    }

    override fun showProgressDialog() {
        mainActivityRouter.showProgressDialog()
    }

    override fun hideProgressDialog() {
        mainActivityRouter.hideProgressDialog()
    }

    override fun showMessage(message: String) {
        // The snackbar is anchored to this fragment's root view, so binding must still exist when
        // the presenter calls this.
        mainActivityRouter.showSnackBar(binding.root, text = message)
    }
    //endregion
}

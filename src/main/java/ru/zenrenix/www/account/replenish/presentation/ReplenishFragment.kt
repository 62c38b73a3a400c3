/*
 * Lists the replenish description and the driver's bank cards in one recycler, takes a sum, and
 * starts the top-up through the presenter. Results from the add-card screen, the web confirmation
 * and the remove-card dialog come back as fragment results and go straight to the presenter.
 * Payment outcomes are shown as snackbars.
 */
package ru.zenrenix.www.account.replenish.presentation

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.setFragmentResultListener
import dagger.hilt.android.AndroidEntryPoint
import ru.zenrenix.www.account.R
import ru.zenrenix.www.account.core.domain.PaymentStatus
import ru.zenrenix.www.account.core.presentation.adapter.bankCardListAdapter
import ru.zenrenix.www.account.core.presentation.setRemoveBankCardResultListener
import ru.zenrenix.www.account.core.presentation.showRemoveBankCardDialog
import ru.zenrenix.www.account.databinding.FragmentReplenishBinding
import ru.zenrenix.www.account.replenish.domain.ReplenishState
import ru.zenrenix.www.account.replenish.presentation.adapter.ReplenishDescriptionViewHolderCreator
import ru.zenrenix.www.core.domain.account.Account
import ru.zenrenix.www.core.presentation.BaseFragment
import ru.zenrenix.www.core.presentation.account.BankCardOperationType
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem
import ru.zenrenix.www.core.presentation.utils.unsafeLazy

/**
 * Tops the account up from a bank card. Opened by the router's showAccountReplenish with the
 * account under REPLENISH_ARGUMENT_ACCOUNT.
 */
@AndroidEntryPoint(BaseFragment::class)
class ReplenishFragment :
    Hilt_ReplenishFragment<FragmentReplenishBinding, ReplenishState, ReplenishParcelableState, ReplenishPresenter>(),
    ReplenishView {

    /**
     * Built lazily on first use, which is when the presenter method references are bound. The
     * adapter is held by the fragment, so it survives view recreation and is only detached from
     * the recycler in onDestroyView.
     */
    private val adapter by unsafeLazy {
        bankCardListAdapter(
            ReplenishDescriptionViewHolderCreator(),
            bankCardClick = presenter::onBankCardClick,
            bankCardRemoveClick = presenter::onBankCardRemoveClick,
            addBankCardClick = presenter::onAddBankCardClick
        )
    }

    override fun inflateBinding(container: ViewGroup?): FragmentReplenishBinding =
        FragmentReplenishBinding.inflate(layoutInflater, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate, so results that arrive while the view is gone are still
        // delivered once the fragment starts. The key must match the one passed in
        // showAddBankCard.
        setFragmentResultListener("ADD_BANK_CARD_REQUEST_CODE") { _, _ -> presenter.onAddBankCardResult() }
        // Any result under this key, whatever its bundle holds, makes the presenter ask for the
        // payment's status again.
        setFragmentResultListener("REPLENISH_WEB_CONFIRMATION_REQUEST_CODE") { _, _ -> presenter.onWebConfirmationResult() }
        setRemoveBankCardResultListener(presenter::onRemoveBankCardDialogResult)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.setNavigationOnClickListener { mainActivityRouter.back() }
        binding.recyclerView.adapter = adapter
        binding.recyclerView.itemAnimator = null
        // Every edit is pushed, including clearing the field. A null Editable becomes an empty
        // string, which the model turns into no sum.
        binding.editTextSum.doAfterTextChanged { presenter.onSumChanged(it?.toString().orEmpty()) }
        binding.buttonReplenish.setOnClickListener { presenter.onReplenishClick() }
    }

    override fun onDestroyView() {
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    override fun renderAccount(account: Account) {
        // For example, name Main, sum 1234.5 and currency RUB show as "Main 1234.50 RUB". The
        // format uses the default locale, so the decimal sign may be a comma.
        binding.textAccount.text = "${account.name} ${"%.2f".format(account.sum)} ${account.currency}"
    }

    override fun renderList(list: List<BaseListItem>) {
        adapter.submitList(list)
    }

    override fun renderReplenishButton(isEnabled: Boolean, isInProgress: Boolean) {
        binding.buttonReplenish.isEnabled = isEnabled
    }

    override fun showAddBankCard() {
        // The add-card screen's result returns under the same key that onCreate listens on, which
        // makes the presenter reload the cards.
        mainActivityRouter.showAddBankCard("ADD_BANK_CARD_REQUEST_CODE", BankCardOperationType.REPLENISH)
    }

    override fun showRemoveBankCardDialog(bankCardId: String) = showRemoveBankCardDialog(mainActivityRouter, bankCardId)

    override fun showWebConfirmation(url: String) {
        mainActivityRouter.showReplenishWebConfirmation(url)
    }

    override fun showPaymentStatus(status: PaymentStatus, failedReason: String) {
        val message = when (status) {
            PaymentStatus.SUCCESS -> getString(R.string.pay_gate_payment_success)
            PaymentStatus.CREATED, PaymentStatus.PENDING -> getString(R.string.pay_gate_payment_pending)
            PaymentStatus.WAITING_CONFIRM -> getString(R.string.pay_gate_payment_waiting_confirm)
            PaymentStatus.CANCELLED -> getString(R.string.pay_gate_payment_cancelled)
            // Empty parts are dropped, so with no reason the text is the failure string alone;
            // otherwise it is the failure string, a colon, and the reason.
            PaymentStatus.FAILED -> listOf(getString(R.string.pay_gate_payment_failed), failedReason)
                .filter { it.isNotEmpty() }.joinToString(": ")
        }
        mainActivityRouter.showSnackBar(view = binding.root, text = message)
    }
}

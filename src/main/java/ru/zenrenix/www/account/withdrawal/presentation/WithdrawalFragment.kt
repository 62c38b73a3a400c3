/*
 * Hosts the withdrawal screen and passes every input to WithdrawalPresenter: sum edits, card taps,
 * card removal, card adding and the withdrawal button. Card adding leaves through the router with
 * the key ADD_BANK_CARD_REQUEST_CODE and comes back as a fragment result under the same key, which
 * triggers a card refetch. Confirmed removals return through setRemoveBankCardResultListener. The
 * presenter's render calls fill the account line, the limits text, the card list and the button
 * state.
 */
package ru.zenrenix.www.account.withdrawal.presentation

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.setFragmentResultListener
import dagger.hilt.android.AndroidEntryPoint
import ru.zenrenix.www.account.R
import ru.zenrenix.www.account.core.presentation.adapter.bankCardListAdapter
import ru.zenrenix.www.account.core.presentation.setRemoveBankCardResultListener
import ru.zenrenix.www.account.core.presentation.showRemoveBankCardDialog
import ru.zenrenix.www.account.databinding.FragmentWithdrawalBinding
import ru.zenrenix.www.account.withdrawal.domain.WithdrawalSettings
import ru.zenrenix.www.account.withdrawal.domain.WithdrawalState
import ru.zenrenix.www.core.domain.account.Account
import ru.zenrenix.www.core.presentation.BaseFragment
import ru.zenrenix.www.core.presentation.account.BankCardOperationType
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem
import ru.zenrenix.www.core.presentation.utils.unsafeLazy

/**
 * Withdraws money from the account to one of the driver's withdrawal cards. Opened by the router's
 * showAccountWithdrawal with the account under WITHDRAWAL_ARGUMENT_ACCOUNT.
 */
@AndroidEntryPoint(BaseFragment::class)
class WithdrawalFragment :
    Hilt_WithdrawalFragment<FragmentWithdrawalBinding, WithdrawalState, WithdrawalParcelableState, WithdrawalPresenter>(),
    WithdrawalView {

    /**
     * Created on first use. A card tap also sends the sum field's current text, so the presenter
     * can check it again against the newly chosen card.
     */
    private val adapter by unsafeLazy {
        bankCardListAdapter(
            bankCardClick = { presenter.onBankCardClick(it, binding.editTextSum.text.toString()) },
            bankCardRemoveClick = presenter::onBankCardRemoveClick,
            addBankCardClick = presenter::onAddBankCardClick
        )
    }

    override fun inflateBinding(container: ViewGroup?): FragmentWithdrawalBinding =
        FragmentWithdrawalBinding.inflate(layoutInflater, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Listeners are set in onCreate, once per fragment instance rather than once per view.
        // This key must match the one showAddBankCard passes to the router.
        setFragmentResultListener("ADD_BANK_CARD_REQUEST_CODE") { _, _ -> presenter.onAddBankCardResult() }
        setRemoveBankCardResultListener(presenter::onRemoveBankCardDialogResult)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.setNavigationOnClickListener { mainActivityRouter.back() }
        binding.recyclerView.adapter = adapter
        // With no item animator, no animations run when the list is submitted again.
        binding.recyclerView.itemAnimator = null
        binding.editTextSum.doAfterTextChanged { presenter.onSumChanged(it?.toString().orEmpty()) }
        binding.buttonWithdrawal.setOnClickListener { presenter.onWithdrawalClick() }
    }

    override fun onDestroyView() {
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    override fun renderAccount(account: Account) {
        // The sum is formatted with two decimals in the default locale: name "Main", sum 1234.5
        // and currency "RUB" give "Main 1234.50 RUB" where the decimal separator is a dot.
        binding.textAccount.text = "${account.name} ${"%.2f".format(account.sum)} ${account.currency}"
    }

    override fun renderSettings(settings: WithdrawalSettings, currency: String) {
        // An empty server message is dropped, which leaves only the limits line; otherwise the
        // message comes first and the limits follow on a new line.
        binding.textDescription.text = listOfNotNull(
            settings.message.takeIf { it.isNotEmpty() },
            getString(R.string.withdrawal_limits, settings.minSum, settings.limitSum, currency)
        ).joinToString("\n")
    }

    override fun renderList(list: List<BaseListItem>) {
        adapter.submitList(list)
    }

    override fun renderWithdrawalButton(isEnabled: Boolean) {
        binding.buttonWithdrawal.isEnabled = isEnabled
    }

    override fun showAddBankCard() {
        mainActivityRouter.showAddBankCard("ADD_BANK_CARD_REQUEST_CODE", BankCardOperationType.WITHDRAWAL)
    }

    override fun showRemoveBankCardDialog(bankCardId: String) = showRemoveBankCardDialog(mainActivityRouter, bankCardId)

    override fun close() {
        mainActivityRouter.back()
    }
}

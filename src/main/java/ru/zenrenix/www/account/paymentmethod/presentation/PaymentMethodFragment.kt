/*
 * Shows either the driver's payment account or a form to open one, passes each tap to the
 * presenter, and redraws whenever the presenter calls renderAccount. The phone field and the add
 * button are visible only when no account is present. The switch and the remove button are visible
 * only when one is. Error text arrives through showMessage and is shown as a snackbar.
 */
package ru.zenrenix.www.account.paymentmethod.presentation

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import dagger.hilt.android.AndroidEntryPoint
import java.util.Optional
import ru.zenrenix.www.account.databinding.FragmentPaymentMethodBinding
import ru.zenrenix.www.account.paymentmethod.domain.PaymentMethod
import ru.zenrenix.www.account.paymentmethod.domain.PaymentMethodAccount
import ru.zenrenix.www.account.paymentmethod.domain.PaymentMethodState
import ru.zenrenix.www.core.presentation.BaseFragment

/**
 * The virtual account, opened by the router's showVirtualAccount from the balance: without one
 * the driver opens it for a phone; with one he chooses whether the orders' money goes there, or
 * closes it.
 */
@AndroidEntryPoint(BaseFragment::class)
class PaymentMethodFragment :
    Hilt_PaymentMethodFragment<FragmentPaymentMethodBinding, PaymentMethodState, PaymentMethodParcelableState, PaymentMethodPresenter>(),
    PaymentMethodView {

    override fun inflateBinding(container: ViewGroup?): FragmentPaymentMethodBinding =
        FragmentPaymentMethodBinding.inflate(layoutInflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            toolbar.setNavigationOnClickListener { mainActivityRouter.back() }
            // The phone is sent exactly as typed, with no check here, so an empty field still
            // reaches the presenter.
            buttonAdd.setOnClickListener { presenter.onAddAccountClick(editTextPhone.text.toString()) }
            buttonRemove.setOnClickListener { presenter.onRemoveAccountClick() }
            // This is a click listener rather than a checked-change listener, so setting isChecked
            // in renderAccount sends nothing back. The switch's state is read after the click has
            // toggled it.
            switchPaymentToAccount.setOnClickListener { presenter.onPaymentToAccountChanged(switchPaymentToAccount.isChecked) }
        }
    }

    override fun renderAccount(account: Optional<PaymentMethodAccount>, isInProgress: Boolean) {
        with(binding) {
            progressBar.isVisible = isInProgress
            editTextPhone.isVisible = !account.isPresent
            buttonAdd.isVisible = !account.isPresent
            switchPaymentToAccount.isVisible = account.isPresent
            buttonRemove.isVisible = account.isPresent
            account.ifPresent {
                switchPaymentToAccount.isChecked = it.paymentMethod == PaymentMethod.ACCOUNT
                // Disabling the switch while a request runs means a second toggle cannot start
                // before the first one finishes.
                switchPaymentToAccount.isEnabled = !isInProgress
            }
            buttonAdd.isEnabled = !isInProgress
            buttonRemove.isEnabled = !isInProgress
        }
    }

    override fun showMessage(message: String) {
        mainActivityRouter.showSnackBar(view = binding.root, text = message)
    }
}

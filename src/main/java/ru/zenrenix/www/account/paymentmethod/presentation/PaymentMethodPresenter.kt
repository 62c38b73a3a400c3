package ru.zenrenix.www.account.paymentmethod.presentation

import io.reactivex.Completable
import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.www.account.paymentmethod.domain.PaymentMethod
import ru.zenrenix.www.account.paymentmethod.domain.PaymentMethodInteractor
import ru.zenrenix.www.account.paymentmethod.domain.PaymentMethodState
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.BasePresenter

/**
 * The driver's virtual account: opened for a phone, closed, and chosen or not as the target of
 * the orders' money. A failed request is logged and its message shown.
 */
@InjectViewState
class PaymentMethodPresenter @Inject constructor(interactor: PaymentMethodInteractor) :
    BasePresenter<PaymentMethodState, PaymentMethodView, PaymentMethodInteractor>(interactor) {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        mapStateToRender({ it.account }, { it.isInProgress }) { (account, isInProgress) -> viewState.renderAccount(account, isInProgress) }
        request(interactor.getAccount())
    }

    fun onAddAccountClick(phone: String) = request(interactor.addAccount(phone))

    fun onRemoveAccountClick() = request(interactor.revomeAccount())

    /**
     * Sent only when it changes where the money goes.
     */
    fun onPaymentToAccountChanged(isPaymentToAccount: Boolean) {
        val account = interactor.getState().account
        if (account.isPresent && (account.get().paymentMethod == PaymentMethod.ACCOUNT) != isPaymentToAccount) {
            request(interactor.setPaymentMethod(isPaymentToAccount))
        }
    }

    private fun request(completable: Completable) {
        disposeOnDestroy(completable.subscribe({}) { error ->
            LogUtils.error(error)
            error.message?.let { viewState.showMessage(it) }
        })
    }
}

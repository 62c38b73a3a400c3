/*
 * Keeps payment-account state in step with the repository. Each call sets the in-progress flag at
 * once, then clears it when the returned Completable succeeds or fails. Remove and set-method act
 * on the held account's id, then reload the account list. Nothing runs until the Completable is
 * subscribed.
 */
package ru.zenrenix.www.account.paymentmethod.domain

import io.reactivex.Completable
import java.util.Optional
import javax.inject.Inject
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.extensions.ioToMain

class PaymentMethodModel @Inject constructor(
    schedulers: RxSchedulers,
    private val repository: PaymentMethodRepository
) : BaseModel<PaymentMethodState>(PaymentMethodState(), schedulers), PaymentMethodInteractor {

    override fun getAccount(): Completable {
        updateState(state.copy(isInProgress = true))
        return getPaymentAccount()
    }

    override fun addAccount(phone: String): Completable {
        updateState(state.copy(isInProgress = true))

        // The repository returns the added account, so state takes it directly instead of
        // reloading the list.
        return repository.addPaymentAccount(phone)
            .ioToMain()
            .doOnSuccess { account -> updateState(state.copy(account = Optional.ofNullable(account), isInProgress = false)) }
            .doOnError { updateState(state.copy(isInProgress = false)) }
            .ignoreElement()
    }

    override fun revomeAccount(): Completable {
        updateState(state.copy(isInProgress = true))

        // Optional.get throws if no account is held, so a fetch or add must succeed first. If
        // removal fails, andThen skips the reload.
        return repository.removePaymentAccount(state.account.get().id)
            .subscribeOn(schedulers.io())
            .doOnError { updateState(state.copy(isInProgress = false)) }
            .andThen(getPaymentAccount())
    }

    override fun setPaymentMethod(isPaymentToAccount: Boolean): Completable {
        updateState(state.copy(isInProgress = true))

        return repository.setAccountPaymentMethod(state.account.get().id, isPaymentToAccount)
            .subscribeOn(schedulers.io())
            .doOnError { updateState(state.copy(isInProgress = false)) }
            .andThen(getPaymentAccount())
    }

    /**
     * Only the first account is kept. An empty list leaves an empty Optional.
     */
    private fun getPaymentAccount(): Completable = repository.getPaymentAccounts()
        .ioToMain()
        .doOnSuccess { list -> updateState(state.copy(account = Optional.ofNullable(list.firstOrNull()), isInProgress = false)) }
        .doOnError { updateState(state.copy(isInProgress = false)) }
        .ignoreElement()
}

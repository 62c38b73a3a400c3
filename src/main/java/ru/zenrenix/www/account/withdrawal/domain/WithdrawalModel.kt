/*
 * Holds the withdrawal flow. Settings and bank cards are loaded into state first. Then the typed
 * sum is parsed and validated, a card is chosen, and the withdrawal is submitted. Every step
 * replaces the whole state with a copy. So the sum check can pass only after settings and at least
 * one card are present.
 */
package ru.zenrenix.www.account.withdrawal.domain

import io.reactivex.Completable
import io.reactivex.Single
import java.util.Optional
import javax.inject.Inject
import ru.zenrenix.www.account.core.domain.BankCard
import ru.zenrenix.www.account.withdrawal.data.WithdrawalRepository
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.account.Account
import ru.zenrenix.www.core.domain.extensions.ioToMain

class WithdrawalModel @Inject constructor(schedulers: RxSchedulers,
                                          @WithdrawalDomainModule.WithdrawalAccount account: Account,
                                          private val repository: WithdrawalRepository
) : BaseModel<WithdrawalState>(WithdrawalState(account), schedulers),
    WithdrawalInteractor {

    override fun getWithdrawalSettings(): Single<WithdrawalSettings> =
    repository.withdrawalSettings
        .observeOn(schedulers.main())
        .doOnSuccess { settings ->
            state.also {
                updateState(it.copy(withdrawalSettings = Optional.of(settings)))
            }
        }

    /**
     * Each load makes the first card current, or empty when the list is empty. A card chosen
     * earlier is reset.
     */
    override fun getBankCards(isCardAdded: Boolean): Single<List<BankCard>> =
        repository.getBankCards(isCardAdded)
            .ioToMain()
            .doOnSuccess { cards ->
                state.also {
                    val currentCard = Optional.ofNullable(cards.firstOrNull())
                    updateState(it.copy(bankCards = cards, currentBankCard = currentCard,
                        isWithdrawalEnabled = it.isWithdrawalEnabled && currentCard.isPresent))
                }
            }

    override fun setWithdrawalSum(text: String) {
        // A decimal comma is accepted, so "150,5" becomes 150.5. Text that cannot be parsed gives
        // null, which clears the sum and disables withdrawal.
        val floatSum = text.replace(',', '.').toFloatOrNull()

        // Short-circuiting means get() is reached only when settings are present. A minSum of 0 or
        // less means no minimum. With minSum 100 and limitSum 5000, 150.5 passes and 99 fails.
        state.also {
            // The sum must respect the minimum (if set) and the limit, and a card must be chosen
            val isWithDrawalEnabled = floatSum != null && floatSum > 0
                    && it.withdrawalSettings.isPresent
                    && (!(it.withdrawalSettings.get().minSum > 0) || floatSum >= it.withdrawalSettings.get().minSum)
                    && floatSum <= it.withdrawalSettings.get().limitSum
                    && it.currentBankCard.isPresent

            updateState(it.copy(isWithdrawalEnabled = isWithDrawalEnabled, sum = floatSum))
        }
    }

    /**
     * The id must match a loaded card, or first throws NoSuchElementException.
     */
    override fun setCurrentBankCard(id: String) {
        state.also {
            with(it.bankCards){
                updateState(it.copy(
                    currentBankCard = Optional.of(first { card -> card.id == id })
                ))
            }

        }
    }

    /**
     * The card is removed on the io scheduler, then the list is reloaded, which makes the first
     * remaining card current. The completion is all that reaches the caller.
     */
    override fun removeBankCard(bankCardId: String): Completable =
        repository.removeBankCard(bankCardId)
            .subscribeOn(schedulers.io())
            .andThen(getBankCards(false))
            .ignoreElement()

    /**
     * Needs a chosen card and a parsed sum. Otherwise get() or requireNotNull throws.
     */
    override fun withdrawalSum() {
        state.also {
            repository.withdrawalSum(
                bankCard = it.currentBankCard.get(),
                sum = requireNotNull(it.sum)
            )
        }
    }
}

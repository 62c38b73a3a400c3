/*
 * Wraps SafeDealRepository and mirrors its results into SafeDealState: fetched settings are
 * stored, and each fetched card list replaces the stored cards and picks the current card.
 * Removing a card or choosing the current one is followed by a fresh card fetch, so the state's
 * list and current card follow what the server reports afterwards. Card creation and the agreement
 * text pass straight through without touching state.
 */
package ru.zenrenix.www.account.safedeal.domain

import io.reactivex.Completable
import io.reactivex.Single
import java.util.Optional
import javax.inject.Inject
import ru.zenrenix.www.account.core.domain.BankCard
import ru.zenrenix.www.account.core.domain.CreateBankCardResult
import ru.zenrenix.www.account.core.domain.PayGateSettings
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.extensions.ioToMain

/**
 * The safe deal's bank cards: the card the server marks for direct payment is the current one.
 */
class SafeDealModel @Inject constructor(
    schedulers: RxSchedulers,
    private val repository: SafeDealRepository
) : BaseModel<SafeDealState>(SafeDealState(), schedulers), SafeDealInteractor {

    /**
     * Once settings arrive they stay in state, where the presenter checks isPresent to skip a
     * second fetch.
     */
    override fun getPayGateSettings(): Single<PayGateSettings> =
        repository.getPayGateSettings()
            .ioToMain()
            .doOnSuccess { updateState(state.copy(payGateSettings = Optional.of(it))) }

    override fun getBankCards(isCardAdded: Boolean): Single<List<BankCard>> {
        // isInProgress turns true when this method is called, not when its result is subscribed
        // to; doOnSuccess or doOnError sets it back to false.
        updateState(state.copy(isInProgress = true))
        // The current card is the first one with isUsedForDirectPayment: for cards A (false), B
        // (true), C (true) it is B, and with none flagged it is empty.
        return repository.getBankCards(isCardAdded)
            .ioToMain()
            .doOnSuccess { cards ->
                updateState(
                    state.copy(
                        bankCards = cards,
                        currentBankCard = Optional.ofNullable(cards.firstOrNull { it.isUsedForDirectPayment }),
                        isInProgress = false
                    )
                )
            }
            .doOnError { updateState(state.copy(isInProgress = false)) }
    }

    override fun createBankCard(): Single<CreateBankCardResult> =
        repository.createBankCard().ioToMain()

    /**
     * getBankCards(false) runs while this chain is built, so the progress flag is set before the
     * removal is subscribed; the card fetch itself starts only after the removal completes, and
     * ignoreElement drops its list because the state already holds it.
     */
    override fun removeBankCard(bankCardId: String): Completable =
        repository.removeBankCard(bankCardId)
            .subscribeOn(schedulers.io())
            .andThen(getBankCards(false))
            .ignoreElement()

    override fun setCurrentBankCard(bankCardId: String): Completable =
        repository.setCurrentBankCard(bankCardId)
            .subscribeOn(schedulers.io())
            .andThen(getBankCards(false))
            .ignoreElement()

    override fun getAgreementText(): Single<String> =
        repository.getAgreementText().ioToMain()
}

package ru.zenrenix.www.account.replenish.domain

import io.reactivex.Completable
import io.reactivex.Single
import java.util.Optional
import javax.inject.Inject
import ru.zenrenix.www.account.core.domain.BankCard
import ru.zenrenix.www.account.core.domain.PayGateSettings
import ru.zenrenix.www.account.replenish.data.ReplenishRepository
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.account.Account
import ru.zenrenix.www.core.domain.repository.DriverInfoRepository
import ru.zenrenix.www.core.domain.extensions.ioToMain

/**
 * Tops up an account from a bound bank card: settings and cards are loaded, the typed sum is
 * checked against the least sum, and the payment is sent from the current card.
 */
class ReplenishModel @Inject constructor(
    schedulers: RxSchedulers,
    @ReplenishDomainModule.ReplenishAccount account: Account,
    private val repository: ReplenishRepository,
    private val driverInfoRepository: DriverInfoRepository
) : BaseModel<ReplenishState>(ReplenishState(account), schedulers), ReplenishInteractor {

    override fun getPayGateSettings(): Single<PayGateSettings> =
        repository.getPayGateSettings()
            .ioToMain()
            .doOnSuccess { updateState(state.copy(payGateSettings = Optional.of(it))) }

    override fun getReplenishSettings(): Single<ReplenishSettings> =
        repository.getReplenishSettings()
            .ioToMain()
            .doOnSuccess {
                updateState(state.copy(replenishSettings = Optional.of(it)))
                updateIsReplenishEnabled()
            }

    /**
     * Each load makes the first card current, or none for an empty list.
     */
    override fun getBankCards(isCardAdded: Boolean): Single<List<BankCard>> {
        updateState(state.copy(isBankCardsInProgress = true))
        return repository.getBankCards(isCardAdded)
            .ioToMain()
            .doOnSuccess { cards ->
                updateState(
                    state.copy(
                        bankCards = cards,
                        currentBankCard = Optional.ofNullable(cards.firstOrNull()),
                        isBankCardsInProgress = false
                    )
                )
                updateIsReplenishEnabled()
            }
            .doOnError { updateState(state.copy(isBankCardsInProgress = false)) }
    }

    /**
     * A decimal comma is accepted; text that is no number clears the sum.
     */
    override fun setReplenishSum(text: String) {
        updateState(state.copy(sum = text.replace(',', '.').toFloatOrNull()))
        updateIsReplenishEnabled()
    }

    override fun setCurrentBankCard(id: String) {
        updateState(state.copy(currentBankCard = Optional.of(state.bankCards.first { it.id == id })))
        updateIsReplenishEnabled()
    }

    override fun removeBankCard(bankCardId: String): Completable =
        repository.removeBankCard(bankCardId)
            .subscribeOn(schedulers.io())
            .andThen(getBankCards(false))
            .ignoreElement()

    /**
     * Needs a current card and a sum (get() and requireNotNull throw otherwise). The driver's crew
     * code and name, as the taxi server last sent them, go into the payment's comment.
     */
    override fun replenishAccount(): Single<ReplenishAccountResult> {
        val currentState = state
        updateState(currentState.copy(isInProgress = true))
        val cardId = currentState.currentBankCard.get().id
        val sum = requireNotNull(currentState.sum).toString()
        return driverInfoRepository.observeDriverInfo().firstOrError().flatMap { driverInfo ->
            repository.replenishAccount(cardId, sum, currentState.account.currency, Optional.of(driverInfo))
                .map { it to driverInfo }
        }
            .ioToMain()
            .doOnSuccess { (result, driverInfo) ->
                updateState(state.copy(replenishResult = Optional.of(result), driverInfo = Optional.of(driverInfo), isInProgress = false))
            }
            .map { it.first }
            .doOnError { updateState(state.copy(isInProgress = false)) }
    }

    override fun getReplenishAccountResult(): Single<ReplenishAccountResult> =
        repository.getReplenishAccountResult(state.replenishResult.get().id)
            .ioToMain()
            .doOnSuccess { updateState(state.copy(replenishResult = Optional.of(it))) }

    override fun confirmReplenishAccountByCode(code: String): Completable =
        repository.confirmReplenishAccountByCode(state.replenishResult.get().id, code)
            .subscribeOn(schedulers.io())

    override fun removeReplenishAccount(): Completable =
        repository.removeReplenishAccount(state.replenishResult.get().id)
            .subscribeOn(schedulers.io())
            .doOnComplete { updateState(state.copy(replenishResult = Optional.empty())) }

    /**
     * A positive sum not under the least sum (when the settings give one) and a current card.
     */
    private fun updateIsReplenishEnabled() = with(state) {
        val currentSum = sum
        updateState(
            copy(
                isReplenishEnabled = currentSum != null && currentSum > 0 &&
                    replenishSettings.isPresent &&
                    (replenishSettings.get().minSum <= 0 || currentSum >= replenishSettings.get().minSum) &&
                    currentBankCard.isPresent
            )
        )
    }
}

/*
 * Keeps CashboxChangeState for the change screen, fed by two streams and by payment acceptance.
 * One stream carries the cashbox's last command status, the other the locale currency. initCashbox
 * only sends a status request; the reply reaches state through observeCashboxStatus, so that
 * stream must be subscribed first for the balance to appear. Sums come in as text and are parsed
 * leniently before use.
 */
package ru.zenrenix.www.cashbox.cashboxchange.domain

import io.reactivex.Completable
import java.util.Optional
import javax.inject.Inject
import ru.zenrenix.www.core.data.database.dao.locale.LocaleSettingsDao
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.extensions.ioToMain
import ru.zenrenix.www.core.domain.repository.CashBoxRepository
import ru.zenrenix.www.core.domain.usecase.cashbox.CashboxCommonState.CashboxStatus
import ru.zenrenix.www.core.domain.usecase.cashbox.CashboxConst.CASHBOX_STATUS
import ru.zenrenix.www.core.presentation.taximeter.AppTaximeter

/**
 * Cash payment of an order through the cashbox: the balance must cover the change; the accepted
 * sums go to the order's taximeter, which puts them on the fiscal bill, and the bill is shown.
 */
class CashboxChangeModel @Inject constructor(
    schedulers: RxSchedulers,
    private val cashboxRepository: CashBoxRepository,
    private val localeSettingsDao: LocaleSettingsDao,
    private val appTaximeter: AppTaximeter
) : BaseModel<CashboxChangeState>(
    startState = CashboxChangeState(),
    schedulers = schedulers
), CashboxChangeInteractor {

    /**
     * Only CashboxStatus results change state; empty values and other command results are skipped.
     */
    override fun observeCashboxStatus(): Completable =
        cashboxRepository.observeLastCashboxStatus()
            .observeOn(schedulers.main())
            .doOnNext { commandStatus ->
                val status = commandStatus.orElse(null) as? CashboxStatus ?: return@doOnNext
                // The balance is known only for a successful status of an opened cashbox.
                // Otherwise it is cleared; the presenter then shows a placeholder, and
                // acceptPayment treats the balance as 0.
                updateState(
                    state.copy(
                        balance = if (status.isSuccess && status.isOpened) Optional.of(status.balance) else Optional.empty(),
                        cashboxIsOpened = Optional.of(status.isOpened),
                        cashboxIsBlocked = Optional.of(status.isBlocked),
                        message = Optional.of(status.messageResult)
                    )
                )
            }
            .ignoreElements()

    /**
     * Sets only the currency name shown with the balance.
     */
    override fun observeLocaleSettings(): Completable =
        localeSettingsDao.observeLocaleSettings()
            .ioToMain(schedulers)
            .doOnNext { updateState(state.copy(currency = it.currencyName)) }
            .ignoreElements()

    override fun initCashbox() {
        cashboxRepository.sendCashboxConstMessage(CASHBOX_STATUS.messageConst)
    }

    override fun acceptPayment(orderPartId: Int, sum: String, changeSum: String, terminalSum: String, anotherSum: String) {
        // Change above the known balance is refused with no state change. For example, balance 500
        // with change "600,50" parses to 600.5 and returns. With no balance, any positive change
        // is refused, while zero still passes.
        if (changeSum.toSum() > state.balance.orElse(0f)) return
        // sumText keeps the sum as typed, not the parsed number.
        updateState(state.copy(showProgress = true, sumText = sum))
        // Each sum is parsed on its own, and unparsable text counts as 0.
        appTaximeter.setCashboxChangeAccepted(
            orderPartId, sum.toSum(), changeSum.toSum(), terminalSum.toSum(), anotherSum.toSum()
        )
        // showBill and orderPartId together make the presenter show the bill; the progress flag is
        // set and cleared within this one call.
        updateState(state.copy(showProgress = false, showBill = true, orderPartId = orderPartId))
    }

    /**
     * Accepts a comma as the decimal separator: "12,5" gives 12.5f, while empty text or "12,5,0"
     * (read as "12.5.0") gives 0f.
     */
    private fun String.toSum() = replace(",", ".").toFloatOrNull() ?: 0f
}

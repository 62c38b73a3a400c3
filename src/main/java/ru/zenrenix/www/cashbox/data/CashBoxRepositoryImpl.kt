package ru.zenrenix.www.cashbox.data

import io.reactivex.Observable
import io.reactivex.functions.Function3
import java.util.Optional
import javax.inject.Inject
import ru.zenrenix.www.core.data.network.cashbox.CashboxNetwork
import ru.zenrenix.www.core.domain.repository.CashBoxRepository
import ru.zenrenix.www.core.domain.usecase.cashbox.CashboxCommonState
import ru.zenrenix.www.core.domain.usecase.cashbox.CashboxCopyOfReport
import ru.zenrenix.www.core.domain.usecase.cashbox.CashboxSettings

/**
 * The cloud cashbox as the server runs it: commands go out through CashboxNetwork under a guid,
 * their results and the cashbox's status come back on its streams.
 */
class CashBoxRepositoryImpl @Inject constructor(
    private val cashboxNetwork: CashboxNetwork
) : CashBoxRepository {

    /**
     * The network records every command's guid; without addToMap it is dropped again, so that only
     * the commands a screen waits for count as its own.
     */
    override fun sendCashboxConstMessage(messageConst: Short, sum: Float, addToMap: Boolean): String {
        val guid = cashboxNetwork.sendGetCashboxStatus(messageConst, sum)
        if (!addToMap) cashboxNetwork.cashboxMap.remove(guid)
        return guid
    }

    override fun sendGetCopyOfReport(guid: String) = cashboxNetwork.sendGetCopyOfReport(guid)

    override fun observeUseManualCashboxControl(): Observable<Boolean> =
        cashboxNetwork.observeCashboxSettings()
            .filter { it.isPresent }
            .map { it.get().useManualCashboxControl }

    override fun observeCashboxCurrentStatus(): Observable<Optional<CashboxCommonState.CashboxCurrentStatus>> =
        cashboxNetwork.observeCashboxCurrentStatus()

    override fun observeCashboxBalance(): Observable<Optional<Float>> =
        cashboxNetwork.observeCashboxCurrentBalance()

    override fun observeCashboxState(): Observable<Optional<CashboxCommonState>> =
        cashboxNetwork.observeCashboxState()

    /** The command results and the status messages together, each as it comes. */
    override fun observeEveryCashboxState(): Observable<Optional<CashboxCommonState>> =
        Observable.merge(
            cashboxNetwork.observeCashboxState(),
            cashboxNetwork.observeCashboxCurrentStatus().map { status -> status.map { it as CashboxCommonState } }
        )

    /** Only the results of the commands sent with addToMap. */
    override fun observeFilteredLastCashboxStatus(): Observable<Optional<CashboxCommonState>> =
        observeLastCashboxStatus()
            .filter { it.isPresent && cashboxNetwork.cashboxMap.containsKey(it.get().guid) }

    /** The latest command result, each one once. */
    override fun observeLastCashboxStatus(): Observable<Optional<CashboxCommonState>> =
        cashboxNetwork.observeCashboxState().distinctUntilChanged()

    /**
     * The server's settings with what is known of the cashbox: open, closed and blocked from its
     * current status (absent until the first one), and its balance.
     */
    override fun observeCashboxSettings(): Observable<Optional<CashboxSettings>> =
        Observable.combineLatest(
            cashboxNetwork.observeCashboxSettings(),
            cashboxNetwork.observeCashboxCurrentStatus(),
            cashboxNetwork.observeCashboxCurrentBalance(),
            Function3 { settings, status, balance ->
                settings.map {
                    CashboxSettings(
                        useManualCashboxControl = it.useManualCashboxControl,
                        blockAccessToOrdersIfCashboxClosed = it.useBlockAccessToOrdersIfCashboxClosed,
                        cashboxIsOpened = status.map { s -> s.isOpened },
                        cashboxIsClosed = status.map { s -> s.isClosed },
                        cashboxIsBlocked = status.map { s -> s.isBlocked }.orElse(false),
                        balance = balance.orElse(0f)
                    )
                }
            }
        )

    override fun observeCashboxReport(): Observable<String> = cashboxNetwork.observeCashboxReport()

    override fun observeCashboxIsBlockedReason(): Observable<String> = cashboxNetwork.observeCashboxIsBlockedReason()

    override fun observeCashboxCopyOfReport(): Observable<CashboxCopyOfReport> =
        cashboxNetwork.observeCashboxCopyOfReport()

    override fun getCashboxCanControl(): Boolean = cashboxNetwork.cashboxCanControl

    override fun clearCashboxMap() = cashboxNetwork.cashboxMap.clear()

    override fun getCashboxIsOpened(): Boolean = cashboxNetwork.cashboxIsOpened
}

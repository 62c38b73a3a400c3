/*
 * Declares the cashbox operations the domain layer needs. These are commands sent as a short
 * constant with an optional sum, copy-of-report requests by guid, RxJava streams of status,
 * balance, settings, reports and block reasons, and synchronous checks for control rights and open
 * state.
 */
package ru.zenrenix.www.core.domain.repository

import io.reactivex.Observable
import java.util.Optional
import ru.zenrenix.www.core.domain.usecase.cashbox.CashboxCommonState
import ru.zenrenix.www.core.domain.usecase.cashbox.CashboxCopyOfReport
import ru.zenrenix.www.core.domain.usecase.cashbox.CashboxSettings

interface CashBoxRepository {
    fun sendCashboxConstMessage(
        messageConst: Short,
        sum: Float = 0f,
        addToMap: Boolean = false
    ): String
    fun sendGetCopyOfReport(guid: String)

    fun observeUseManualCashboxControl(): Observable<Boolean>
    /**
     * Streams wrap values in Optional because RxJava 2 observables cannot emit null; an empty
     * Optional stands for no value.
     */
    fun observeCashboxCurrentStatus(): Observable<Optional<CashboxCommonState.CashboxCurrentStatus>>
    fun observeCashboxBalance(): Observable<Optional<Float>>
    fun observeCashboxState(): Observable<Optional<CashboxCommonState>>
    fun observeEveryCashboxState(): Observable<Optional<CashboxCommonState>>
    fun observeFilteredLastCashboxStatus(): Observable<Optional<CashboxCommonState>>
    fun observeLastCashboxStatus(): Observable<Optional<CashboxCommonState>>
    fun observeCashboxSettings(): Observable<Optional<CashboxSettings>>
    fun observeCashboxReport(): Observable<String>
    fun observeCashboxIsBlockedReason(): Observable<String>
    fun observeCashboxCopyOfReport(): Observable<CashboxCopyOfReport>

    fun getCashboxCanControl(): Boolean

    fun clearCashboxMap()

    fun getCashboxIsOpened(): Boolean
}

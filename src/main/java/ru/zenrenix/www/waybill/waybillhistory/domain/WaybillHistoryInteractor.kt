/*
 * Contract for the waybill history screen: three streams feed the state, loadWaybillHistory asks
 * for a day, and downloadWaybill asks for one waybill's document.
 */
package ru.zenrenix.www.waybill.waybillhistory.domain

import io.reactivex.Completable
import java.time.LocalDate
import ru.zenrenix.www.core.domain.Interactor

interface WaybillHistoryInteractor : Interactor<WaybillHistoryState> {

    fun observeWaybillHistory(): Completable

    fun observeWaybillDetails(): Completable

    fun observeDriverInfo(): Completable

    fun loadWaybillHistory(date: LocalDate)

    fun downloadWaybill(waybillId: Int)
}

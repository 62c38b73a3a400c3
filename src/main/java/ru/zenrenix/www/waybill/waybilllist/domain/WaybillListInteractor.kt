/*
 * Contract for the waybill list: a stream that loads and keeps the list, and a shift start.
 */
package ru.zenrenix.www.waybill.waybilllist.domain

import io.reactivex.Completable
import ru.zenrenix.www.core.domain.Interactor

interface WaybillListInteractor : Interactor<WaybillListState> {
    fun observeWaybills(): Completable
    fun startShift(waybillId: Int): Boolean
}

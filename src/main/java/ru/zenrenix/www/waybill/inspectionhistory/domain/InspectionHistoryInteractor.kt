/*
 * Contract for the inspection history screen: two streams that keep its state current, and one
 * load request.
 */
package ru.zenrenix.www.waybill.inspectionhistory.domain

import io.reactivex.Completable
import ru.zenrenix.www.core.domain.Interactor

interface InspectionHistoryInteractor : Interactor<InspectionHistoryState> {

    fun observeInspectionHistory(): Completable

    fun observeDriverInfo(): Completable

    fun loadInspectionHistory()
}

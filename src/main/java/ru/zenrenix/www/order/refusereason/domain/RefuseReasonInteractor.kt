/*
 * Holds the refusal dialog's RefuseReasonState. The presenter loads reasons through it and reports
 * each reason pick and each comment edit.
 */
package ru.zenrenix.www.order.refusereason.domain

import io.reactivex.Single
import ru.zenrenix.www.core.domain.Interactor

internal interface RefuseReasonInteractor : Interactor<RefuseReasonState> {

    /** Loads the reasons and selects the first. */
    fun getRefuseReasons(): Single<List<RefuseReason>>

    fun setCurrentReason(id: Long)

    fun setCurrentReasonComment(comment: String)
}

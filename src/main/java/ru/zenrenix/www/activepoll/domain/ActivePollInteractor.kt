/*
 * Actions the poll presenter calls on the model: watch the poll, choose a variant, edit its
 * comment or an attribute value, and send the answer.
 */
package ru.zenrenix.www.activepoll.domain

import io.reactivex.Completable
import ru.zenrenix.www.core.domain.Interactor

interface ActivePollInteractor : Interactor<ActivePollState> {
    fun observePoll(): Completable
    fun selectVariant(code: Int)
    fun setVariantComment(code: Int, comment: String)
    fun setAttributeValue(id: Int, value: String)
    fun sendPollAnswer()
}

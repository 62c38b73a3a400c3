/*
 * Contract for the car attributes screen's logic over CarAttributesState: two streams to subscribe
 * to, per-attribute edits, sending, and a shown-at-shift-start flag.
 */
package ru.zenrenix.www.carattribute.domain

import io.reactivex.Completable
import ru.zenrenix.www.core.domain.Interactor

interface CarAttributesInteractor : Interactor<CarAttributesState> {
    val langCode: String
    fun observeAttributes(): Completable
    fun observeActivePoll(): Completable
    fun setAttributeValue(id: Int, value: String)
    fun sendAttributes()
    fun setShowingCarAttributes(isShowing: Boolean)
}

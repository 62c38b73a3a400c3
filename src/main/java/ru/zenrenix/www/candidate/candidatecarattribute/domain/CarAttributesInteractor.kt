/*
 * Loads the car's attributes into state, changes one value by id, and stores them all.
 */
package ru.zenrenix.www.candidate.candidatecarattribute.domain

import io.reactivex.Completable
import ru.zenrenix.www.core.domain.Interactor

interface CarAttributesInteractor : Interactor<CarAttributesState> {
    fun getAttributes(): Completable
    fun setAttributeValue(id: Int, value: String)
    fun saveAttributes(): Completable
}

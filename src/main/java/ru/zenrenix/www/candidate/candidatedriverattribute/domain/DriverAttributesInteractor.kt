/*
 * Lets the driver attribute presenter load the attributes, change one by id and store them all.
 */
package ru.zenrenix.www.candidate.candidatedriverattribute.domain

import io.reactivex.Completable
import ru.zenrenix.www.core.domain.Interactor

interface DriverAttributesInteractor : Interactor<DriverAttributesState> {
    fun getAttributes(): Completable
    fun setAttributeValue(id: Int, value: String)
    fun saveAttributes(): Completable
}

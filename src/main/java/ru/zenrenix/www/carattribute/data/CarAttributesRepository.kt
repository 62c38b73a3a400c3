/*
 * The contract for car attributes: the language code, streams of attributes and active polls,
 * sending attribute values, and a flag for whether attributes are shown.
 */
package ru.zenrenix.www.carattribute.data

import io.reactivex.Observable
import ru.zenrenix.www.Storage.Attributes.Attribute
import ru.zenrenix.www.core.presentation.taximeter.GlobalAttribute

interface CarAttributesRepository {
    val langCode: String
    fun observeCarAttributes(): Observable<List<Attribute>>
    fun observeActivePoll(): Observable<Pair<Int, Int>>
    fun sendCarAttributes(attributes: List<GlobalAttribute>)
    fun setShowingCarAttributes(isShowing: Boolean)
}

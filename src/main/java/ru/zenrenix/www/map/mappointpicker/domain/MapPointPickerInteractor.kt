/*
 * Declares the picker's domain operations over MapPointPickerState. It offers a one-shot position
 * lookup as a Single, setters for address text, a chosen address and a map point, and Observable
 * streams of address lists and of the map point.
 */
package ru.zenrenix.www.map.mappointpicker.domain

import io.reactivex.Observable
import io.reactivex.Single
import ru.zenrenix.www.core.domain.Interactor
import ru.zenrenix.www.core.domain.map.MapPoint

interface MapPointPickerInteractor : Interactor<MapPointPickerState> {

    fun getMyLocation(): Single<MapPoint>

    fun setAddressText(address: String)

    fun observeAddress(): Observable<List<MapPoint>>

    fun setAddress(address: String, latitude: Double, longitude: Double)

    fun setMapPoint(latitude: Double, longitude: Double)

    fun observeMapPoint(): Observable<MapPoint>
}

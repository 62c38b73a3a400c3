/*
 * Declares car attribute exchange: car id, attributes and crew group pre-shift attributes come in
 * through receive methods and are exposed as streams. sendCarAttributes pushes the driver's values
 * out.
 */
package ru.zenrenix.www.core.data.network.carattribute

import io.reactivex.Observable

interface CarAttributeNetwork {

    fun observeCarId(): Observable<Int>

    fun observeCarAttributes(): Observable<CarAttributes>

    fun observeAttributesBeforeShift(): Observable<CrewGroupAttributesResponse>

    fun receiveCarAttributes(inBuffer: ByteArray, size: Int)

    fun receiveCrewGroupSettings(inBuffer: ByteArray)

    fun receiveCarId(carId: Int)

    fun sendCarAttributes(carAttributes: List<CarAttributeSend>)
}

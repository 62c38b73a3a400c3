/*
 * Defines attribute data: streams for the version and the attributes, a request, and a receiver
 * that takes the payload with its size.
 */
package ru.zenrenix.www.core.data.network.attribute

import io.reactivex.Observable

interface AttributeNetwork {

    fun observeAttributesVersion(): Observable<Int>

    fun observeAttributes(): Observable<AttributesResponse>

    fun requestAttributes()

    fun receiveAttributes(inBuffer: ByteArray, size: Int)
}

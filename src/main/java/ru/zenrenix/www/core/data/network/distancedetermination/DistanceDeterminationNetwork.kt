/*
 * Takes the distance mode as a raw Int and exposes it as a DistanceDeterminationType stream.
 */
package ru.zenrenix.www.core.data.network.distancedetermination

import io.reactivex.Observable

interface DistanceDeterminationNetwork {

    fun observeDistanceDetermination(): Observable<DistanceDeterminationType>

    fun receiveDistanceDetermination(type: Int)
}

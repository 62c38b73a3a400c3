/*
 * Holds how distance is determined, starting from GPS; the server's code indexes the enum's
 * constants.
 */
package ru.zenrenix.www.core.data.network

import io.reactivex.Observable
import javax.inject.Inject
import ru.zenrenix.www.core.data.network.distancedetermination.DistanceDeterminationNetwork
import ru.zenrenix.www.core.data.network.distancedetermination.DistanceDeterminationType

class DistanceDeterminationNetworkImpl @Inject constructor() : BaseNetwork(), DistanceDeterminationNetwork {

    /**
     * Code n picks the constant at ordinal n, and a negative code also falls back to GPS; a type
     * equal to the last one is not re-emitted to observers.
     */
    private val typeSubject = NetworkSubject(DistanceDeterminationType.GPS)

    override fun observeDistanceDetermination(): Observable<DistanceDeterminationType> =
        typeSubject.observeValue().distinctUntilChanged()

    /**
     * An unknown code keeps GPS.
     */
    override fun receiveDistanceDetermination(type: Int) =
        typeSubject.onNext(DistanceDeterminationType.values().getOrElse(type) { DistanceDeterminationType.GPS })
}

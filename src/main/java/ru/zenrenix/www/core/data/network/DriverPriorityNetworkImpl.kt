/*
 * Holds the driver priority as an Optional.
 */
package ru.zenrenix.www.core.data.network

import io.reactivex.Observable
import java.util.Optional
import javax.inject.Inject
import ru.zenrenix.www.core.data.network.driverpriority.DriverPriorityNetwork

class DriverPriorityNetworkImpl @Inject constructor() : BaseNetwork(), DriverPriorityNetwork {

    private val prioritySubject = NetworkSubject(Optional.empty<Int>())

    /**
     * Subscribers first get an empty Optional marked as default, so they can tell "not yet
     * received" from a received -1, which arrives empty but not default; 3 arrives as
     * Optional.of(3).
     */
    override fun observeDriverPriority(): Observable<NetworkHolder<Optional<Int>>> = prioritySubject.observeNetworkHolder()

    /**
     * A negative priority means the service uses none.
     */
    override fun receiveDriverPriority(priority: Int) =
        prioritySubject.onNext(if (priority < 0) Optional.empty() else Optional.of(priority))
}

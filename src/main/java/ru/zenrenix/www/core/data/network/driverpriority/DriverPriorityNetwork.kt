package ru.zenrenix.www.core.data.network.driverpriority

import io.reactivex.Observable
import java.util.Optional
import ru.zenrenix.www.core.data.network.NetworkHolder

interface DriverPriorityNetwork {

    /**
     * The driver's priority in the order distribution; empty when the service uses none.
     */
    fun observeDriverPriority(): Observable<NetworkHolder<Optional<Int>>>

    fun receiveDriverPriority(priority: Int)
}

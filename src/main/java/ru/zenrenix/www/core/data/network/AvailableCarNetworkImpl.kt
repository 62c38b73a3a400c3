/*
 * Keeps whether available cars are used: each received flag is written to AvailableCarStorage and
 * then published, and the Optional stays empty until the server first sends one.
 */
package ru.zenrenix.www.core.data.network

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.util.Optional
import javax.inject.Inject
import ru.zenrenix.www.Storage.Cars.AvailableCarStorage
import ru.zenrenix.www.core.data.network.availablecar.AvailableCarNetwork

class AvailableCarNetworkImpl @Inject constructor() : BaseNetwork(), AvailableCarNetwork {

    /**
     * Subscribers get the empty Optional at once; distinctUntilChanged in the observer drops a
     * flag equal to the last one.
     */
    private val useAvailableCarSubject = BehaviorSubject.createDefault(Optional.empty<Boolean>())

    override fun observeUseAvailableCar(): Observable<Optional<Boolean>> = useAvailableCarSubject.distinctUntilChanged()

    override fun receiveUseAvailableCar(use: Boolean) {
        AvailableCarStorage.useAvailableCars = use
        useAvailableCarSubject.onNext(Optional.of(use))
    }
}

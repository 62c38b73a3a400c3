/*
 * Reports whether the server sees this driver as a duplicate: an empty Optional until the first
 * answer, then each answer, repeats included.
 */
package ru.zenrenix.www.core.data.network

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.util.Optional
import javax.inject.Inject
import ru.zenrenix.www.core.data.network.drivercollision.DriverCollisionNetwork

class DriverCollisionNetworkImpl @Inject constructor() : BaseNetwork(), DriverCollisionNetwork {

    private val duplicateDriverSubject = BehaviorSubject.createDefault(Optional.empty<Boolean>())

    override fun observeDuplicateDriver(): Observable<Optional<Boolean>> = duplicateDriverSubject.hide()

    override fun receiveDuplicateDriver(isDuplicate: Boolean) = duplicateDriverSubject.onNext(Optional.of(isDuplicate))
}

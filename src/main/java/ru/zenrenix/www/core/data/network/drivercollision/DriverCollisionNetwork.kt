package ru.zenrenix.www.core.data.network.drivercollision

import io.reactivex.Observable
import java.util.Optional

interface DriverCollisionNetwork {

    /**
     * Whether another device is logged in under the same driver.
     */
    fun observeDuplicateDriver(): Observable<Optional<Boolean>>

    fun receiveDuplicateDriver(isDuplicate: Boolean)
}

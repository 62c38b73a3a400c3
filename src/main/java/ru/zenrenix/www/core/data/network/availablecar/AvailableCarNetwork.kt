package ru.zenrenix.www.core.data.network.availablecar

import io.reactivex.Observable
import java.util.Optional

interface AvailableCarNetwork {

    /**
     * Whether the driver picks a car of the park before the shift; empty until the server says.
     */
    fun observeUseAvailableCar(): Observable<Optional<Boolean>>

    fun receiveUseAvailableCar(use: Boolean)
}

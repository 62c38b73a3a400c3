/*
 * Streams that report whether the network is connected and whether location is available.
 */
package ru.zenrenix.www.core.domain.repository

import io.reactivex.Observable

interface ConnectionRepository {

    fun observeIsNetworkConnected(): Observable<Boolean>

    fun observeIsLocationAvailable(): Observable<Boolean>
}

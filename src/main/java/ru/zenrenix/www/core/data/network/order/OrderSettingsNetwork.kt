/*
 * Exposes order settings as a NetworkHolder stream and takes new settings as JSON text.
 */
package ru.zenrenix.www.core.data.network.order

import io.reactivex.Observable
import ru.zenrenix.www.core.data.network.NetworkHolder

interface OrderSettingsNetwork {

    fun observeOrderSettings(): Observable<NetworkHolder<OrderSettingsResponse>>

    fun receiveOrderSettings(json: String)
}

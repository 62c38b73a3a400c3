/*
 * Parses order settings JSON with Moshi and pushes each parsed object into a subject, which
 * observers read wrapped in NetworkHolder; receiveOrderSettings is where new values enter.
 */
package ru.zenrenix.www.core.data.network.order

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import io.reactivex.Observable
import javax.inject.Inject
import ru.zenrenix.www.core.data.network.BaseNetwork
import ru.zenrenix.www.core.data.network.NetworkHolder
import ru.zenrenix.www.core.data.network.NetworkSubject
import ru.zenrenix.www.core.domain.LogUtils

/**
 * The server sends the order settings as JSON named as in OrderSettingsResponse.
 */
class OrderSettingsNetworkImpl @Inject constructor() : BaseNetwork(), OrderSettingsNetwork {

    /**
     * KotlinJsonAdapterFactory builds the adapter by reflection, using constructor defaults for
     * missing keys.
     */
    private val adapter = Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(OrderSettingsResponse::class.java)

    private val settingsSubject = NetworkSubject(OrderSettingsResponse())

    override fun observeOrderSettings(): Observable<NetworkHolder<OrderSettingsResponse>> =
        settingsSubject.observeNetworkHolder()

    override fun receiveOrderSettings(json: String) {
        try {
            // A JSON null makes fromJson return null, so nothing is emitted.
            adapter.fromJson(json)?.let(settingsSubject::onNext)
        } catch (e: Exception) {
            // Malformed JSON or mismatched types are logged, and nothing is emitted.
            LogUtils.error(e)
        }
    }
}

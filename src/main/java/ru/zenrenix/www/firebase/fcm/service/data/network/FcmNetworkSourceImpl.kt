/*
 * Wraps the raw string as a JSON request body and passes it with the device id to FcmNetworkApi,
 * returning that call's Completable unchanged.
 */
package ru.zenrenix.www.firebase.fcm.service.data.network

import io.reactivex.Completable
import javax.inject.Inject
import okhttp3.MediaType
import okhttp3.RequestBody

class FcmNetworkSourceImpl @Inject constructor(
    private val networkApi: FcmNetworkApi
) : FcmNetworkSource {

    override fun sendToken(deviceId: String, data: String): Completable {
        return networkApi.sendToken(deviceId, RequestBody.create(MediaType.parse("application/json"), data))
    }
}

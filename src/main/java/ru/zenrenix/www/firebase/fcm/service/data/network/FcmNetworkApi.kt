package ru.zenrenix.www.firebase.fcm.service.data.network

import io.reactivex.Completable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/** The push service's HTTP API: the device's push token is registered under its device id. */
interface FcmNetworkApi {

    @POST("devices/{deviceId}/token")
    fun sendToken(@Path("deviceId") deviceId: String, @Body body: RequestBody): Completable
}

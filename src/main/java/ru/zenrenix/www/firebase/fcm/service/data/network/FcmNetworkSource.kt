/*
 * Sends the token data string, which FcmRepositoryImpl builds as JSON, under a device id.
 */
package ru.zenrenix.www.firebase.fcm.service.data.network

import io.reactivex.Completable

interface FcmNetworkSource {

    fun sendToken(deviceId: String, data: String): Completable
}

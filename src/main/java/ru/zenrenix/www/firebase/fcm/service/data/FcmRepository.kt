package ru.zenrenix.www.firebase.fcm.service.data

import io.reactivex.Completable

/** The device's push token: kept, and registered with the push service. */
interface FcmRepository {

    fun sendToken(token: String): Completable
}

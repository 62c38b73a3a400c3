package ru.zenrenix.www.firebase.fcm.service.data

import io.reactivex.Completable
import javax.inject.Inject
import org.json.JSONObject
import ru.zenrenix.www.Preferences
import ru.zenrenix.www.firebase.fcm.service.data.network.FcmNetworkSource

class FcmRepositoryImpl @Inject constructor(
    private val fcmNetworkSource: FcmNetworkSource
) : FcmRepository {

    /** Keeps the token, then sends it with the driver's login; the send date is kept on success. */
    override fun sendToken(token: String): Completable {
        Preferences.setFcmToken(token)
        val data = JSONObject()
            .put("token", token)
            .put("login", Preferences.getLogin())
            .toString()
        return fcmNetworkSource.sendToken(Preferences.getDeviceId(), data)
            .doOnComplete { Preferences.setFcmTokenDate(System.currentTimeMillis() / 1000) }
    }
}

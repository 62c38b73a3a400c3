package ru.zenrenix.www.firebase.fcm.service.worker

import android.os.Build
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.schedulers.Schedulers
import java.util.UUID
import javax.inject.Inject
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.firebase.fcm.service.data.FcmRepository

/**
 * Receives push messages and the push token. A message is shown by FcmWorker; a new token is
 * registered with the push service.
 */
@AndroidEntryPoint(FirebaseMessagingService::class)
class FcmService : Hilt_FcmService() {

    @Inject
    lateinit var fcmRepository: FcmRepository

    override fun onNewToken(token: String) {
        fcmRepository.sendToken(token)
            .subscribeOn(Schedulers.io())
            .subscribe({}, LogUtils::error)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        val request = OneTimeWorkRequest.Builder(FcmWorker::class.java)
            .setInputData(Data.Builder().putAll(message.data.toMap()).build())
            .build()
        WorkManager.getInstance(applicationContext).enqueue(request)
    }

    companion object {

        /** An id of this installation that stays the same while the device does. */
        fun getInstallationId(): String =
            UUID.nameUUIDFromBytes((Build.MANUFACTURER + Build.MODEL + Build.BOARD).toByteArray()).toString()
    }
}

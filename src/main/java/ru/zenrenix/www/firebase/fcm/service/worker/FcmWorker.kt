/*
 * Runs in WorkManager for each push message FcmService enqueues, turning the message's input data
 * into a notification and broadcasting it.
 */
package ru.zenrenix.www.firebase.fcm.service.worker

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.work.Worker
import androidx.work.WorkerParameters

/**
 * Hands a push message to the running app as a broadcast; the main screen's receiver shows it.
 */
class FcmWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        // Input that yields no notification still ends as success, so WorkManager does not retry
        // it.
        val notification = inputData.toNotificationFcmMessage(applicationContext) ?: return Result.success()

        // The notification sits in a Bundle under BROADCAST_FCM_ARGUMENT, and the Bundle travels
        // under that key plus "bundle", so a receiver unwraps both; setPackage keeps the broadcast
        // within this app.
        val bundle = Bundle().apply { putParcelable(BROADCAST_FCM_ARGUMENT, notification) }
        applicationContext.sendBroadcast(
            Intent(BROADCAST_FCM_ACTION)
                .setPackage(applicationContext.packageName)
                .putExtra(BROADCAST_FCM_ARGUMENT + "bundle", bundle)
        )
        return Result.success()
    }

    companion object {
        const val BROADCAST_FCM_ACTION = "BROADCAST_FCM_ACTION"
        const val BROADCAST_FCM_ARGUMENT = "BROADCAST_FCM_ARGUMENT"
    }
}

/*
 * Broadcast receiver for the SMS Retriever API. It reacts only to SMS_RETRIEVED_ACTION, reads the
 * status extra, and reports either success with the whole intent or failure.
 */
package ru.zenrenix.www.authorization

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

/**
 * Receives the SMS retriever's broadcast and hands a delivered message on to its listener.
 */
class SmsReceiver : BroadcastReceiver() {

    interface SmsBroadcastReceiverListener {
        fun onSuccess(intent: Intent)
        fun onFailure()
    }

    /**
     * Only one listener is held; setting another replaces it, and broadcasts arriving before any
     * is set are dropped.
     */
    private var listener: SmsBroadcastReceiverListener? = null

    fun setSmsBroadcastReceiverListener(listener: SmsBroadcastReceiverListener) {
        this.listener = listener
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != SmsRetriever.SMS_RETRIEVED_ACTION) return
        val status = intent.extras?.get(SmsRetriever.EXTRA_STATUS) as? Status
        // A missing extra, or one that is not a Status, counts as failure.
        if (status?.statusCode == CommonStatusCodes.SUCCESS) {
            listener?.onSuccess(intent)
        } else {
            listener?.onFailure()
        }
    }
}

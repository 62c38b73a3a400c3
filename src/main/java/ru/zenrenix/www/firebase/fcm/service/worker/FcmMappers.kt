/*
 * Turns the key-value data of a WorkManager work item into a notification model. The value under
 * "type" selects the model and its required keys. A known type with a required key missing gives
 * null and does not fall through to the generic case. Any other non-null type becomes an
 * unknown-type notification when a body or text is present.
 */
package ru.zenrenix.www.firebase.fcm.service.worker

import android.content.Context
import androidx.work.Data
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlin.text.toIntOrNull
import ru.zenrenix.www.core.presentation.notification.fcm.NotificationFcm
import ru.zenrenix.www.firebase.R

/**
 * Returns null when the map is absent, when there is no type, or when the needed fields are
 * missing. If a value stored under a read key is not a String, the cast throws.
 */
internal fun Data.toNotificationFcmMessage(context: Context): NotificationFcm? {
    val map = keyValueMap ?: return null

    when (map[TYPE] as String?) {
        DRIVER_ORDER_MESSAGE -> {
            val header = map[HEADER] as String?
            val body = map[BODY] as String?

            if (header != null && body != null) {
                return NotificationFcm.NotificationFcmOrder(header, body)
            }
            return null
        }

        CLIENT_MESSAGE_FOR_DRIVER -> {
            val text = map[TEXT] as String?
            val orderId = (map[ORDER_ID] as String?)?.toIntOrNull()

            if (text != null && orderId != null) {
                return NotificationFcm.NotificationFcmClient(context.getString(R.string.s_new_message), text, orderId)
            }
            return null
        }

        SYSTEM_MESSAGE_FOR_DRIVER -> {
            val text = map[TEXT] as String?

            if (text != null) {
                return NotificationFcm.NotificationFcmSystem(context.getString(R.string.s_new_message), text)
            }
            return null
        }

        DRIVER_NEWS -> {
            val header = map[HEADER] as String?
            val body = map[BODY] as String?
            val changeTime = (map[CHANGE_TIME] as String?)?.getLocalDateTime()
            // Kotlin's nullable toBoolean is true only for "true", ignoring case. A missing or
            // other value gives false and does not block the notification.
            val isImportant = (map[NEWS_IS_IMPORTANT] as String?).toBoolean()

            if (header != null && body != null && changeTime != null) {
                return NotificationFcm.NotificationFcmNews(
                    context.getString(R.string.news),
                    body,
                    header,
                    changeTime,
                    isImportant
                )
            }
            return null
        }

        DRIVER_POLL -> {
            val body = map[MSG] as String?

            if (body != null) {
                return NotificationFcm.NotificationFcmPoll(context.getString(R.string.s_poll), body)
            }
            return null
        }

        DRIVER_MESSAGE -> {
            val text = map[TEXT] as String?

            if (text != null) {
                return NotificationFcm.NotificationFcmOperatorDriver(context.getString(R.string.s_new_message), text)
            }
            return null
        }
    }

    // This point is reached only for types not matched above. The header falls back to the
    // new-message string, and the body to the "text" value.
    val header = map[HEADER] as String? ?: context.getString(R.string.s_new_message)
    val body = map[BODY] as String? ?: map[TEXT] as String?

    if (map[TYPE] != null && body != null) {
        return NotificationFcm.NotificationFcmUnknown(header, body)
    }

    return null
}

/**
 * The whole string must match DATE_FORMAT, including seconds. Any parse error becomes null.
 */
private fun String.getLocalDateTime(): LocalDateTime? {
    return try {
        LocalDateTime.parse(this, DateTimeFormatter.ofPattern(DATE_FORMAT))
    } catch (error: Throwable) {
        null
    }
}

private const val TYPE = "type"
private const val ORDER_ID = "order_id"
private const val HEADER = "header"
private const val BODY = "body"
private const val TEXT = "text"
private const val CHANGE_TIME = "change_time"
private const val MSG = "msg"
private const val NEWS_IS_IMPORTANT = "is_important"
private const val DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss"
private const val DRIVER_NEWS = "driver_news"
private const val DRIVER_MESSAGE = "driver_message"
private const val DRIVER_ORDER_MESSAGE = "driver_order_message"
private const val DRIVER_POLL = "driver_poll"
private const val CLIENT_MESSAGE_FOR_DRIVER = "client_message_for_driver"
private const val SYSTEM_MESSAGE_FOR_DRIVER = "system_message_for_driver"

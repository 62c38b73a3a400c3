package ru.zenrenix.www.core.presentation.notification

/**
 * The kinds of system notifications; id is the notification id, so each kind replaces its own
 * previous notification.
 */
enum class PushNotificationType(val id: Int) {
    SERVICE(1),
    NEWS(2),
    CHAT(3),
    SYSTEM_MESSAGE(4),
    FCM(5),
    USER(6)
}

/*
 * Models the notifications the presentation layer shows: each kind carries text and a duration,
 * and the sealed class lets a when cover every kind.
 */
package ru.zenrenix.www.core.presentation.notification

sealed class Notification {
    abstract val text: String
    abstract val duration: Int

    data class StandardNotification(
        override val text: String,
        override val duration: Int = 4_000
    ) : Notification()


    /**
     * Unlike StandardNotification, duration has no default here, and the list of orders travels
     * with the text.
     */
    data class NewOrdersNotification(
        override val text: String,
        override val duration: Int,
        val ordersInfo: List<OrderInfoNotification>
    ) : Notification()
}

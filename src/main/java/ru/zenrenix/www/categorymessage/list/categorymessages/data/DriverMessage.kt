/*
 * Gives driver chat messages in either direction a common shape, so incoming and outgoing lists
 * can be merged, grouped by driverId and sorted by sendReceiveDate. Only incoming messages carry
 * isRead, and only outgoing ones carry isDelivered.
 */
package ru.zenrenix.www.categorymessage.list.categorymessages.data

import java.time.LocalDateTime

sealed class DriverMessage {

    abstract val driverId: Long

    abstract val driverName: String

    abstract val sendReceiveDate: LocalDateTime

    abstract val text: String

    data class DriverIncomingMessage(
        override val sendReceiveDate: LocalDateTime,
        override val text: String,
        val isRead: Boolean,
        override val driverId: Long,
        override val driverName: String
    ) : DriverMessage()

    data class DriverOutComingMessage(
        override val sendReceiveDate: LocalDateTime,
        override val text: String,
        val isDelivered: Boolean,
        override val driverId: Long,
        override val driverName: String
    ) : DriverMessage()
}

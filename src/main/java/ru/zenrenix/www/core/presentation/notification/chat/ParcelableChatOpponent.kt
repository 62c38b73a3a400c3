/*
 * Parcelable chat opponents: Operator and Drivers are data-free singletons, while Client and
 * Driver carry ids and a name; NotificationChatOpponent's conversion never yields Drivers.
 */
package ru.zenrenix.www.core.presentation.notification.chat

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class ParcelableChatOpponent : Parcelable {
	@Parcelize
	object Operator : ParcelableChatOpponent()

	@Parcelize
	object Drivers : ParcelableChatOpponent()

	@Parcelize
	data class Client(val id: Long, val name: String, val orderId: Long) : ParcelableChatOpponent()

	@Parcelize
	data class Driver(val id: Long, val name: String) : ParcelableChatOpponent()
}

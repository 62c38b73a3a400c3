/*
 * Describes who a chat notification comes from, with a display name for every kind, and converts
 * it into the ParcelableChatOpponent type.
 */
package ru.zenrenix.www.core.presentation.notification.chat

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class NotificationChatOpponent : Parcelable {
	abstract val name: String

	@Parcelize
	data class Operator(override val name: String) : NotificationChatOpponent()

	@Parcelize
	data class Driver(val id: Long, override val name: String) : NotificationChatOpponent()

	@Parcelize
	data class Client(val id: Long, override val name: String, val orderId: Long) :
		NotificationChatOpponent()

	/**
	 * Operator maps to the singleton and drops its name, while Driver and Client keep their id,
	 * name and orderId.
	 */
	fun toParcelableChatOpponent(): ParcelableChatOpponent = when (this) {
		is Operator -> ParcelableChatOpponent.Operator
		is Driver -> ParcelableChatOpponent.Driver(id, name)
		is Client -> ParcelableChatOpponent.Client(id, name, orderId)
	}
}

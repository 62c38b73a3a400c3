/*
 * Lifecycle states of an order, with derived flags that group states for the closed,
 * awaiting-confirmation, confirmed and client-on-board checks.
 */
package ru.zenrenix.www.core.data.database.converter.order

enum class DBOrderStatus {
	NEW,
	WAIT_ACCEPT,
	ACCEPTED,
	MOVE_TO_ADDRESS,
	AT_PLACE,
	CLIENT_NOT_OUT,
	CLIENT_INSIDE,
	CALCULATED,
	CANCELED,
	FINISHED,
	WAIT_REMOVING;

	val isClosed: Boolean
		get() = this == WAIT_REMOVING || this == FINISHED || this == CANCELED

	val isAccepted: Boolean
		get() = this == ACCEPTED

	val isConfirmed: Boolean
		get() = this == ACCEPTED || this == MOVE_TO_ADDRESS

	val isWaitToConfirmed: Boolean
		get() = this == WAIT_ACCEPT || this == NEW

	val isAtPlace: Boolean
		get() = this == AT_PLACE

	/**
	 * Compares by declaration order, so it is true for CLIENT_INSIDE, CALCULATED, CANCELED and
	 * FINISHED, and reordering the constants changes the result.
	 */
	val isInside: Boolean
		get() = this >= CLIENT_INSIDE && this < WAIT_REMOVING
}

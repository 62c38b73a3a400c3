/*
 * Lists order states used in trip calculation; each is-property compares by identity and is true
 * only for its own constant.
 */
package ru.zenrenix.www.core.data.network.order

/**
 * Возможные статусы заказа при расчёте.
 */
enum class TripCalcOrderState {
    ACCEPTED,
    MOVE_TO_SOURCE,
    AT_PLACE,
    CLIENT_INSIDE;

    val isAccepted: Boolean
        get() = this === ACCEPTED

    val isMoveToSource: Boolean
        get() = this === MOVE_TO_SOURCE

    val isAtPlace: Boolean
        get() = this === AT_PLACE

    val isInside: Boolean
        get() = this === CLIENT_INSIDE
}

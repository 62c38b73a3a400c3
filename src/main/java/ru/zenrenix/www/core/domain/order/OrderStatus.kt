package ru.zenrenix.www.core.domain.order

/**
 * Declaration order is significant: beforeClientInside compares ordinals, so reordering constants
 * changes results.
 */
enum class OrderStatus {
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

    /**
     * Checks if this order status occurs before [CLIENT_INSIDE].
     *
     * @return `true` if this status occurs before [CLIENT_INSIDE], `false` otherwise.
     */
    fun beforeClientInside(): Boolean = this < CLIENT_INSIDE
}

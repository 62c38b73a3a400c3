/*
 * Call states for the order's client, with UNKNOWN first.
 */
package ru.zenrenix.www.core.data.network.order

enum class OrderClientCallStatusResponse {
    UNKNOWN,
    IN_CALL,
    SUCCESS,
    BUSY,
    NOT_ANSWER
}

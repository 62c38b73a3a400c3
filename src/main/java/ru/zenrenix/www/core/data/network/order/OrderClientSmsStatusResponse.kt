/*
 * Stages of the SMS to the order's client, from UNKNOWN to DELIVERED.
 */
package ru.zenrenix.www.core.data.network.order

enum class OrderClientSmsStatusResponse {
    UNKNOWN,
    IN_WORK,
    SENT,
    DELIVERED
}

/*
 * Whether the current shift is open or closed.
 */
package ru.zenrenix.www.core.data.network.shift

enum class CurrentShiftStatusResponse {
    OPEN,
    CLOSED
}

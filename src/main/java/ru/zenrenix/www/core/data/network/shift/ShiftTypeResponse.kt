/*
 * A shift is either limited or unlimited.
 */
package ru.zenrenix.www.core.data.network.shift

enum class ShiftTypeResponse {
    LIMITED,
    UNLIMITED
}

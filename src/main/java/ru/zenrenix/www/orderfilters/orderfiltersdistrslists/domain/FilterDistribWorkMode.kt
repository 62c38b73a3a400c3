/*
 * Maps a stored integer to a work mode: 0 is FILTER, 1 is DISTRIB, and any other value is NONE.
 */
package ru.zenrenix.www.orderfilters.orderfiltersdistrslists.domain

enum class FilterDistribWorkMode {
    FILTER,
    DISTRIB,
    NONE;

    companion object {
        fun fromInt(value: Int) = when(value) {
            0 -> FILTER
            1 -> DISTRIB
            else -> NONE
        }
    }
}

/*
 * Whether a shift is bought or given for free.
 */
package ru.zenrenix.www.core.data.network.shift

enum class ShiftBuyingTypeResponse {
    PURCHASE,
    FREE
}

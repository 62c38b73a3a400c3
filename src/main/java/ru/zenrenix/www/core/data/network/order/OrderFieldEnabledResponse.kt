/*
 * Maps integer codes 0 to 2 onto field display modes, and any unknown code, such as 5, falls back
 * to DISABLED.
 */
package ru.zenrenix.www.core.data.network.order

enum class OrderFieldEnabledResponse(private val value: Int) {

    DISABLED(0), ENABLED(1), ENABLED_ICON(2);

    companion object {

        fun valueOf(value: Int): OrderFieldEnabledResponse =
            values().firstOrNull { it.value == value } ?: DISABLED
    }
}

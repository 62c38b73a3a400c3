package ru.zenrenix.www.Network

/**
 * The order attributes the server sends for all crews; list is null when the answer held none.
 */
data class GlobalAttributesWrapper(
        val success: Boolean,
        val list: List<Any>?
)

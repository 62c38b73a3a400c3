/*
 * Maps market type codes to constants; valueOf(Int) returns UNKNOWN for any unlisted code.
 */
package ru.zenrenix.www.core.data.network.order

enum class OrderMarketTypeResponse(val id: Int) {
    UNKNOWN(0),
    YANDEX(2),
    OEC(3);

    companion object {

        fun valueOf(id: Int) : OrderMarketTypeResponse {
            return values().find { it.id == id } ?: UNKNOWN
        }

    }
}

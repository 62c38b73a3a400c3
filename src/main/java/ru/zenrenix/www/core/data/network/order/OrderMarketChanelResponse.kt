/*
 * Maps market channel codes to constants; valueOf(Int) returns UNKNOWN for any code not listed.
 */
package ru.zenrenix.www.core.data.network.order

enum class OrderMarketChanelResponse(val id: Int) {
    UNKNOWN(0),
    YANDEX(1),
    OEC(2),
    RBT(3),
    UP_UP(4),
    _1331(5);

    companion object {

        fun valueOf(id: Int) : OrderMarketChanelResponse {
            return values().find { it.id == id } ?: UNKNOWN
        }

    }
}

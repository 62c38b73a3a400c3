/*
 * Maps numeric tariff parameter type ids to enum constants.
 */
package ru.zenrenix.www.core.data.network.ordertariff

enum class MarketTariffParamTypeResponse(val id: Int) {

    UNKNOWN(0),
    CURRENCY(1),
    BOOLEAN(2),
    INTEGER(3),
    FLOAT(4),
    STRING(5);

    companion object {
        fun valueOf(id: Int): MarketTariffParamTypeResponse {
            // Any unlisted id, for example 9, yields UNKNOWN rather than an exception.
            return values().find { it.id == id } ?: UNKNOWN
        }
    }

}

package ru.zenrenix.www.core.data.network.ordertariff

/**
 * A tariff with its calculation rules (xml); id 0 means none received yet.
 */
data class TariffResponse(
    val id: Int = 0,
    val name: String = "",
    val version: Int = 0,
    val xml: ByteArray = byteArrayOf()
)

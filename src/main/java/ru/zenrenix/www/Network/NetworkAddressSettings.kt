package ru.zenrenix.www.Network

/**
 * One server address from the connection settings.
 */
data class NetworkAddressSettings(
        val address: String = "",
        val port: Int = 0
) {
    val isNotNull: Boolean get() = address.isNotBlank() && port > 0
}

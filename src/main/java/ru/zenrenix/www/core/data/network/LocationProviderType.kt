package ru.zenrenix.www.core.data.network

/**
 * Where a position the app sends came from.
 */
enum class LocationProviderType(val id: Int) {
    STANDARD_GPS(0),
    STANDARD_NETWORK(1),
    GOOGLE_API_GPS(2),
    GOOGLE_API_UNKNOWN(3)
}

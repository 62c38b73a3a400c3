package ru.zenrenix.www.core.data.network.zone

/**
 * A zone of the city: its costs and its border.
 */
data class ZoneResponse(
    val id: Int,
    val name: String,
    val inCost: Float,
    val outCost: Float,
    val stopCost: Float,
    val cityId: Int,
    val coordinates: List<LatLng>,
    val version: Int
) {
    companion object {
        private val point = Regex("""\{"lat":([-0-9.eE]+),"lon":([-0-9.eE]+)\}""")

        /**
         * Reads a border stored as [{"lat":55.1,"lon":37.2},...]; an empty text gives no points.
         */
        fun fromSerializedCoordinates(text: String): List<LatLng> =
            point.findAll(text).map { LatLng(it.groupValues[1].toDouble(), it.groupValues[2].toDouble()) }.toList()
    }
}

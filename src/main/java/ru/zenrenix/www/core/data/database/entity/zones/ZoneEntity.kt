/*
 * Room row for a pricing zone that converts into a network ZoneResponse or into LatLng points.
 * Both conversions read the same nullable coordinates string.
 */
package ru.zenrenix.www.core.data.database.entity.zones

import androidx.room.Entity
import androidx.room.PrimaryKey
import ru.zenrenix.www.core.data.network.zone.ZoneResponse
import ru.zenrenix.www.core.domain.location.LatLng

@Entity(tableName = "Zones")
data class ZoneEntity(@PrimaryKey val id: Long,
                      val name: String,
                      val inCost: Float? = null,
                      val outCost: Float? = null,
                      val stopCost: Float? = null,
                      val cityId: Int,
                      val coordinates: String? = null,
                      val version: Int) {

    /**
     * The Long id is narrowed with toInt, null costs become 0.0f, and null coordinates are passed
     * on as an empty string.
     */
    fun toZoneResponse(): ZoneResponse =
            ZoneResponse(
                    id = id.toInt(),
                    name = name,
                    inCost = inCost ?: 0.0f,
                    outCost = outCost ?: 0.0f,
                    stopCost = stopCost ?: 0.0f,
                    cityId = 0,
                    coordinates = ZoneResponse.fromSerializedCoordinates(coordinates
                            ?: ""),
                    version = version)

    /**
     * Returns an empty list when coordinates is null.
     */
    fun parseCoordinates(): List<LatLng> {

        return if (coordinates != null) {
            val result = mutableListOf<LatLng>()

            // Strips the JSON-like markup and splits into "lat,lon" pairs
            coordinates.replace("[", "")
                    .replace("]", "")
                    .replace("{", "")
                    .replace("\"lat\":", "")
                    .replace("\"lon\":", "")
                    .split("},")
                    .forEach {

                        // With input [{"lat":1.5,"lon":2.5},{"lat":3,"lon":4}], the steps above
                        // produce the pieces "1.5,2.5" and "3,4}", and this line drops the last
                        // piece's trailing brace.
                        val latLon = it.replace("}", "")

                        val lat = latLon.substringBefore(",").toDoubleOrNull()
                        val lng = latLon.substringAfter(",").toDoubleOrNull()

                        // A pair is skipped without error when either half fails to parse.
                        if ((lat != null) && (lng != null)) {
                            result.add(LatLng(lat, lng))
                        }
                    }

            result
        } else {
            emptyList()
        }
    }
}

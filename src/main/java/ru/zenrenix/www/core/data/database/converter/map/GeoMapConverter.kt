/*
 * Room type converter that stores a list of route points as one string and parses it back. Points
 * are joined with "%|%", and each point's five fields are joined with "%;%" in the order the
 * reader expects.
 */
package ru.zenrenix.www.core.data.database.converter.map

import androidx.room.TypeConverter

class GeoMapConverter {

	@TypeConverter
	fun listDBRoutePointsToString(list: List<DBRoutePoint>): String {
		// For example, point 7 as stop 2 is written as "7%;%Stop-2%;%address%;%55.7%;%37.6".
		return list.joinToString(separator = "%|%") { point ->
			val type = when (val type = point.type) {
				DBRoutePointType.Start -> "Start"
				is DBRoutePointType.Stop -> "Stop-${type.index}"
				DBRoutePointType.Finish -> "Finish"
			}

			"${point.id}%;%$type%;%${point.address}" +
					"%;%${point.latitude}%;%${point.longitude}"
		}
	}

	@TypeConverter
	fun stringToListDBRoutePoints(string: String): List<DBRoutePoint> {
		if (string.isBlank()) return listOf()

		val dbRoutePoints = mutableListOf<DBRoutePoint?>()

		string.split("%|%").forEach { pointString ->
			val stringList = pointString.split("%;%")

			val id = stringList.getOrNull(index = 0)?.toIntOrNull()
			val type = stringList.getOrNull(index = 1)?.let { typeString ->
				when {
					typeString.contains("Start") -> DBRoutePointType.Start
					// A "Stop-3" token yields Stop(3). A missing or non-numeric index makes the
					// type null, and that point is dropped.
					typeString.contains("Stop") -> typeString
						.substringAfter("-")
						.toIntOrNull()
						?.let { index -> DBRoutePointType.Stop(index) }
					typeString.contains("Finish") -> DBRoutePointType.Finish
					else -> null
				}
			}
			val address = stringList.getOrNull(index = 2)
			val latitude = stringList.getOrNull(index = 3)?.toDoubleOrNull()
			val longitude = stringList.getOrNull(index = 4)?.toDoubleOrNull()

			val dbRoutePoint = if (id != null
				&& type != null
				&& address != null
				&& latitude != null
				&& longitude != null
			) {
				DBRoutePoint(id, type, address, latitude, longitude)
			} else {
				null
			}

			dbRoutePoints.add(dbRoutePoint)
		}

		// Points with a missing or unparsable field were added as null and are removed here, so
		// bad entries are silently left out instead of failing the read.
		return dbRoutePoints.filterNotNull()
	}
}

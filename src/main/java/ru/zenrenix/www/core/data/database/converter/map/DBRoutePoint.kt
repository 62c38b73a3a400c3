/*
 * One stored route point with its id, route role, address and coordinates.
 */
package ru.zenrenix.www.core.data.database.converter.map

data class DBRoutePoint(
	val id: Int,
	val type: DBRoutePointType,
	val address: String,
	val latitude: Double,
	val longitude: Double
)

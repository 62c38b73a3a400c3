/*
 * The role a point plays in a route: start, numbered stop, or finish.
 */
package ru.zenrenix.www.core.data.database.converter.map

sealed class DBRoutePointType {

	object Start : DBRoutePointType()

	data class Stop(val index: Int) : DBRoutePointType()

	object Finish : DBRoutePointType()
}

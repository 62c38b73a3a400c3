/*
 * A point's role in a route: start, finish or an indexed stop.
 */
package ru.zenrenix.www.core.domain.map

sealed class RoutePointType {
    object Start : RoutePointType()
    object Finish : RoutePointType()
    data class Stop(val index: Int) : RoutePointType()

    /**
     * Any Stop counts whatever its index, because only the two singletons are excluded.
     */
    fun isStop() = this != Start && this != Finish
}

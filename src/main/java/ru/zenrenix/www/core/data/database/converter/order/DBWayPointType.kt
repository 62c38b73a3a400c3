/*
 * A way point's place in a route: start, stop or finish.
 */
package ru.zenrenix.www.core.data.database.converter.order

enum class DBWayPointType {
    START,
    STOP,
    FINISH
}

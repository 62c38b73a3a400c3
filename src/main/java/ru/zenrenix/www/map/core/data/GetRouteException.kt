package ru.zenrenix.www.map.core.data

/**
 * The route between the points could not be calculated.
 */
class GetRouteException(cause: Throwable? = null) : Exception("Failed to calculate the route", cause)

package ru.zenrenix.www.map.core.data

/**
 * The driver's own position is not known, so nothing that starts from it can be done.
 */
class LocationException : Exception("My location is unknown")

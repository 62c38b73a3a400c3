package ru.zenrenix.www.Storage.Cars

/** A car of the service the driver may take for a shift; reserved cars carry the reservation's period. */
data class AvailableCar(
    val id: Int,
    val carNumber: String,
    val mark: String,
    val model: String,
    val color: String,
    val startTime: Int = 0,
    val finishTime: Int = 0,
    val reserved: Boolean = false
)

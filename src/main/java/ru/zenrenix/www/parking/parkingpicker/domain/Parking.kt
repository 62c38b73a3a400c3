package ru.zenrenix.www.parking.parkingpicker.domain

/** A parking the driver can pick: its server id and name. */
data class Parking(val id: Long, val name: String)

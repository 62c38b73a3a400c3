package ru.zenrenix.www.core.domain.usecase.crewstate

/**
 * Defaults give a crew state with no name that cannot be set.
 */
data class CrewState constructor(
    val name: String = "",
    val systemState: CrewSystemState = CrewSystemState.NOT_AVAILABLE,
    val canSet: Boolean = false,
    // Which order lists the server sends to this crew (the parking one by parkingId)
    val parkingId: Int = 0,
    val isFreeSubscribed: Boolean = false,
    val isFreePreSubscribed: Boolean = false,
    val isParkingOrdersSubscribed: Boolean = false
) {
    fun isParkingSubscribed(parkingId: Int): Boolean = isParkingOrdersSubscribed && this.parkingId == parkingId
}

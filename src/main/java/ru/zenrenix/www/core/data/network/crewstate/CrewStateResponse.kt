/*
 * Carries one crew's remote id, name, system state and a canSet flag.
 */
package ru.zenrenix.www.core.data.network.crewstate

data class CrewStateResponse(
    val remoteId: Int,
    val name: String,
    val systemState: CrewSystemState,
    val canSet: Boolean
)

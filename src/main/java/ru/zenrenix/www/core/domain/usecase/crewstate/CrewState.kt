package ru.zenrenix.www.core.domain.usecase.crewstate

/**
 * Defaults give a crew state with no name that cannot be set.
 */
data class CrewState constructor(
    val name: String = "",
    val systemState: CrewSystemState = CrewSystemState.NOT_AVAILABLE,
    val canSet: Boolean = false
)

package ru.zenrenix.www.core.domain.usecase.crewstate

/**
 * The system meaning of a crew state, whatever name the taxi service gave it.
 */
enum class CrewSystemState {
    FREE,
    NOT_AVAILABLE,
    ON_ORDER,
    ON_BREAK
}

/*
 * Immutable state of the car form: car data, field visibility, current error, route, lookup lists
 * and a save flag; all properties have defaults, so CandidateCarState() is a valid starting state.
 */
package ru.zenrenix.www.candidate.candidatecar.domain

data class CandidateCarState(
    val carData: CandidateCar = CandidateCar(),
    val dataVisibility: FieldVisibility = FieldVisibility(),
    val fieldError: FieldError = FieldError.None,
    val router: Router = Router.StartRoute,
    val candidateMapValues: Map<String, String> = emptyMap(),
    val carColors: List<String> = emptyList(),
    val carMarks: List<String> = emptyList(),
    val carModels: List<String> = emptyList(),
    val saveCar: Boolean = false,
)

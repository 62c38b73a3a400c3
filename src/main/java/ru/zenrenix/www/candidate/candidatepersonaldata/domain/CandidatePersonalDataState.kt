/*
 * Immutable screen state: the loaded form data, which optional fields show, the one-shot error and
 * route, and the selectable cities.
 */
package ru.zenrenix.www.candidate.candidatepersonaldata.domain

internal data class CandidatePersonalDataState(
    val personalData: CandidatePersonalData = CandidatePersonalData(),
    val dataVisibility: FieldVisibility = FieldVisibility(),
    val dataError: FieldError = FieldError.None,
    val router: Router = Router.StartRoute,
    val cityList: List<String> = listOf()
)

/*
 * Immutable passport-step state: entered data, the pending field error and the route.
 */
package ru.zenrenix.www.candidate.candidatepassport.domain

data class CandidatePassportState(
    val passportData: CandidatePassport = CandidatePassport(),
    val dataError: FieldError = FieldError.None,
    val router: Router = Router.StartRoute,
    val savePassportData: Boolean = false
)

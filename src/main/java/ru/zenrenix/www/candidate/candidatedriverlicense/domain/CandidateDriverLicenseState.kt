package ru.zenrenix.www.candidate.candidatedriverlicense.domain

/**
 * fieldError and route are one-shot signals that the model resets right after setting.
 */
data class CandidateDriverLicenseState(
    val licenseData: CandidateDriverLicense = CandidateDriverLicense(),
    val dataVisibility: FieldVisibility = FieldVisibility(),
    val categories: List<String> = emptyList(),
    val fieldError: FieldError = FieldError.None,
    val route: Router = Router.StartRoute
)

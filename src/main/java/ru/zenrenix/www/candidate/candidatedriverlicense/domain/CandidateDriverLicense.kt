package ru.zenrenix.www.candidate.candidatedriverlicense.domain

/**
 * The candidate's driving licence as the screen edits it; licenseExpireDate is the typed dd.MM.yyyy
 * text and unixLicenseExpireDate the same day in unix seconds (0 while not valid).
 */
data class CandidateDriverLicense(
    val candidateDriverId: Long = 0L,
    val licenseNumber: String = "",
    val licenseExpireDate: String = "",
    val unixLicenseExpireDate: Int = 0,
    val category: String = ""
)

package ru.zenrenix.www.core.data.database.entity.candidate

/** The driver-licence columns of a CandidateDriver row. */
data class CandidateDriverLicenseEntity(
    val driverLicense: String,
    val driverLicenseType: String,
    val unixDriverLicenseExpireDate: Int
)

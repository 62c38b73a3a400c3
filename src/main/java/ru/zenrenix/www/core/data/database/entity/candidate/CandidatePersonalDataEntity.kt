package ru.zenrenix.www.core.data.database.entity.candidate

/** The personal-data columns of a CandidateDriver row. */
data class CandidatePersonalDataEntity(
    val id: Long,
    val address: String,
    val phone: String,
    val email: String,
    val city: String,
    val unixBirthdate: Int,
    val name: String,
    val gender: String,
    val inn: String,
    val insuranceNumber: String
)

/*
 * Holds one candidate's form values as the screen shows them, with birthdate as display text next
 * to unixBirthdate.
 */
package ru.zenrenix.www.candidate.candidatepersonaldata.domain

internal data class CandidatePersonalData(
    val driverId: Long = 0L,
    val name: String = "",
    val city: String = "",
    val phone: String = "",
    val email: String = "",
    val address: String = "",
    val birthdate: String = "",
    val isMale: Boolean = true,
    val unixBirthdate: Int = 0,
    val inn: String = "",
    val insuranceNumber: String = "",
)

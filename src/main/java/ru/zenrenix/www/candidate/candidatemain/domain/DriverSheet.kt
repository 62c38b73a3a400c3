/*
 * Adds four singleton cases under CandidateWorksheet; isWorksheet returns false for each of them.
 */
package ru.zenrenix.www.candidate.candidatemain.domain

sealed class DriverSheet : CandidateWorksheet() {

    object Attributes : DriverSheet()

    object DriverLicense : DriverSheet()

    object Passport : DriverSheet()

    object PersonalData : DriverSheet()
}

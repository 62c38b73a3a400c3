package ru.zenrenix.www.candidate.candidatemain.domain

/**
 * The car's sheets; like DriverSheet, isWorksheet() returns false for each.
 */
sealed class CarSheet : CandidateWorksheet() {

    object Car : CarSheet()

    object Attributes : CarSheet()
}

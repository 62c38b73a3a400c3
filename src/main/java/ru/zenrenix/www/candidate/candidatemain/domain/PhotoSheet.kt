package ru.zenrenix.www.candidate.candidatemain.domain

/**
 * The photo inspection's sheet; isWorksheet() returns false for it.
 */
sealed class PhotoSheet : CandidateWorksheet() {

    object PhotoInspection : PhotoSheet()
}

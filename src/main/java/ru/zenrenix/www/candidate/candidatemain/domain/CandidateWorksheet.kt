/*
 * Defines the candidate worksheet cases as a sealed hierarchy of singleton objects, with
 * isWorksheet splitting the worksheet-state objects from the rest.
 */
package ru.zenrenix.www.candidate.candidatemain.domain

sealed class CandidateWorksheet {

    /**
     * Returns true only for the eight listed objects; Partner, ReferralCode, Condition and every
     * DriverSheet subtype give false because they are absent from the set, which is rebuilt on
     * each call.
     */
    fun isWorksheet() =
        setOf(
            EmptySheet,
            Worksheet,
            WorksheetWaitPhoto,
            WorksheetErrorDataSent,
            WorksheetInProgress,
            WorksheetConfirmed,
            WorksheetRejected,
            WorksheetDeleted
        ).contains(this)

    object Partner : CandidateWorksheet()

    object ReferralCode : CandidateWorksheet()

    object Condition : CandidateWorksheet()

    object EmptySheet : CandidateWorksheet()

    object Worksheet : CandidateWorksheet()

    object WorksheetWaitPhoto : CandidateWorksheet()

    object WorksheetErrorDataSent : CandidateWorksheet()

    object WorksheetInProgress : CandidateWorksheet()

    object WorksheetConfirmed : CandidateWorksheet()

    object WorksheetDeleted : CandidateWorksheet()

    object WorksheetRejected : CandidateWorksheet()
}

/*
 * Maps a navigation destination id to the candidate worksheet section shown for it and to whether
 * the progress display is on.
 */
package ru.zenrenix.www.candidate.candidatemain.presentation

import ru.zenrenix.www.candidate.R
import ru.zenrenix.www.candidate.candidatemain.domain.CandidateStatus
import ru.zenrenix.www.candidate.candidatemain.domain.CandidateWorksheet
import ru.zenrenix.www.candidate.candidatemain.domain.CarSheet
import ru.zenrenix.www.candidate.candidatemain.domain.DriverSheet
import ru.zenrenix.www.candidate.candidatemain.domain.PhotoSheet
import ru.zenrenix.www.candidate.candidatemain.domain.ProgressState

/**
 * Each listed fragment id maps to its own sheet. Any other id falls back to a worksheet chosen by
 * the candidate status.
 */
fun Int.toCandidateWorksheet(status: CandidateStatus): CandidateWorksheet = when (this) {
    R.id.fragment_candidate_referral_code -> CandidateWorksheet.ReferralCode
    R.id.fragment_candidate_condition -> CandidateWorksheet.Condition
    R.id.fragment_candidate_partner -> CandidateWorksheet.Partner
    R.id.fragment_candidate_personal_data -> DriverSheet.PersonalData
    R.id.fragment_candidate_passport -> DriverSheet.Passport
    R.id.fragment_candidate_driver_license -> DriverSheet.DriverLicense
    R.id.fragment_candidate_driver_attribute -> DriverSheet.Attributes
    R.id.fragment_candidate_car -> CarSheet.Car
    R.id.fragment_candidate_car_attribute -> CarSheet.Attributes
    R.id.fragment_candidate_photo -> PhotoSheet.PhotoInspection
    else -> when (status) {
        CandidateStatus.New -> CandidateWorksheet.WorksheetInProgress
        CandidateStatus.Confirmed -> CandidateWorksheet.WorksheetConfirmed
        else -> CandidateWorksheet.Worksheet
    }
}

/**
 * Only the seven driver, car and photo sheet ids give Progress. The referral code, condition and
 * partner ids, and any unknown id, give None.
 */
fun Int.toProgressState() = when (this) {
    R.id.fragment_candidate_personal_data,
    R.id.fragment_candidate_passport,
    R.id.fragment_candidate_driver_license,
    R.id.fragment_candidate_driver_attribute,
    R.id.fragment_candidate_car,
    R.id.fragment_candidate_car_attribute,
    R.id.fragment_candidate_photo -> ProgressState.Progress
    else -> ProgressState.None
}

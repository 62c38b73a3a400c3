package ru.zenrenix.www.candidate.candidateworksheet.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The worksheet is read again from storage and the service after recreation, so nothing is kept.
 */
@Parcelize
class CandidateWorksheetStateParcelable : Parcelable

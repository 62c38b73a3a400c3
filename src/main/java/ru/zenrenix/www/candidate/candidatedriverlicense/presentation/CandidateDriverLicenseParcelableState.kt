package ru.zenrenix.www.candidate.candidatedriverlicense.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The licence is read again from storage after recreation, so nothing is kept.
 */
@Parcelize
class CandidateDriverLicenseParcelableState : Parcelable

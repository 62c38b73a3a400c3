package ru.zenrenix.www.candidate.candidatereferralcode.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The code is read again from storage after recreation, so nothing is kept.
 */
@Parcelize
class CandidateReferralCodeStateParcelable : Parcelable

package ru.zenrenix.www.candidate.candidatepersonaldata.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The data is read again from storage after recreation, so nothing is kept.
 */
@Parcelize
class CandidatePersonalDataStateParcelable : Parcelable

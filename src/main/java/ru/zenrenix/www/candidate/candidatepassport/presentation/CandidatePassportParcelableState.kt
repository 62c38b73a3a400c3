package ru.zenrenix.www.candidate.candidatepassport.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The passport is read again from storage after recreation, so nothing is kept.
 */
@Parcelize
class CandidatePassportParcelableState : Parcelable

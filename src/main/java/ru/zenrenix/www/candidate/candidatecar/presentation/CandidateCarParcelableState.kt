package ru.zenrenix.www.candidate.candidatecar.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The car is read again from storage after recreation, so nothing is kept.
 */
@Parcelize
class CandidateCarParcelableState : Parcelable

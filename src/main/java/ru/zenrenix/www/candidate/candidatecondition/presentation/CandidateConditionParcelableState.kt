package ru.zenrenix.www.candidate.candidatecondition.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The condition is fetched again after recreation, so nothing is kept.
 */
@Parcelize
class CandidateConditionParcelableState : Parcelable

package ru.zenrenix.www.candidate.candidatepartner.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The partners are read again after recreation, so nothing is kept.
 */
@Parcelize
class CandidatePartnerStateParcelable : Parcelable

package ru.zenrenix.www.candidate.candidatephoto.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The photos are read again from the service and the stored rows after recreation.
 */
@Parcelize
class CandidatePhotoParcelableState : Parcelable

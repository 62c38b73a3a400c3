package ru.zenrenix.www.candidate.candidatephoto.data.networksource

import android.net.Uri
import io.reactivex.Single
import ru.zenrenix.www.candidate.candidatephoto.domain.CandidatePhoto

/** The photo inspection's part of the candidate's REST service. */
interface CandidatePhotoNetworkSource {

    /** One photo to take per camera angle that the settings ask for. */
    fun getPhotoInspections(): Single<List<CandidatePhoto>>

    /** A copy of the photo scaled to the settings' maximum size, ready to send. */
    fun createSendPhoto(photo: Uri): Single<Uri>
}

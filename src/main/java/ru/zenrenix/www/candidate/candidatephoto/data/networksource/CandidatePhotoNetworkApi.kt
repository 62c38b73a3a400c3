package ru.zenrenix.www.candidate.candidatephoto.data.networksource

import io.reactivex.Single
import retrofit2.http.GET

/** The photo inspection's requests, at the address of the setting R.string.candidate_api_url. */
interface CandidatePhotoNetworkApi {

    @GET("photo_inspection/camera_angles")
    fun getCameraAngles(): Single<CandidatePhotoDataResponse<List<CandidatePhotoCameraAngleResponse>>>

    @GET("photo_inspection/settings")
    fun getSettings(): Single<CandidatePhotoDataResponse<CandidatePhotoSettingsResponse>>
}

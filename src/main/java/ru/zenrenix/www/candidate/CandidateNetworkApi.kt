package ru.zenrenix.www.candidate

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The candidate's REST service, at the address of the setting R.string.candidate_api_url
 * (stubs/candidate/candidate.py stands in for it here). token is the candidate's auth_token.
 */
interface CandidateNetworkApi {

    @POST("candidates")
    fun createCandidate(@Body newCandidate: Data<NewCandidateSend>): Single<DataResponse<NewCandidateResponse>>

    @GET("candidates/{id}")
    fun getCandidate(
        @Header("Authorization") token: String,
        @Path("id") remoteCandidateId: String
    ): Observable<DataResponse<NewCandidateResponse>>

    @GET("colors")
    fun getColors(): Single<CandidateRawDataListResponse>

    @GET("marks")
    fun getMarks(): Single<CandidateRawDataListResponse>

    @GET("marks/{mark}/models")
    fun getCarModels(@Path("mark") mark: String): Single<CandidateRawDataListResponse>

    @GET("attributes")
    fun getAttributes(): Single<DataResponse<List<CandidateAttribute>>>

    @GET("settings")
    fun getSettings(): Single<CandidateRawSettings>

    @POST("photo_inspections")
    fun sendPhotoInspection(
        @Header("Authorization") token: String,
        @Body photo: DataResponse<CandidatePhotoSend>
    ): Completable

    /** 200 for a driver's referral code the service knows, 404 for any other. */
    @GET("referral_codes/{code}")
    fun checkReferralCode(@Path("code") referralCode: String): Single<Response<ResponseBody>>
}

/*
 * Generic Gson wrapper that reads a response's payload from its "data" field.
 */
package ru.zenrenix.www.candidate.candidatephoto.data.networksource

import com.google.gson.annotations.SerializedName

data class CandidatePhotoDataResponse<T>(
    @SerializedName("data")
    val data: T
)

/*
 * Gson wrapper that reads a JSON object's "data" field as the typed payload.
 */
package ru.zenrenix.www.core.data.candidate.network

import com.google.gson.annotations.SerializedName

internal data class DataResponse<T>(
    @SerializedName("data")
    val data: T
)

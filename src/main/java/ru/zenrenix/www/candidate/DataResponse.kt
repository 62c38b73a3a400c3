/*
 * Has the same shape as Data: one payload read from the JSON data key.
 */
package ru.zenrenix.www.candidate

import com.google.gson.annotations.SerializedName

data class DataResponse<out T>(
    @SerializedName("data") val data: T
)

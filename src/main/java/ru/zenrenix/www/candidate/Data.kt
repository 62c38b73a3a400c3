/*
 * Wraps a payload of any type under the JSON key data.
 */
package ru.zenrenix.www.candidate

import com.google.gson.annotations.SerializedName

data class Data<out T>(@SerializedName("data") val data: T)

/*
 * Body of a replenish request, in which the amount is sent as a string under "amount".
 */
package ru.zenrenix.www.account.core.data

import com.google.gson.annotations.SerializedName

data class ReplenishAccountAttributesRequest(
    @SerializedName("amount")
    val sum: String,
    val currency: String,
    val description: String,
)

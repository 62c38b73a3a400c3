/*
 * Marks a bank card for direct payment, with the flag set to true by default.
 */
package ru.zenrenix.www.account.core.data

import com.google.gson.annotations.SerializedName

data class SetCurrentSafeDealBankCardAttributesRequest(
    @SerializedName("selected_for_direct_payment")
    val isUsedForDirectPayment: Boolean = true,
)

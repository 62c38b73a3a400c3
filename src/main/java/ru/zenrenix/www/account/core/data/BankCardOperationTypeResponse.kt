package ru.zenrenix.www.account.core.data

import com.google.gson.annotations.SerializedName

/** What a bound card is for, as the gate's owner_type numbers it (BankCardOperationType.value). */
enum class BankCardOperationTypeResponse {
    @SerializedName("0") REPLENISH,
    @SerializedName("1") WITHDRAWAL,
    @SerializedName("2") DIRECT_PAYMENT
}

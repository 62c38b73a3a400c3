package ru.zenrenix.www.account.core.data

import com.google.gson.annotations.SerializedName

/**
 * Where the money of a payment account goes: to the driver's balance or to the virtual account.
 */
enum class PaymentAccountType {
    @SerializedName("balance") BALANCE,
    @SerializedName("virtual_account") VIRTUAL_ACCOUNT
}

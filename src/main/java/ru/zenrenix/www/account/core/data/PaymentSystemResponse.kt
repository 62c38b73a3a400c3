/*
 * Decodes the payment-system name from JSON and converts it one-to-one into the domain
 * PaymentSystem.
 */
package ru.zenrenix.www.account.core.data

import com.google.gson.annotations.SerializedName

import ru.zenrenix.www.account.core.domain.PaymentSystem

enum class PaymentSystemResponse {
    @SerializedName("paymaster")
    PAYMASTER,

    @SerializedName("bisys")
    BISYS,

    /**
     * Gson matches the JSON value "stripe_pg", not the constant name, so renaming STRIPE leaves
     * parsing unchanged.
     */
    @SerializedName("stripe_pg")
    STRIPE,

    @SerializedName("tinkoff")
    TINKOFF,

    @SerializedName("sberbank")
    SBERBANK;

    fun toPaymentSystem(): PaymentSystem = when (this) {
        PAYMASTER -> PaymentSystem.PAYMASTER
        BISYS -> PaymentSystem.BISYS
        STRIPE -> PaymentSystem.STRIPE
        TINKOFF -> PaymentSystem.TINKOFF
        SBERBANK -> PaymentSystem.SBERBANK
    }
}

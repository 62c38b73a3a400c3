/*
 * Maps the card brand strings used in JSON onto enum constants through Gson's SerializedName, then
 * converts each constant one-to-one into the domain BankCardBrand.
 */
package ru.zenrenix.www.account.core.data

import com.google.gson.annotations.SerializedName
import ru.zenrenix.www.account.core.domain.BankCardBrand

enum class BankCardBrandResponse {
    @SerializedName("visa") VISA,
    @SerializedName("master_card") MASTER_CARD,
    @SerializedName("amex") AMERICAN_EXPRESS,
    @SerializedName("discover") DISCOVER,
    @SerializedName("diners_club") DINERS_CLUB,
    @SerializedName("maestro") MAESTRO;

    /**
     * The when has no else branch, so a new constant here will not compile until it is given a
     * domain brand.
     */
    fun toBankCardBrand(): BankCardBrand {
        return when (this) {
            VISA -> BankCardBrand.VISA
            MASTER_CARD -> BankCardBrand.MASTER_CARD
            AMERICAN_EXPRESS -> BankCardBrand.AMERICAN_EXPRESS
            DISCOVER -> BankCardBrand.DISCOVER
            DINERS_CLUB -> BankCardBrand.DINERS_CLUB
            MAESTRO -> BankCardBrand.MAESTRO
        }
    }
}

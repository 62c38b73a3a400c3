/*
 * Decodes the confirmation type strings from JSON into constants and converts each one to the
 * domain ConfirmationType.
 */
package ru.zenrenix.www.account.core.data

import com.google.gson.annotations.SerializedName
import ru.zenrenix.www.account.core.domain.ConfirmationType

enum class ConfirmationTypeResponse {
    /**
     * Gson accepts both webform and web_form when reading, and writes webform when serializing.
     */
    @SerializedName(value = "webform", alternate = ["web_form"]) WEB_FORM,
    @SerializedName("amount") AMOUNT,
    @SerializedName("application") APP;

    fun toConfirmationType(): ConfirmationType {
        return when (this) {
            WEB_FORM -> ConfirmationType.WEB_FORM
            AMOUNT -> ConfirmationType.AMOUNT
            APP -> ConfirmationType.APP
        }
    }
}

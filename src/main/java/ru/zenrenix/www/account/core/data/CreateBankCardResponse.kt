package ru.zenrenix.www.account.core.data

import ru.zenrenix.www.account.core.domain.ConfirmationType
import ru.zenrenix.www.account.core.domain.CreateBankCardResult

data class CreateBankCardResponse(
    val data: CreateBankCardDataResponse
) {
    /** With no confirmation named, the card is confirmed in the gate's web form. */
    fun toCreateBankCardResult(): CreateBankCardResult = CreateBankCardResult(
        id = data.id,
        type = data.attributes.confirmationType?.toConfirmationType() ?: ConfirmationType.WEB_FORM,
        url = data.attributes.authorizationPath,
        isAuthorized = data.attributes.isAuthorized
    )
}

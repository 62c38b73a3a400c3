/*
 * Converts a replenish response into a ReplenishAccountResult. The id and status come from data,
 * and the confirmation details come from the nullable meta block.
 */
package ru.zenrenix.www.account.core.data

import ru.zenrenix.www.account.core.domain.ConfirmationType
import ru.zenrenix.www.account.core.domain.PaymentStatus
import ru.zenrenix.www.account.replenish.domain.ReplenishAccountResult

data class ReplenishAccountResponse(
    val data: ReplenishAccountDataResponse,
    val meta: ReplenishAccountMetaResponse?,
) {

    /**
     * If meta or one of its fields is missing, confirmation falls back to WEB_FORM with an empty
     * path. A null failure reason becomes an empty string.
     */
    fun toReplenishAccountResult(): ReplenishAccountResult = ReplenishAccountResult(
        id = data.id,
        paymentStatus = data.attributes.paymentStatus.toPaymentStatus(),
        confirmationType = meta?.confirmationType
            ?.toConfirmationType()
            ?: ConfirmationType.WEB_FORM,
        confirmationUrlPath = meta?.confirmationPath.orEmpty(),
        failedReason = data.attributes.failedReason.orEmpty()
    )

}

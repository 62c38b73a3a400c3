package ru.zenrenix.www.account.replenish.domain

import ru.zenrenix.www.account.core.domain.ConfirmationType
import ru.zenrenix.www.account.core.domain.PaymentStatus

/**
 * A top-up payment as the pay gate answers it; confirmationUrlPath leads to its web form.
 */
data class ReplenishAccountResult(
    val id: String,
    val paymentStatus: PaymentStatus,
    val confirmationType: ConfirmationType,
    val confirmationUrlPath: String,
    val failedReason: String
)

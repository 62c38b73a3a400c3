/*
 * Holds the immutable state of the add-bank-card screen: the SBP flag, the pay-gate settings and
 * creation result, the entered contact and card fields, validation errors, and the agreement and
 * enable flags.
 */
package ru.zenrenix.www.account.addbankcard.domain

import java.util.Optional
import ru.zenrenix.www.account.core.domain.CreateBankCardResult
import ru.zenrenix.www.account.core.domain.PayGateSettings

/**
 * isSbp has no default, so each state must set it explicitly; the Optional values start empty and
 * the text fields start blank.
 */
data class AddBankCardState(
    val isSbp: Boolean,
    val payGateSettings: Optional<PayGateSettings> = Optional.empty(),
    val createBankCardResult: Optional<CreateBankCardResult> = Optional.empty(),
    val phone: String = "",
    val email: String = "",
    val cardNumber: String = "",
    val cardOwner: String = "",
    val cardExpiryDate: String = "",
    val cardCvv: String = "",
    val errors: Set<AddBankCardError> = setOf(),
    val isAgreementAccept: Boolean = false,
    val agreementText: String = "",
    val isAddBankCardEnabled: Boolean = false,
)

package ru.zenrenix.www.account.addbankcard.domain

/**
 * A field of the card form that does not pass its check.
 */
enum class AddBankCardError {
    PHONE,
    EMAIL,
    CARD_NUMBER,
    CARD_OWNER,
    CARD_EXPIRY_DATE,
    CARD_CVV
}

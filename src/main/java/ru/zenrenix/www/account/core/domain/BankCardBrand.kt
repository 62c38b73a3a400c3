package ru.zenrenix.www.account.core.domain

/**
 * The card's brand; OTHER when the gate names none or one the app does not know.
 */
enum class BankCardBrand {
    VISA,
    MASTER_CARD,
    AMERICAN_EXPRESS,
    DISCOVER,
    DINERS_CLUB,
    MAESTRO,
    OTHER
}

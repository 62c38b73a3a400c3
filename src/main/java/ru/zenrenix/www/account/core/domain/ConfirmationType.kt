package ru.zenrenix.www.account.core.domain

/**
 * How a card or payment is confirmed: in a web form, by the held amount, or in the bank's app.
 */
enum class ConfirmationType {
    WEB_FORM,
    AMOUNT,
    APP
}

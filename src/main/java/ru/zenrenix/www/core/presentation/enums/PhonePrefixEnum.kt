package ru.zenrenix.www.core.presentation.enums

/**
 * How a phone number is prefixed before dialling (the integer phone_plus_prefix_type).
 */
enum class PhonePrefixEnum(val value: Int) {
    NONE(0),
    USE_PLUS_INSTEAD_EIGHT(1),
    USE_PLUS_FOR_ALL(2),
    CUT_PLUS(3),
    USE_COUNTRY_CODE(4)
}

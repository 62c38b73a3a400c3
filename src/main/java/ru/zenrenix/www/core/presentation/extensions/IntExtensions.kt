package ru.zenrenix.www.core.presentation.extensions

import ru.zenrenix.www.core.presentation.enums.PhonePrefixEnum

/**
 * The prefix rule with this value; an unknown value means no prefix.
 */
fun Int.toPhonePrefix(): PhonePrefixEnum = PhonePrefixEnum.values().firstOrNull { it.value == this } ?: PhonePrefixEnum.NONE

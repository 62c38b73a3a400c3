package ru.zenrenix.www.core.domain.utils

import android.util.Patterns

/**
 * Whether the text is an e-mail address (name@domain.zone).
 */
fun isEmailValid(email: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(email).matches()

package ru.zenrenix.www.authorization.authsms.presentation

import android.widget.EditText

/**
 * Makes the field as wide as the longest text it takes.
 */
fun EditText.setMaxLength(maxLength: Int) {
    if (maxLength > 0) maxEms = maxLength
}

package ru.zenrenix.www.core.presentation.utils

import android.text.Editable
import android.text.TextWatcher

/**
 * TextWatcher for callers that only need onTextChanged.
 */
abstract class TextChangedListener : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun afterTextChanged(s: Editable?) {}
}

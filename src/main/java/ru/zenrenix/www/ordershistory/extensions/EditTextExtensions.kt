package ru.zenrenix.www.ordershistory.extensions

import android.widget.EditText
import androidx.core.widget.doAfterTextChanged

/** Calls onChange with the whole text after each edit. */
fun EditText.onChange(onChange: (String) -> Unit) {
    doAfterTextChanged { onChange(it?.toString().orEmpty()) }
}

package ru.zenrenix.www.core.presentation.view

import androidx.annotation.StringRes
import ru.zenrenix.www.core.R

/**
 * A problem the status line can report, with its text.
 */
enum class StackTextViewType(@StringRes val textRes: Int) {
    LOCATION(R.string.no_gps),
    NETWORK(R.string.no_network_connection)
}

package ru.zenrenix.www.core.presentation.utils

import java.util.Locale

/**
 * An amount of money as a bill shows it: two decimals, e.g. 150.5f gives "150.50".
 */
fun amnt2Str(amount: Float): String = String.format(Locale.US, "%.2f", amount)

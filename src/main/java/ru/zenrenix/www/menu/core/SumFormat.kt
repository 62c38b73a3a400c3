package ru.zenrenix.www.menu.core

import java.util.Locale

/** A sum or rating with two decimals and a point, whatever the device locale: 1234.5 -> "1234.50". */
fun sumToStr(sum: Float): String = String.format(Locale.ENGLISH, "%.2f", sum)

@JvmName("floatSumToStr")
fun Float.sumToStr(): String = String.format(Locale.ENGLISH, "%.2f", this)

/*
 * Wraps a single flag telling whether the taximeter is used.
 */
package ru.zenrenix.www.mainactivity.domain

data class MainActivityTaximeterInfo(
    val isUsedTaximeter: Boolean,
)

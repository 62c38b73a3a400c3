/*
 * Holds a list of combine-order parts with two flags; a no-argument instance has an empty list and
 * both flags false.
 */
package ru.zenrenix.www.mainactivity.domain

data class MainActivityCombineOrderPartsState(
    val isPartsTerminated: Boolean = false,
    val useSeparateAccount: Boolean = false,
    val list: List<MainActivityCombineOrderPart> = listOf(),
)

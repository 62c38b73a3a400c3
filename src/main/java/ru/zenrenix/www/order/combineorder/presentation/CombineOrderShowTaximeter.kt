/*
 * Single-flag value carrying whether the taximeter is used.
 */
package ru.zenrenix.www.order.combineorder.presentation

data class CombineOrderShowTaximeter(val isUsedTaximeter: Boolean)

/*
 * Three amount-modify modes, with checks for the IFZERO and NEVER cases.
 */
package ru.zenrenix.www.core.presentation.taximeter

enum class AmountModifyEnum {
    ALWAYS, IFZERO, NEVER;

    val isZero: Boolean
        get() = this == IFZERO

    val isNever: Boolean
        get() = this == NEVER
}

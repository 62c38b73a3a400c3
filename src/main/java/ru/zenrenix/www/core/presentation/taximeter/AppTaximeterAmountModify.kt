package ru.zenrenix.www.core.presentation.taximeter

/**
 * The amount-modify setting with this ordinal; null for an unknown value.
 */
fun Int.toAmountModifyEnum(): AmountModifyEnum? = AmountModifyEnum.values().getOrNull(this)

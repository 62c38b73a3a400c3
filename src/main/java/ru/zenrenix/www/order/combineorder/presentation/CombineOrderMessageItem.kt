package ru.zenrenix.www.order.combineorder.presentation

/** Messages the combined order screen shows once. */
enum class CombineOrderMessageItem {
    MESSAGE_IN_ACCESS_ORDER_MODE,
    MESSAGE_IN_VIEW_ORDER_MODE,
    MESSAGE_DOUBLE_CHECK_AMOUNT,
    COMBINE_ORDER_HAS_FINISHED_AUTOMATICALLY
}

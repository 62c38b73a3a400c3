package ru.zenrenix.www.ordershistory.ordershistorylist.domain

/** The sort order of the history: by finish time or by profit. */
enum class TimeAmountOrder {
    TIME_DESCENDANT, TIME_ASCENDANT, AMOUNT_DESCENDANT, AMOUNT_ASCENDANT
}

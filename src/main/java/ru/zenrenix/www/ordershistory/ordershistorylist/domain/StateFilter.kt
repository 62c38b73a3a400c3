package ru.zenrenix.www.ordershistory.ordershistorylist.domain

/** Which finished orders the history shows. */
enum class StateFilter {
    ALL, COMPLETED, CANCELED
}

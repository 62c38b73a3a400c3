/*
 * The outcome of buying a shift, which includes waiting for a poll answer.
 */
package ru.zenrenix.www.core.data.network.shift

enum class BuyShiftStatus {
    SUCCESS,
    ERROR,
    WAIT_POLL_ANSWER
}

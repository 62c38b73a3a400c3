/*
 * Turns raw auto-pay status numbers into enum values and tells the UI which statuses to show,
 * whether a payment result arrived and which string resource to use. value() is the entry point
 * for raw numbers.
 */
package ru.zenrenix.www.core.presentation.bill

import ru.zenrenix.www.core.R

enum class BillAutoPayStatus(val statusNumber: Int) {
    Unknown(-1),
    None(0),
    SendReq(1),
    Create(2),
    WaitConfirm(3),
    WaitPay(4),
    Success(5),
    Error(6),
    Cancel(7);

    fun isNone(): Boolean = this == None

    fun isSuccess(): Boolean = this == Success

    fun isError(): Boolean = this == Error

    fun isReceivedPaymentResult(): Boolean = this == Error || this == Success

    /**
     * None, Success and Unknown are hidden.
     */
    fun isVisibleStatus(): Boolean {
        return when(this) {
            SendReq, Create, WaitPay, WaitConfirm, Error, Cancel -> true
            else -> false
        }
    }

    fun getResStringId(): Int {
        return when (this) {
            WaitConfirm -> R.string.ask_client_confirm_pay
            Error, Cancel -> R.string.err_auto_pay
            Success -> R.string.simple_null
            else -> R.string.pay_bank_card_wait
        }
    }

    companion object {
        /**
         * Scans values() in turn, so 4 gives WaitPay and 9 gives Unknown.
         */
        fun value(type: Int): BillAutoPayStatus {
            BillAutoPayStatus.values().forEach {
                if (it.statusNumber == type)
                    return it
            }

            return Unknown
        }
    }
}

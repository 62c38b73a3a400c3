/*
 * Models the state of a QR-code payment, where only SuccessPayment counts as success.
 */
package ru.zenrenix.www.core.presentation.bill

enum class BillPaymentWithQrStatus(val status: Int) {
    None(-1),
    NotFound(0),
    InProgress(1),
    Accept(2),
    SuccessPayment(3);

    fun isSuccess(): Boolean = this == SuccessPayment

    companion object {
        /**
         * Returns the enum position, not the status number: None is declared first, so remote 2
         * gives ordinal 3 and unknown codes give 0.
         */
        fun getOrdinalByStatus(remoteStatus: Int): Int {
            return when(remoteStatus) {
                0 -> NotFound.ordinal
                1 -> InProgress.ordinal
                2 -> Accept.ordinal
                3 -> SuccessPayment.ordinal
                else -> None.ordinal
            }
        }
    }
}

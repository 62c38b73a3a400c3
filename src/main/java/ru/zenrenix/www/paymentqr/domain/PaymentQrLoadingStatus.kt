/*
 * Statuses of a QR payment request, each with an integer code; isSuccess counts both Accept and
 * SuccessPayment.
 */
package ru.zenrenix.www.paymentqr.domain

enum class PaymentQrLoadingStatus(val status: Int) {
    None(-1),
    NotFound(0),
    InProgress(1),
    Accept(2),
    SuccessPayment(3),
    ErrorConnection(4);

    fun isSuccess(): Boolean {
        return this == SuccessPayment || this == Accept
    }
}

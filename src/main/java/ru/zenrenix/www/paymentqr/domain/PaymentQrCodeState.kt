/*
 * Immutable snapshot of the payment QR screen with its request status, display flags and QR image;
 * the defaults describe a load in progress with no image yet.
 */
package ru.zenrenix.www.paymentqr.domain

data class PaymentQrCodeState(
    val requestStatus : PaymentQrLoadingStatus = PaymentQrLoadingStatus.InProgress,
    val loading : Boolean = true,
    val qrCodeSuccessLoading : Boolean = false,
    val errorRequest : Boolean = false,
    val enableButton : Boolean = false,
    val successPayment : Boolean = false,
    val errorConnection : Boolean = false,
    val requestQrCode : Boolean = false,
    val qrCodeStatus : QrCodeImage = QrCodeImage.EmptyImage
)

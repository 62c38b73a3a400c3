package ru.zenrenix.www.paymentqr.domain

/**
 * Defaults describe the first screen while loading: spinner shown, QR code hidden, status
 * InProgress and no image yet.
 */
data class PaymentQrCodeState(
    val qrCodeStatus : PaymentQrLoadingStatus = PaymentQrLoadingStatus.InProgress,
    val progressBarVisible : Boolean = true,
    val qrCodeVisible : Boolean = false,
    val imageRefreshVisible : Boolean = false,
    val textAskClientVisible : Boolean = false,
    val successPayment : Boolean = false,
    val errorConnection : Boolean = false,
    val requestQrCode : Boolean = false,
    val qrCode : QrCodeImage = QrCodeImage.EmptyImage
)

package ru.zenrenix.www.core.data.network.paymentqrcode

/**
 * status 0 means no code yet.
 */
data class PaymentQrCodeResponse(
    val status: Int = 0,
    val qrCode: String = "",
    val orderId: Int = 0
)

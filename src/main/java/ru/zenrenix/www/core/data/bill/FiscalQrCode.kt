/*
 * Wraps the text that gets encoded into a fiscal bill's QR image.
 */
package ru.zenrenix.www.core.data.bill

data class FiscalQrCode(
    val qrCodeString: String
)

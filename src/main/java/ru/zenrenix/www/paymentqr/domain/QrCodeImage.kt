package ru.zenrenix.www.paymentqr.domain

import android.graphics.Bitmap
import android.net.Uri

/** The payment QR code: none yet, a raster picture, or an SVG file. */
sealed class QrCodeImage {
    object EmptyImage : QrCodeImage()
    data class PngImage(val image: Bitmap?) : QrCodeImage()
    data class SvgImage(val path: Uri) : QrCodeImage()

    /** A picture has come. */
    fun isSuccess(): Boolean = this != EmptyImage
}

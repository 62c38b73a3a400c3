/*
 * Adapts the bill layer and the payment QR network source to the PaymentQrCodeSource contract.
 * Each status update from the bill for an order becomes a triple of the domain loading status, the
 * decoded QR image and the order id, so consumers can filter by order. The QR payload arrives as
 * Base64 text. An SVG payload is written to a file in the app files directory and exposed as a
 * file URI, and any other payload is decoded as a bitmap. Requests and connection state pass
 * straight through to the network source.
 */
package ru.zenrenix.www.paymentqr.data

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Base64

import dagger.hilt.android.qualifiers.ApplicationContext

import io.reactivex.Observable

import java.io.File
import java.nio.charset.Charset

import javax.inject.Inject

import ru.zenrenix.www.R
import ru.zenrenix.www.core.presentation.bill.AppBill
import ru.zenrenix.www.misc.Enums
import ru.zenrenix.www.paymentqr.data.network.PaymentQrCodeNetworkSource
import ru.zenrenix.www.paymentqr.domain.PaymentQrLoadingStatus
import ru.zenrenix.www.paymentqr.domain.QrCodeImage

class PaymentQrCodeSourceImpl @Inject constructor(
    private val bill: AppBill,
    private val network: PaymentQrCodeNetworkSource,
    @ApplicationContext private val context: Context
) : PaymentQrCodeSource {

    override fun getQrLoadingStatus(orderId: Int): Observable<Triple<PaymentQrLoadingStatus, QrCodeImage, Int>> {
        return bill.getQrCodeLoadingStatus(orderId)
            .map {
                return@map Triple(
                    it.payStatus.toPaymentQrLoadingStatus(),
                    getQrImage(it.qrCode),
                    it.orderId
                )
            }
    }

    /**
     * Blank input gives EmptyImage without any decoding. Otherwise the Base64 text is decoded
     * once. The bytes are read as text only to check for a leading <svg tag, ignoring case, and
     * the bitmap branch decodes the raw bytes themselves.
     */
    private fun getQrImage(qrCode: String): QrCodeImage {
        if (qrCode.isBlank()) {
            return QrCodeImage.EmptyImage
        } else {
            val imageDecodeByteArray: ByteArray = Base64.decode(qrCode.toByteArray(), Base64.DEFAULT)

            val paymentQrCodeString = String(
                imageDecodeByteArray,
                Charset.defaultCharset()
            )

            // SVG content is stored in a file and referenced by URI, anything else is decoded as a bitmap
            return if (paymentQrCodeString.startsWith("<svg", ignoreCase = true)) {
                // Every SVG payload overwrites the same fixed file name, so a later QR code
                // replaces the earlier one behind the same URI.
                val filePath = context.filesDir.path + "/PAYMENT_QR_CODE.svg"

                val file = File(filePath)

                file.writeBytes(paymentQrCodeString.toByteArray())

                QrCodeImage.SvgImage(
                    path = Uri.fromFile(file)
                )
            } else {
                val imageToBitmap = BitmapFactory.decodeByteArray(
                    imageDecodeByteArray,
                    0,
                    imageDecodeByteArray.size,
                    BitmapFactory.Options()
                )

                QrCodeImage.PngImage(
                    image = imageToBitmap
                )
            }
        }
    }

    override fun getSuccessPayment(): Observable<Boolean> {
        return bill.successPaymentWithQrObservable
    }

    override fun sendQrCodeReq(orderId: Int) {
        network.sendQrCodeReq(orderId)
    }

    /**
     * Builds a blank ARGB_8888 square whose sides both equal the payment_qr_code_size dimension
     * converted to pixels.
     */
    override fun getEmptyQrCode(): Bitmap {
        val qrCodeSize = context.resources.getDimensionPixelSize(R.dimen.payment_qr_code_size)
        return Bitmap.createBitmap(qrCodeSize, qrCodeSize, Bitmap.Config.ARGB_8888)
    }

    override fun getServerConnection(): Observable<Enums.NetworkStateEnum> {
        return network.getServerConnection()
    }
}

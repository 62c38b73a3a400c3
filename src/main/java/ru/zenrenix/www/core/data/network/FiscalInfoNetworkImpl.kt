/*
 * Decodes a binary fiscal-operation reply into a FiscalOperationResponse and publishes it to
 * subscribers. receiveFiscalOperationInfo walks the buffer with a running offset, reading 4-byte
 * ints and length-prefixed strings through Utils in a fixed order. It returns without publishing
 * as soon as a string length would run past the buffer. Each complete result goes into a
 * BehaviorSubject seeded with an empty Optional, and observeFiscalOperation exposes that subject,
 * so a subscriber always starts from the latest response or from empty. Replies whose flag byte is
 * not 1 are ignored.
 */
package ru.zenrenix.www.core.data.network

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.util.Optional
import javax.inject.Inject
import ru.zenrenix.www.Network.Network
import ru.zenrenix.www.core.data.network.fiscalinfo.FiscalInfoNetwork
import ru.zenrenix.www.core.data.network.taximeter.FiscalOperationResponse
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.utils.Utils

class FiscalInfoNetworkImpl @Inject constructor(
    private val network: Network
) : FiscalInfoNetwork {

    /**
     * Seeded with Optional.empty() so a subscriber gets a value at once. Afterwards it replays
     * only the most recent parsed response, and a failed parse leaves the previous one in place.
     */
    private val fiscalOperationSubject: BehaviorSubject<Optional<FiscalOperationResponse>> = BehaviorSubject.createDefault(Optional.empty())

    /**
     * Layout: a 4-byte int at offset 0, a flag byte at 4, then fields from offset 5. Each string
     * is a 4-byte length followed by that many bytes, decoded with network.charsetName. Only the
     * first size bytes count as payload when the optional tail is checked.
     */
    override fun receiveFiscalOperationInfo(inBuffer: ByteArray, size: Int) {
        val fiscalResultRequest = Utils.ByteaToInt(inBuffer, 0)
        // Any flag value other than 1 skips parsing, so nothing is published.
        val isFiscal = inBuffer[4] == 1.toByte()
        if (isFiscal) {
            // Worked offsets: the document type is at 5, the device number at 9, the label length
            // at 13 and the label text from 17. With a 3-byte label the amount sits at 20 and the
            // email length at 24.
            var bytePosition = 5
            val fiscalDocumentType = Utils.ByteaToInt(inBuffer, bytePosition)
            bytePosition += 4
            val fiscalDeviceNumber = Utils.ByteaToInt(inBuffer, bytePosition)
            bytePosition += 4
            var fieldLength = Utils.ByteaToInt(inBuffer, bytePosition)
            bytePosition += 4
            // The length comes from the buffer itself, so it is range-checked before decoding. A
            // failed check aborts the whole message rather than publishing a partial response.
            if (!isFieldInBounds(inBuffer, bytePosition, fieldLength)) return
            val fiscalDeviceLabel = Utils.ByteaToString(inBuffer, bytePosition, fieldLength, network.charsetName)
            bytePosition += fieldLength
            // The integer is converted directly to Float with no scaling, so a raw 1500 becomes
            // 1500.0.
            val amount = Utils.ByteaToInt(inBuffer, bytePosition).toFloat()
            bytePosition += 4
            fieldLength = Utils.ByteaToInt(inBuffer, bytePosition)
            bytePosition += 4
            if (!isFieldInBounds(inBuffer, bytePosition, fieldLength)) return
            val receiverEmail = Utils.ByteaToString(inBuffer, bytePosition, fieldLength, network.charsetName)
            bytePosition += fieldLength
            fieldLength = Utils.ByteaToInt(inBuffer, bytePosition)
            bytePosition += 4
            if (!isFieldInBounds(inBuffer, bytePosition, fieldLength)) return
            val fiscalDeviceType = Utils.ByteaToString(inBuffer, bytePosition, fieldLength, network.charsetName)
            bytePosition += fieldLength
            fieldLength = Utils.ByteaToInt(inBuffer, bytePosition)
            bytePosition += 4
            if (!isFieldInBounds(inBuffer, bytePosition, fieldLength)) return
            val serverAddress = Utils.ByteaToString(inBuffer, bytePosition, fieldLength, network.charsetName)
            bytePosition += fieldLength
            fieldLength = Utils.ByteaToInt(inBuffer, bytePosition)
            bytePosition += 4
            if (!isFieldInBounds(inBuffer, bytePosition, fieldLength)) return
            val serverHost = Utils.ByteaToString(inBuffer, bytePosition, fieldLength, network.charsetName)
            bytePosition += fieldLength
            fieldLength = Utils.ByteaToInt(inBuffer, bytePosition)
            bytePosition += 4
            if (!isFieldInBounds(inBuffer, bytePosition, fieldLength)) return
            val routerHost = Utils.ByteaToString(inBuffer, bytePosition, fieldLength, network.charsetName)
            bytePosition += fieldLength
            fieldLength = Utils.ByteaToInt(inBuffer, bytePosition)
            bytePosition += 4
            if (!isFieldInBounds(inBuffer, bytePosition, fieldLength)) return
            val deviceTime = Utils.ByteaToString(inBuffer, bytePosition, fieldLength, network.charsetName)
            bytePosition += fieldLength
            fieldLength = Utils.ByteaToInt(inBuffer, bytePosition)
            bytePosition += 4
            if (!isFieldInBounds(inBuffer, bytePosition, fieldLength)) return
            val automaticNumber = Utils.ByteaToString(inBuffer, bytePosition, fieldLength, network.charsetName)
            bytePosition += fieldLength
            fieldLength = Utils.ByteaToInt(inBuffer, bytePosition)
            bytePosition += 4
            if (!isFieldInBounds(inBuffer, bytePosition, fieldLength)) return
            val fiscalAutomaticNumber = Utils.ByteaToString(inBuffer, bytePosition, fieldLength, network.charsetName)
            bytePosition += fieldLength
            fieldLength = Utils.ByteaToInt(inBuffer, bytePosition)
            bytePosition += 4
            if (!isFieldInBounds(inBuffer, bytePosition, fieldLength)) return
            val fnNumber = Utils.ByteaToString(inBuffer, bytePosition, fieldLength, network.charsetName)
            bytePosition += fieldLength
            fieldLength = Utils.ByteaToInt(inBuffer, bytePosition)
            bytePosition += 4
            if (!isFieldInBounds(inBuffer, bytePosition, fieldLength)) return
            val fdNumber = Utils.ByteaToString(inBuffer, bytePosition, fieldLength, network.charsetName)
            bytePosition += fieldLength
            fieldLength = Utils.ByteaToInt(inBuffer, bytePosition)
            bytePosition += 4
            if (!isFieldInBounds(inBuffer, bytePosition, fieldLength)) return
            val fpNumber = Utils.ByteaToString(inBuffer, bytePosition, fieldLength, network.charsetName)
            bytePosition += fieldLength
            fieldLength = Utils.ByteaToInt(inBuffer, bytePosition)
            bytePosition += 4
            if (!isFieldInBounds(inBuffer, bytePosition, fieldLength)) return
            val fiscalMode = Utils.ByteaToString(inBuffer, bytePosition, fieldLength, network.charsetName)
            bytePosition += fieldLength
            // These two are fixed 4-byte ints with no length prefix, read back to back.
            val fiscalPrinterError = Utils.ByteaToInt(inBuffer, bytePosition)
            bytePosition += 4
            val notCashPaymentErrorCode = Utils.ByteaToInt(inBuffer, bytePosition)
            bytePosition += 4
            fieldLength = Utils.ByteaToInt(inBuffer, bytePosition)
            bytePosition += 4
            if (!isFieldInBounds(inBuffer, bytePosition, fieldLength)) return
            val notCashPaymentErrorMessage = Utils.ByteaToString(inBuffer, bytePosition, fieldLength, network.charsetName)
            bytePosition += fieldLength
            val printCheckResult = Utils.ByteaToInt(inBuffer, bytePosition)
            bytePosition += 4
            fieldLength = Utils.ByteaToInt(inBuffer, bytePosition)
            bytePosition += 4
            if (!isFieldInBounds(inBuffer, bytePosition, fieldLength)) return
            val printCheckMessage = Utils.ByteaToString(inBuffer, bytePosition, fieldLength, network.charsetName)
            bytePosition += fieldLength
            fieldLength = Utils.ByteaToInt(inBuffer, bytePosition)
            bytePosition += 4
            if (!isFieldInBounds(inBuffer, bytePosition, fieldLength)) return
            val printCheckData = Utils.ByteaToString(inBuffer, bytePosition, fieldLength, network.charsetName)
            bytePosition += fieldLength
            // Optional trailing fields, present only in newer protocol versions
            var fpNumber2 = ""
            // Compared against size, not inBuffer.size, so bytes beyond the reported length are
            // never read as a field. When the payload ends here, fpNumber2 stays an empty string.
            if (bytePosition < size) {
                fieldLength = Utils.ByteaToInt(inBuffer, bytePosition)
                bytePosition += 4
                if (!isFieldInBounds(inBuffer, bytePosition, fieldLength)) return
                fpNumber2 = Utils.ByteaToString(inBuffer, bytePosition, fieldLength, network.charsetName)
                bytePosition += fieldLength
            }
            var printCheckData2 = ""
            // The same rule applies to the last field, which stays empty when absent. The offset
            // is not advanced afterwards because nothing follows it.
            if (bytePosition < size) {
                fieldLength = Utils.ByteaToInt(inBuffer, bytePosition)
                bytePosition += 4
                if (!isFieldInBounds(inBuffer, bytePosition, fieldLength)) return
                printCheckData2 = Utils.ByteaToString(inBuffer, bytePosition, fieldLength, network.charsetName)
            }
            // Logs only the two optional trailing fields.
            LogUtils.debug("receiveFiscalOperationInfo printCheckData == $printCheckData2 $fpNumber2")
            // Publishing happens once, after every field has parsed, so subscribers never see a
            // half-filled response.
            fiscalOperationSubject.onNext(
                Optional.of(
                    FiscalOperationResponse(
                        sourceValue = fiscalResultRequest,
                        fiscalDocumentType = fiscalDocumentType,
                        fiscalDeviceNumber = fiscalDeviceNumber,
                        fiscalDeviceLabel = fiscalDeviceLabel,
                        amount = amount,
                        receiverEmail = receiverEmail,
                        fiscalDeviceType = fiscalDeviceType,
                        serverAddress = serverAddress,
                        serverHost = serverHost,
                        routerHost = routerHost,
                        deviceTime = deviceTime,
                        automaticNumber = automaticNumber,
                        fiscalAutomaticNumber = fiscalAutomaticNumber,
                        fnNumber = fnNumber,
                        fdNumber = fdNumber,
                        fpNumber = fpNumber,
                        fiscalMode = fiscalMode,
                        fiscalPrinterError = fiscalPrinterError,
                        notCashPaymentErrorCode = notCashPaymentErrorCode,
                        notCashPaymentErrorMessage = notCashPaymentErrorMessage,
                        printCheckResult = printCheckResult,
                        printCheckMessage = printCheckMessage,
                        printCheckData = printCheckData,
                        fpNumber2 = fpNumber2,
                        printCheckData2 = printCheckData2
                    )
                )
            )
        }
    }

    /**
     * Returns the subject itself, so new subscribers immediately receive the latest response or
     * the initial empty Optional.
     */
    override fun observeFiscalOperation(): Observable<Optional<FiscalOperationResponse>> = fiscalOperationSubject

    /**
     * Subtracting length from the buffer size, instead of adding it to position, keeps the
     * comparison from overflowing Int when a corrupt length is near Int.MAX_VALUE. Example: with a
     * size of 40 and a position of 30, a length of 10 passes and a length of 11 fails.
     */
    private fun isFieldInBounds(buffer: ByteArray, position: Int, length: Int): Boolean =
        length >= 0 && position >= 0 && position <= buffer.size - length
}

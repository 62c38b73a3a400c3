/*
 * An empty Parcelable for the QR code screen, with no fields to save.
 */
package ru.zenrenix.www.waybill.waybillqrcode.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class WaybillQrCodeStateParcelable : Parcelable

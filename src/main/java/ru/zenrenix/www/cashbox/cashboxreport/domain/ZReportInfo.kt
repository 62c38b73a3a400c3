/*
 * One report entry: its position, text values, optional QR image and unique-number flag.
 */
package ru.zenrenix.www.cashbox.cashboxreport.domain

import android.graphics.Bitmap

data class ZReportInfo(
    val index: Int,
    val reportSet: Set<String>,
    val qrCodeImage: Bitmap? = null,
    val isUniqueNumber: Boolean = false,
)

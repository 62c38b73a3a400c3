/*
 * One bill line whose value and sum arrive as preformatted text, with an optional QR image.
 */
package ru.zenrenix.www.core.domain.bill

import android.graphics.Bitmap

data class OrderBillDetailRow(
    val name: String,
    val description: String,
    val value: String,
    val sum: String,
    val qrCodeBitmap: Bitmap? = null
)

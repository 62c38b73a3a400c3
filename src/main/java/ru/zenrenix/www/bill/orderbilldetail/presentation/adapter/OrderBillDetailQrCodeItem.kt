/*
 * A row that carries a prebuilt bitmap of a QR code for its view holder to display.
 */
package ru.zenrenix.www.bill.orderbilldetail.presentation.adapter

import android.graphics.Bitmap
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

internal data class OrderBillDetailQrCodeItem(
	override val id: Long = 0,
	val qrBitmap: Bitmap
) : BaseListItem {

	override val typeId: Int = OrderBillDetailItemType.QR_CODE.ordinal

}

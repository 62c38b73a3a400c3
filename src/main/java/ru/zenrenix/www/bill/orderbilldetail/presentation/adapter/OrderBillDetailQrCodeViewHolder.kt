/*
 * Shows a QR code row by placing the item's bitmap into the image view.
 */
package ru.zenrenix.www.bill.orderbilldetail.presentation.adapter

import android.view.View
import ru.zenrenix.www.bill.databinding.ItemOrderBillQrCodeBinding
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder

internal class OrderBillDetailQrCodeViewHolder(itemView: View) : BaseViewHolder<OrderBillDetailQrCodeItem>(itemView) {

	private val binding = ItemOrderBillQrCodeBinding.bind(itemView)

	override fun bind(listItem: OrderBillDetailQrCodeItem) {
		// Logs every bind at debug level using the data class's text form of the item.
		LogUtils.debug("OrderBillDetailQrCodeItem $listItem")
		binding.imageQr.setImageBitmap(listItem.qrBitmap)

	}

}

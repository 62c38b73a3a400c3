/*
 * Pairs each bill list item kind with its layout and view holder. Each creator passes its
 * OrderBillDetailItemType ordinal and a layout resource to BaseViewHolderCreator, then wraps the
 * given itemView in its own holder class. Every enum constant has its own ordinal, so the four
 * view types stay distinct. Reordering the enum changes the numbers but never makes them collide.
 */
package ru.zenrenix.www.bill.orderbilldetail.presentation.adapter

import android.view.View
import ru.zenrenix.www.bill.R
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolderCreator

internal class OrderBillDetailPairViewHolderCreator :
    BaseViewHolderCreator<OrderBillDetailPairItem, OrderBillDetailPairViewHolder>(
        OrderBillDetailItemType.ROW_PAIR.ordinal, R.layout.item_order_bill_detail_row_pair
    ) {
    override fun createViewHolder(itemView: View) = OrderBillDetailPairViewHolder(itemView)
}

internal class OrderBillDetailTripleViewHolderCreator :
    BaseViewHolderCreator<OrderBillDetailTripleItem, OrderBillDetailTripleViewHolder>(
        OrderBillDetailItemType.ROW_TRIPLE.ordinal, R.layout.item_order_bill_detail_row_triple
    ) {
    override fun createViewHolder(itemView: View) = OrderBillDetailTripleViewHolder(itemView)
}

/**
 * Divider items; their holder binds nothing from the item.
 */
internal class OrderBillDetailDividerViewHolderCreator :
    BaseViewHolderCreator<OrderBillDetailDividerItem, OrderBillDetailDividerViewHolder>(
        OrderBillDetailItemType.DIVIDER.ordinal, R.layout.item_order_bill_detail_divider
    ) {
    override fun createViewHolder(itemView: View) = OrderBillDetailDividerViewHolder(itemView)
}

/**
 * QR code items, which toBillItems always places right after a divider.
 */
internal class OrderBillDetailQrCodeViewHolderCreator :
    BaseViewHolderCreator<OrderBillDetailQrCodeItem, OrderBillDetailQrCodeViewHolder>(
        OrderBillDetailItemType.QR_CODE.ordinal, R.layout.item_order_bill_qr_code
    ) {
    override fun createViewHolder(itemView: View) = OrderBillDetailQrCodeViewHolder(itemView)
}

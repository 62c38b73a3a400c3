/*
 * Bill list item kinds; their ordinals serve as view types.
 */
package ru.zenrenix.www.bill.orderbilldetail.presentation.adapter

internal enum class OrderBillDetailItemType {
    ROW_PAIR,
    ROW_TRIPLE,
    DIVIDER,
    QR_CODE
}

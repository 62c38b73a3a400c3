package ru.zenrenix.www.core.presentation.bill

/**
 * Told when the bill has to be drawn again (e.g. fiscal data arrived).
 */
interface BillUpdateListener {
    fun updateBill()
}

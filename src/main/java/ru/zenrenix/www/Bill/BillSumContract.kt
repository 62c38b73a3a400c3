package ru.zenrenix.www.Bill

import ru.zenrenix.www.core.presentation.bill.BillItems

/**
 * The bill's sum page, as BillPresenter draws it.
 */
interface BillSumContract {

    /**
     * firstLoadData is true only for the items drawn when the page opens.
     */
    fun updatePrices(items: BillItems, firstLoadData: Boolean)
}

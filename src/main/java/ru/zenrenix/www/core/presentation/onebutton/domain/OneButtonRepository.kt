package ru.zenrenix.www.core.presentation.onebutton.domain

/**
 * Shift start and cashbox settings for the one-button screen.
 */
interface OneButtonRepository {
    fun resetStartShift()
    fun startShift()
    fun startShiftWithWaybill(wayBillId: Int, waybillCarId: Int)
    fun useCloudCashboxFromTM(): Boolean
}

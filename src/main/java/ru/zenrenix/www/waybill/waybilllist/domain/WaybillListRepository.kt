/*
 * Starts a shift on the given waybill and its car.
 */
package ru.zenrenix.www.waybill.waybilllist.domain

interface WaybillListRepository {
    fun startShiftWithWaybill(waybillId: Int, waybillCarId: Int)
}

package ru.zenrenix.www.core.data.network.waybill

interface WaybillNetwork {

    /**
     * The waybill the next shift starts with; null starts it without one.
     */
    fun setCurrentWaybillId(waybillId: Int?)
}

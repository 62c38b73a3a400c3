package ru.zenrenix.www.core.presentation.bill

/**
 * Receives a tick of one of the bill timers: resultCode tells which, result carries its value.
 */
interface BillResultListener {
    fun onResult(resultCode: Int, result: Any)
}

package ru.zenrenix.www.ui.fragments

import ru.zenrenix.www.misc.TMDriverClasses

/**
 * The calculation tab: counters, the start/stop buttons, the tariff script buttons and the way to
 * the bill.
 */
interface TaximeterCalcContract : BaseTaximeterContract {

    fun showProgressOrDialog(isCombinedOrder: Boolean, isCalcRoute: Boolean)

    fun updateProgressRoute(message: String)

    fun openListTariffButton(scriptBtnsList: ArrayList<TMDriverClasses.ListItem>)

    fun showBill()

    fun navigateToHome()

    fun updateByTaximeterData(taximeter: TaximeterItems)
}

package ru.zenrenix.www.ui.fragments

/**
 * The tariff tab: the tariff's lines and the time until the driver is released.
 */
interface TaximeterTariffContract : BaseTaximeterContract {

    fun updateByTaximeterData(taximeter: TaximeterItems)

    fun updateBtnRelease(text: String)
}

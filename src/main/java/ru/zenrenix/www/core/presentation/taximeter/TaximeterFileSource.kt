/*
 * Declares the file storage of the taximeter. One call writes every part of an order's taximeter,
 * and separate calls read each part back by order id, along with the bill, tariff buttons,
 * payments, driven route and combined-order data.
 */
package ru.zenrenix.www.core.presentation.taximeter

import ru.zenrenix.www.core.presentation.bill.Bill

/**
 * The taximeter's state of each order kept in files, so an order in progress survives a restart.
 */
interface TaximeterFileSource {

    /**
     * Takes a file name along with the order id; every load call takes only the order id.
     */
    fun saveTaximeter(
        orderId: Int,
        fileName: String,
        orderData: TaximeterOrderInfo,
        taximeterInfo: TaximeterInfo,
        settings: TaximeterProperties,
        drvInfo: TaximeterDriverInfo,
        tempItems: TaximeterTempItems,
        payments: List<TaximeterPaymentInfo>,
    )

    fun loadDriverInfo(orderId: Int): TaximeterDriverInfo

    fun loadTaximeterProperties(orderId: Int): TaximeterProperties

    fun loadTaximeterTempItems(orderId: Int): TaximeterTempItems

    fun loadTaximeterInfo(orderId: Int): TaximeterInfo

    fun loadOrder(orderId: Int): TaximeterOrderInfo

    fun loadOrderBill(orderId: Int): Bill

    fun loadTariffButtons(orderId: Int): List<TaximeterTariffButton>

    fun loadPayments(orderId: Int): List<TaximeterPaymentInfo>

    fun getFactRoute(orderId: Int): TaximeterFactRoute

    fun getCombineOrderIds(): List<Int>

    fun getCombineOrders(orderId: Int): List<TaximeterCombineOrder>

    fun getTaximeterOrderIdLegacy(): Int
}

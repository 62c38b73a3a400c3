/*
 * Holds a cashbox print payload together with the guid of its request.
 */
package ru.zenrenix.www.core.data.bill

data class FiscalBill(
    val printCheckData: String = "",
    val guid: String = ""
)

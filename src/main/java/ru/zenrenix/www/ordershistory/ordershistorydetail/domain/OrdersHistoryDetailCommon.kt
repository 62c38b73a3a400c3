/*
 * Holds the common details of one order history entry as an immutable data class that can be used
 * as a list item through BaseListItem, which supplies id and typeId. Every other property has a
 * default, so an instance can be built from id and typeId alone, with absent values left as null,
 * zero, false or an empty string depending on the field.
 */
package ru.zenrenix.www.ordershistory.ordershistorydetail.domain

import ru.zenrenix.www.core.data.ordershistory.OrderHistoryAttribute
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

/**
 * Описание общих данных заказа.
 */

data class OrdersHistoryDetailCommon(
    override val id: Long,
    override val typeId: Int,
    val systemState: Byte = 0,
    val creatorTaxiName: String? = null,
    val clientType: Byte = 0,
    val driverFeedbackRating: Int? = null,
    val clientRating: Float? = null,
    val comments: String? = null,
    val customer: String? = "",
    val counterName: String? = null,
    val marketTaxiName: String? = null,
    val isIntercity: Boolean? = null,
    val isCountry: Boolean? = null,
    val isHourly: Boolean? = null,
    val isMarket: Boolean? = null,
    val isPrizeOrder: Boolean = false,
    val isAuction: Boolean = false,
    val orderAttributes: ArrayList<OrderHistoryAttribute>? = null,
    val connectToClientTimeout: Int = 0,
    val finishTime: Int = 0,
    val clientPhone: String? = "",
    val operatorServicePhone: String = "",
    val hasChatMessages: Boolean = false,
    val isLegacyMode: Boolean = true,
    val useClientAgreement: Boolean = false,
    val clientAgreementUri: String? = null,
    val isCombined: Boolean = true,
    val isCombinedPart: Boolean = true,
    val isUsual: Boolean = true,
    val isSpecialTransportOrder: Boolean = false,
    val orderBundleTypeName: String? = null,
    val orderBundleId: Int = 0,
    val fiscalBillString: String = ""
) : BaseListItem {

    /**
     * Returns true only when clientType is 0, so an instance created without clientType reports
     * true; being declared in the body, it is recomputed on each read and is left out of equals,
     * hashCode and copy.
     */
    val isEntity: Boolean
        get() = clientType == 0.toByte()
}

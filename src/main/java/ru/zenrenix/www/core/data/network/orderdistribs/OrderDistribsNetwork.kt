/*
 * Declares the network contract for automatic order selection: settings and selection containers
 * come in as raw byte buffers through the receive methods, are exposed as streams or current
 * values, and parameters go back through the send methods. The getOrderDistribs call returns the
 * last accepted containers, while observeOrderDistribs streams them as they arrive from the
 * server. Whether the driver may switch auto-selection on or off is available both as a current
 * value and as a stream.
 */
package ru.zenrenix.www.core.data.network.orderdistribs

import io.reactivex.Observable
import ru.zenrenix.www.core.data.database.entity.orderfiltersdistrs.DistribsSettingsEntity
import ru.zenrenix.www.core.data.network.NetworkSubject
import ru.zenrenix.www.core.data.network.orderfiltersdistrs.CollectionResponse
import ru.zenrenix.www.core.data.network.orderfiltersdistrs.OrderDistribsSettingsResponse
import ru.zenrenix.www.core.data.orderfiltersdistrs.CollectionType
import ru.zenrenix.www.core.data.orderfiltersdistrs.OrderFilterDistrContentItemResponse

interface OrderDistribsNetwork {

    fun isDispatcherEditableDistribUsed(): Boolean

    fun isDistribsEnabled(): Boolean

    /**
     * Возвращает набор последних принятых контейнеров с параметрами автовыбора заказов.
     */
    fun getOrderDistribs(): List<CollectionResponse>

    /**
     * Принимает настройки автовыбора заказов из буфера.
     */
    fun receiveDistribsSettings(inBuffer: ByteArray)

    fun observeDistribsSettings(): NetworkSubject<OrderDistribsSettingsResponse>

    fun getDistribSendEvent(): Observable<Boolean>

    /**
     * The list is nullable here, unlike contents in sendDistribMessages.
     */
    fun sendOrderDistribs(list: List<OrderFilterDistrContentItemResponse>?)

    fun sendDistribMessages(
        filterType: CollectionType,
        remoteId: Int?,
        contents: List<OrderFilterDistrContentItemResponse>,
        settings: DistribsSettingsEntity?
    )

    fun sendDisabledDistribOrdersParams(version: Int)

    fun sendDefaultDistribOrdersParams(version: Int)

    fun sendSystemDistribOrdersParams(version: Int, collectionId: Int)

    /**
     * collectionId defaults to 0, so callers may send user parameters without naming a collection.
     */
    fun sendUserDistribOrdersParams(
        version: Int,
        collectionId: Int = 0
    )

    fun receiveOrderDistribs(inBuffer: ByteArray, size: Int)

    /**
     * Поток контейнеров с параметрами автовыбора заказов, принимаемых с сервера.
     */
    fun observeOrderDistribs(): Observable<List<CollectionResponse>>

    /**
     * Определяет возможность включения/выключения автовыбора заказов.
     */
    fun canTurnOffDistrib(): Boolean

    /**
     * Stream form of canTurnOffDistrib.
     */
    fun observeCanTurnOffDistrib(): Observable<Boolean>
}

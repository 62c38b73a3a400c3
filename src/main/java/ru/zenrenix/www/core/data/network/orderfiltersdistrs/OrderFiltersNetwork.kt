/*
 * Declares order filters and distributions: BehaviorSubject getters give the system filter and
 * distribution lists and their versions, the sync getters read those versions as plain values, and
 * the recv and receive methods take raw byte buffers. The send methods issue requests. Because
 * BehaviorSubjects are returned, callers can both read and push values.
 */
package ru.zenrenix.www.core.data.network.orderfiltersdistrs

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import ru.zenrenix.www.core.data.orderfiltersdistrs.OrderFilterDistrContentItemResponse
import ru.zenrenix.www.core.data.orderfiltersdistrs.OrderFilterDistrListItem

interface OrderFiltersNetwork {

    fun getOrderFilters(): Observable<List<CollectionResponse>>

    fun getSystemOrderFiltersVersion(): BehaviorSubject<Int>

    fun getSystemOrderDistribVersion(): BehaviorSubject<Int>

    fun getFiltersVersionSync(): Int

    fun getDistribVersionSync(): Int

    fun getSystemOrderFilters(): BehaviorSubject<List<OrderFilterDistrListItem>>

    fun getSystemOrderDistribs(): BehaviorSubject<List<OrderFilterDistrListItem>>

    fun isFiltersEnabled(): Boolean

    /**
     * The buffer comes with a separate size alongside the array.
     */
    fun recvDistribAndFilters(inBuffer: ByteArray, size: Int)

    fun sendFilterDistribRequest()

    fun sendOrderFilters(list: List<OrderFilterDistrContentItemResponse>?, remoteId: Int?)

    fun isSystemFiltersExists(): Boolean

    fun getFilterSendEvent(): BehaviorSubject<List<OrderFilterDistrContentItemResponse>>

    fun receiveOrderFilters(inBuffer: ByteArray)
}

/*
 * Declares the data operations behind filter and distribution editing. These cover the current
 * user and feature flags, loading and versioning distribution settings, and loading content items
 * for a distribution or a filter. They also cover inserting or updating a list item, sending
 * several kinds of order-distribution parameters, and supplying selectable values for city or
 * country, zones, parking and market order classes.
 */
package ru.zenrenix.www.orderfilters.orderfiltersdistrsedit.data

import io.reactivex.Observable
import ru.zenrenix.www.core.data.database.entity.orderfiltersdistrs.DistribsSettingsEntity
import ru.zenrenix.www.core.data.orderfiltersdistrs.BaseContentValueResponse
import ru.zenrenix.www.core.data.orderfiltersdistrs.OrderFilterDistrContentItemResponse
import ru.zenrenix.www.core.data.orderfiltersdistrs.OrderFilterDistrListItem

interface OrderFiltersDistrsEditRepository {
    fun getCurrentUserId(): Int
    fun isFiltersEnabled(): Boolean
    fun isDistribsEnabled(): Boolean

    fun loadCurrentDistribsSettings(): Observable<DistribsSettingsEntity>
    fun saveCurrentVersion(distribsSettings: DistribsSettingsEntity): Observable<Int>

    /**
     * A null item is accepted here, so these loaders must handle a list item that does not exist
     * yet.
     */
    fun getDistribContentItems(item: OrderFilterDistrListItem?): Observable<List<OrderFilterDistrContentItemResponse>>
    fun getFilterContentItems(item: OrderFilterDistrListItem?): Observable<List<OrderFilterDistrContentItemResponse>>

    /**
     * The isFilter flag tells a filter apart from a distribution for both update and insert.
     */
    fun updateEntity(item: OrderFilterDistrListItem, isFilter: Boolean): Observable<Int>

    fun insertEntity(item: OrderFilterDistrListItem, isFilter: Boolean): Observable<Int>

    /**
     * Callers may omit collectionId, which then defaults to 0.
     */
    fun sendDistribOrdersParams(version: Int, collectionId: Int = 0)
    fun sendDefaultDistribOrdersParams(version: Int)
    fun sendSystemDistribOrdersParams(collectionId: Int, version: Int)
    fun sendDisabledDistribOrdersParams(version: Int)
    fun sendOrderDistrib(list: List<OrderFilterDistrContentItemResponse>)
    fun getDestAddressRadiusName(): String
    /**
     * City or country and market order class values are returned directly from the given content
     * item, which may be null. Zones and parking are delivered as Observable streams instead.
     */
    fun getListContentCityCountry(currentContentItem: OrderFilterDistrContentItemResponse?): MutableList<BaseContentValueResponse>
    fun observeZonesList(): Observable<MutableList<BaseContentValueResponse>>
    fun observeParkingList(): Observable<MutableList<BaseContentValueResponse>>
    fun getMarketOrderClassContent(currentContentItem: OrderFilterDistrContentItemResponse?): List<BaseContentValueResponse>
}

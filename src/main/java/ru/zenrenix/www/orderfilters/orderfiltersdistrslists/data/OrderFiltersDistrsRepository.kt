/*
 * Declares the data side of the filters and distributions lists. Stored collections come as
 * streams of mutable lists, while changes to one row and removals come as streams of an Int. A
 * list item's parameters are read by separate calls for filters and distributions. Sends return
 * Unit, so this interface gives callers no outcome for them. A few checks are plain Booleans
 * answered at once rather than streams.
 */
package ru.zenrenix.www.orderfilters.orderfiltersdistrslists.data

import io.reactivex.Observable
import ru.zenrenix.www.core.data.database.entity.orderfiltersdistrs.DBOrderFilterDistrType
import ru.zenrenix.www.core.data.database.entity.orderfiltersdistrs.DistribsSettingsEntity
import ru.zenrenix.www.core.data.orderfiltersdistrs.CollectionType
import ru.zenrenix.www.core.data.orderfiltersdistrs.OrderFilterDistrContentItemResponse
import ru.zenrenix.www.core.data.orderfiltersdistrs.OrderFilterDistrListItem

/**
 * The driver's order filter and distribution collections: stored ones, the server's parameters,
 * and what is sent back.
 */
interface OrderFiltersDistrsRepository {
    /**
     * Filters and distributions are separate streams, but both use the one list item type.
     */
    fun getFilterListItems(): Observable<MutableList<OrderFilterDistrListItem>>
    fun getDistribsListItems(): Observable<MutableList<OrderFilterDistrListItem>>
    fun isFiltersEnabled(): Boolean
    fun isDistribsEnabled(): Boolean
    /**
     * Both the stored entity type and the collection type travel with the id.
     */
    fun updateEntity(itemId: Long, enabled: Boolean, entityType: DBOrderFilterDistrType, type: CollectionType): Observable<Int>
    fun deleteEntity(item: OrderFilterDistrListItem): Observable<Int>
    fun getFilterContentItems(item: OrderFilterDistrListItem): Observable<List<OrderFilterDistrContentItemResponse>>
    fun getDistribContentItems(item: OrderFilterDistrListItem): Observable<List<OrderFilterDistrContentItemResponse>>
    /**
     * The interactor's sendOrderFilter takes no id, so the id for this call has to be found on the
     * interactor's side.
     */
    fun sendOrderFilter(list: List<OrderFilterDistrContentItemResponse>, remoteId: Int)
    fun getDisabledStateFilter(): Observable<OrderFilterDistrListItem>
    fun getDisabledStateDistrib(): Observable<OrderFilterDistrListItem>
    fun getDefaultStateDistrib(): Observable<OrderFilterDistrListItem>
    fun observeActionBtnVisible(): Observable<Boolean>
    fun loadCurrentDistribsSettings(): Observable<DistribsSettingsEntity>
    fun saveCurrentVersion(distribsSettings: DistribsSettingsEntity): Observable<Int>
    fun sendOrderDistrib(list: List<OrderFilterDistrContentItemResponse>)
    /**
     * These four sends differ in which collection they name. Only the system one takes a
     * collection id besides the version.
     */
    fun sendDistribOrdersParams(version: Int)
    fun sendDefaultDistribOrdersParams(version: Int)
    fun sendSystemDistribOrdersParams(collectionId: Int, version: Int)
    fun sendDisabledDistribOrdersParams(version: Int)
    fun canTurnOffDistrib(): Boolean
    fun deleteOldDataFiles()
    fun addToMenu(isAdd: Boolean, itemId: Long)
}

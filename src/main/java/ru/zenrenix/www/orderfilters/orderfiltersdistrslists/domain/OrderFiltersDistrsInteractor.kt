/*
 * Declares what the list screen's presenter can ask of the domain layer. It also holds screen
 * state between calls: the work mode, the current list item and the distribution settings. Many
 * calls match the repository's in name and shape. Two differ: sendOrderFilter takes no remote id,
 * and observeActionBtnVisible gives a Completable instead of a stream of Booleans, so the
 * visibility cannot come back through that return value.
 */
package ru.zenrenix.www.orderfilters.orderfiltersdistrslists.domain

import io.reactivex.Completable
import io.reactivex.Observable
import ru.zenrenix.www.core.data.database.entity.orderfiltersdistrs.DBOrderFilterDistrType
import ru.zenrenix.www.core.data.database.entity.orderfiltersdistrs.DistribsSettingsEntity
import ru.zenrenix.www.core.data.orderfiltersdistrs.CollectionType
import ru.zenrenix.www.core.data.orderfiltersdistrs.OrderFilterDistrContentItemResponse
import ru.zenrenix.www.core.data.orderfiltersdistrs.OrderFilterDistrListItem
import ru.zenrenix.www.core.domain.Interactor

/**
 * The lists of the driver's order filters and distributions: turning one on or off, removing it,
 * reading its parameters and sending the chosen one to the server.
 */
interface OrderFiltersDistrsInteractor : Interactor<OrderFiltersDistrsState> {
    fun canCreateNewFilter(): Boolean
    fun updateListItem(itemId: Long, enabled: Boolean, entityType: DBOrderFilterDistrType, type: CollectionType): Observable<Int>
    fun deleteListItem(item: OrderFilterDistrListItem): Observable<Int>
    fun getFilterContentItems(item: OrderFilterDistrListItem): Observable<List<OrderFilterDistrContentItemResponse>>
    fun getDistribContentItems(item: OrderFilterDistrListItem): Observable<List<OrderFilterDistrContentItemResponse>>
    /**
     * Unlike the repository call of the same name, this completes without emitting a value.
     */
    fun observeActionBtnVisible(): Completable
    /**
     * No remote id here, unlike the repository's send.
     */
    fun sendOrderFilter(list: List<OrderFilterDistrContentItemResponse>)
    fun sendDistribOrdersParams(version: Int)
    fun sendDefaultDistribOrdersParams(version: Int)
    fun sendSystemDistribOrdersParams(collectionId: Int, version: Int)
    fun sendDisabledDistribOrdersParams(version: Int)
    fun sendOrderDistrib(list: List<OrderFilterDistrContentItemResponse>)
    fun getDisabledStateFilter(): Observable<OrderFilterDistrListItem>
    fun getDisabledStateDistrib(): Observable<OrderFilterDistrListItem>
    fun getDefaultStateDistrib(): Observable<OrderFilterDistrListItem>
    fun canTurnOffDistrib(): Boolean
    fun deleteOldDataFiles()
    /**
     * The list fragment sets the mode only while getMode returns NONE. A mode once set is
     * therefore kept across view recreation for as long as the interactor lives.
     */
    fun setMode(mode: FilterDistribWorkMode)
    fun getMode(): FilterDistribWorkMode
    /**
     * The list fragment stores the tapped row here before opening its action sheet. The getter's
     * nullable type means callers must handle no row stored.
     */
    fun setCurrentListItem(item: OrderFilterDistrListItem)
    fun getCurrentListItem(): OrderFilterDistrListItem?
    fun loadCurrentDistribsSettings(): Observable<DistribsSettingsEntity>
    fun saveCurrentVersion(distribsSettings: DistribsSettingsEntity): Observable<Int>
    /**
     * A nullable getter beside loadCurrentDistribsSettings, so callers must handle there being no
     * entity.
     */
    fun getDistribsSettingsEntity(): DistribsSettingsEntity?
    fun getFilterListItems(): Observable<MutableList<OrderFilterDistrListItem>>
    fun getDistribListItems(): Observable<MutableList<OrderFilterDistrListItem>>
}

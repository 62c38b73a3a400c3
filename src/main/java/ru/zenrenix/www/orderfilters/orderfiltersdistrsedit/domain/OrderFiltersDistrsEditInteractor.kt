/*
 * Domain contract for the filter and distribution edit screen, built on Interactor with
 * OrderFiltersDistrsEditState. It exposes a mutable work mode, the current user, the loaded
 * settings, the screen state and cached content items. It also exposes the list item and content
 * item being edited. Its operations cover saving and updating list items, loading settings and
 * content, and sending distribution parameters. Screen actions set the destination address, the
 * radius and the add-to-menu flag on the content being edited.
 */
package ru.zenrenix.www.orderfilters.orderfiltersdistrsedit.domain

import io.reactivex.Observable
import ru.zenrenix.www.core.data.database.entity.orderfiltersdistrs.DistribsSettingsEntity
import ru.zenrenix.www.core.data.orderfiltersdistrs.BaseContentValueResponse
import ru.zenrenix.www.core.data.orderfiltersdistrs.OrderFilterDistrContentItemResponse
import ru.zenrenix.www.core.data.orderfiltersdistrs.OrderFilterDistrListItem
import ru.zenrenix.www.core.domain.Interactor
import ru.zenrenix.www.orderfilters.orderfiltersdistrslists.domain.FilterDistribWorkMode

/**
 * The current list item, content item and settings stay null until they are set; a null current
 * list item means a new one.
 */
interface OrderFiltersDistrsEditInteractor : Interactor<OrderFiltersDistrsEditState> {
    /**
     * Mutable, so the same interactor can switch between work modes while the screen is open.
     */
    var mode: FilterDistribWorkMode
    val currentUserId: Int
    val distribsSettingsEntity: DistribsSettingsEntity?
    val currentState: OrderFiltersDistrsEditState
    /**
     * Nullable and settable, so it can be empty before loading and replaced once content has been
     * loaded.
     */
    var contentItems: List<OrderFilterDistrContentItemResponse>?

    var currentListItem: OrderFilterDistrListItem?
    var currentContentItem: OrderFilterDistrContentItemResponse?

    fun canCreateNewFilter(): Boolean
    /**
     * These checks are separate from saveListItem, so a caller can test whether creation is
     * allowed before saving.
     */
    fun canCreateNewDistrib(): Boolean
    /**
     * Sits beside updateListItem; both take the isFilter flag that selects a filter or a
     * distribution.
     */
    fun saveListItem(item: OrderFilterDistrListItem, isFilter: Boolean): Observable<Int>

    fun loadCurrentDistribsSettings(): Observable<DistribsSettingsEntity>
    fun saveCurrentVersion(distribsSettings: DistribsSettingsEntity): Observable<Int>

    fun getDistribContentItems(item: OrderFilterDistrListItem?): Observable<List<OrderFilterDistrContentItemResponse>>
    fun getFilterContentItems(item: OrderFilterDistrListItem?): Observable<List<OrderFilterDistrContentItemResponse>>

    fun updateListItem(item: OrderFilterDistrListItem, isFilter: Boolean): Observable<Int>

    /**
     * As in the repository, collectionId defaults to 0 when it is omitted.
     */
    fun sendDistribOrdersParams(version: Int, collectionId: Int = 0)
    fun sendDefaultDistribOrdersParams(version: Int)
    fun sendSystemDistribOrdersParams(collectionId: Int, version: Int)
    fun sendDisabledDistribOrdersParams(version: Int)
    fun sendOrderDistrib(list: List<OrderFilterDistrContentItemResponse>)
    /**
     * Exposed as read-only List streams, while the repository's zone and parking streams carry
     * MutableList.
     */
    val zonesList: Observable<List<BaseContentValueResponse>>
    val parkingList: Observable<List<BaseContentValueResponse>>
    /**
     * Takes only the address and coordinates; the radius is supplied separately through
     * onSelectRadius.
     */
    fun onSelectAddress(address: String, latitude: Double, longitude: Double)
    fun onSelectRadius(values: List<BaseContentValueResponse>)
    fun onAddToMenu(isChecked: Boolean)
    fun getListContentCityCountry(currentContentItem: OrderFilterDistrContentItemResponse?): List<BaseContentValueResponse>
    fun getMarketOrderClassContent(currentContentItem: OrderFilterDistrContentItemResponse?): List<BaseContentValueResponse>
}

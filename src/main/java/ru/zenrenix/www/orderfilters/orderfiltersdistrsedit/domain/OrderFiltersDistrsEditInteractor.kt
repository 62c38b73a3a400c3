package ru.zenrenix.www.orderfilters.orderfiltersdistrsedit.domain

import io.reactivex.Observable
import ru.zenrenix.www.core.data.database.entity.orderfiltersdistrs.DistribsSettingsEntity
import ru.zenrenix.www.core.data.orderfiltersdistrs.BaseContentValueResponse
import ru.zenrenix.www.core.data.orderfiltersdistrs.OrderFilterDistrContentItemResponse
import ru.zenrenix.www.core.data.orderfiltersdistrs.OrderFilterDistrListItem
import ru.zenrenix.www.core.domain.Interactor
import ru.zenrenix.www.orderfilters.orderfiltersdistrslists.domain.FilterDistribWorkMode

/**
 * The getters for the current list item, content item and settings return non-null types, so they
 * must not be called before those values are set.
 */
interface OrderFiltersDistrsEditInteractor : Interactor<OrderFiltersDistrsEditState> {
    fun getMode(): FilterDistribWorkMode
    fun setMode(mode: FilterDistribWorkMode)
    fun getCurrentUserId(): Int
    fun getDistribsSettingsEntity(): DistribsSettingsEntity
    fun getCurrentState(): OrderFiltersDistrsEditState
    fun getContentItems(): List<OrderFilterDistrContentItemResponse>
    fun setContentItems(items: List<OrderFilterDistrContentItemResponse>)

    fun getCurrentListItem(): OrderFilterDistrListItem
    fun setCurrentListItem(item: OrderFilterDistrListItem)
    fun getCurrentContentItem(): OrderFilterDistrContentItemResponse
    fun setCurrentContentItem(item: OrderFilterDistrContentItemResponse)

    fun canCreateNewFilter(): Boolean
    fun canCreateNewDistrib(): Boolean
    /**
     * saveListItem and updateListItem both take isFilter. Use the same flag an item was created
     * with so both calls act on the same kind of entry.
     */
    fun saveListItem(item: OrderFilterDistrListItem, isFilter: Boolean): Observable<Int>

    fun loadCurrentDistribsSettings(): Observable<DistribsSettingsEntity>
    fun saveCurrentVersion(distribsSettings: DistribsSettingsEntity): Observable<Int>

    fun getDistribContentItems(item: OrderFilterDistrListItem): Observable<List<OrderFilterDistrContentItemResponse>>
    fun getFilterContentItems(item: OrderFilterDistrListItem): Observable<List<OrderFilterDistrContentItemResponse>>

    fun updateListItem(item: OrderFilterDistrListItem, isFilter: Boolean): Observable<Int>

    /**
     * collectionId defaults to 0 here as well. sendSystemDistribOrdersParams reverses the argument
     * order, putting collectionId before version.
     */
    fun sendDistribOrdersParams(version: Int, collectionId: Int = 0)
    fun sendDefaultDistribOrdersParams(version: Int)
    fun sendSystemDistribOrdersParams(collectionId: Int, version: Int)
    fun sendDisabledDistribOrdersParams(version: Int)
    fun sendOrderDistrib(list: List<OrderFilterDistrContentItemResponse>)
    fun getZonesList(): Observable<List<BaseContentValueResponse>>
    fun getParkingList(): Observable<List<BaseContentValueResponse>>
    /**
     * Latitude and longitude are passed separately from the address text. The radius is set on its
     * own through onSelectRadius.
     */
    fun onSelectAddress(address: String, latitude: Double, longitude: Double)
    fun onSelectRadius(values: List<BaseContentValueResponse>)
    fun onAddToMenu(isChecked: Boolean)
    fun getListContentCityCountry(currentContentItem: OrderFilterDistrContentItemResponse): List<BaseContentValueResponse>
    fun getMarketOrderClassContent(currentContentItem: OrderFilterDistrContentItemResponse): List<BaseContentValueResponse>
}

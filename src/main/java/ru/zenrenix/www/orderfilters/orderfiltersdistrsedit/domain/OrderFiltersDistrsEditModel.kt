/*
 * Holds the edit-screen state for one order filter or distribution, and passes requests between
 * the interactor callers and the repository. Every write builds a copy of the immutable state and
 * hands it to updateState, so observers get a whole new snapshot rather than a mutated one. Load
 * calls fetch content items, move to the main thread and store the results. getDistribContentItems
 * also inserts an address row after each destination-address item. onSelectAddress and
 * onSelectRadius rewrite the JSON-encoded destination address inside the non-select destination
 * item, and do nothing until contentItems is loaded.
 */
package ru.zenrenix.www.orderfilters.orderfiltersdistrsedit.domain

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import ru.zenrenix.www.core.data.database.entity.orderfiltersdistrs.DistribsSettingsEntity
import ru.zenrenix.www.core.data.orderfiltersdistrs.BaseContentValueResponse
import ru.zenrenix.www.core.data.orderfiltersdistrs.CollectionViewTypeEnum
import ru.zenrenix.www.core.data.orderfiltersdistrs.OrderDistribsEnum
import ru.zenrenix.www.core.data.orderfiltersdistrs.OrderFilterDistrContentItemResponse
import ru.zenrenix.www.core.data.orderfiltersdistrs.OrderFilterDistrListItem
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.extensions.ioToMain
import ru.zenrenix.www.core.presentation.extensions.replace
import ru.zenrenix.www.orderfilters.controller.getSavedItems
import ru.zenrenix.www.orderfilters.orderfiltersdistrsedit.data.OrderFiltersDistrsEditRepository
import ru.zenrenix.www.orderfilters.orderfiltersdistrslists.domain.FilterDistribWorkMode

/**
 * Reads go straight to state and writes go through updateState, so every property below stays in
 * step with currentState.
 */
class OrderFiltersDistrsEditModel @Inject constructor(schedulers: RxSchedulers,
                                                      private val repository: OrderFiltersDistrsEditRepository)
    : BaseModel<OrderFiltersDistrsEditState>(OrderFiltersDistrsEditState(), schedulers), OrderFiltersDistrsEditInteractor {

    override val currentState get() = state

    /**
     * Each setter replaces one field of the state and keeps the rest, so setting one property
     * never clears another.
     */
    override var currentListItem
        get() = state.currentListItem
        set(item) {
        updateState(state.copy(currentListItem = item))
    }

    override var contentItems
        get() = state.contentItems
        set(items) {
        updateState(state.copy(contentItems = items))
    }

    override var currentContentItem
        get() = state.currentContentItem
        set(item) {

        LogUtils.debug("setCurrentContentItem " + item +" " )

        updateState(state.copy(currentContentItem = item))
    }

    override var mode
        get() = state.mode
        set(mode) {
        updateState(state.copy(mode = mode))
    }

    /**
     * The list item and its content items are written in a single copy, after observeOn, so both
     * land together on the main thread and observers never see one without the other.
     */
    override fun getFilterContentItems(item: OrderFilterDistrListItem?): Observable<List<OrderFilterDistrContentItemResponse>> {
        return repository.getFilterContentItems(item)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { listContentItems ->
                    updateState(state.copy(currentListItem = item, contentItems = listContentItems))
                }
    }

    override fun getDistribContentItems(item: OrderFilterDistrListItem?): Observable<List<OrderFilterDistrContentItemResponse>> {
        // Builds the mapping as a closure over the list item, so the saved selection of that item
        // can be read while mapping.
        fun distribContentItemsMapper(orderFiltr: OrderFilterDistrListItem?) : (List<OrderFilterDistrContentItemResponse> ) -> List<OrderFilterDistrContentItemResponse> {
            fun getContentValues(value: BaseContentValueResponse?): List<BaseContentValueResponse> {
                // A collection with no saved address gets the empty destination address in place
                // of its value.
                return if (value == null) listOf(getEmptyDestinationAddress()) else listOf(value)
            }

            // Example: [A, D, B], where D is a destination address item, becomes [A, D, D2, B]. D2
            // is a copy of D shown as a select-description row with use set. Its value comes from
            // the saved items of item.selected: the first destination item that is not select-view
            // type, then its first value whose listType is the destination ordinal. A null at any
            // step gives the empty address.
            return { listContentItems:List<OrderFilterDistrContentItemResponse> ->
                listContentItems.flatMap {
                    // The destination radius row is followed by its address row (picked on the
                    // map), which holds the saved address value of the collection.
                    if (!it.isDestinationAddress) listOf(it)
                    else listOf(it, it.copy(viewType = CollectionViewTypeEnum.SELECT_DESCRIPTION.ordinal, use = true,
                            values = getContentValues(getSavedItems(orderFiltr?.selected)?.firstOrNull { item -> item.isDestinationAddress && !item.isSelectViewType }
                                    ?.values?.firstOrNull { value -> value.listType == OrderDistribsEnum.DESTINATION_ADDRESS_RADIUS.ordinal })))
                }
            }
        }

        // Unlike getFilterContentItems, this does not store the result in state, so the caller
        // must assign contentItems itself.
        return repository.getDistribContentItems(item)
                .ioToMain(schedulers)
                .map(distribContentItemsMapper(item))
    }

    override fun getListContentCityCountry(currentContentItem: OrderFilterDistrContentItemResponse?): List<BaseContentValueResponse> {
        return repository.getListContentCityCountry(currentContentItem)
    }

    override fun getMarketOrderClassContent(currentContentItem: OrderFilterDistrContentItemResponse?): List<BaseContentValueResponse> {
        return repository.getMarketOrderClassContent(currentContentItem)
    }

    /**
     * Each access builds a new Observable, and every emission is also stored as parks.
     */
    override val parkingList: Observable<List<BaseContentValueResponse>> get() {

        return repository.observeParkingList()
                .observeOn(schedulers.main())
                .map { it.map {

                            // The selected flag is worked out against currentContentItem at
                            // emission time. Changing the current item later does not re-mark a
                            // list that was already emitted.
                            item -> BaseContentValueResponse(item.identity,
                                         state.currentContentItem?.values?.contains(item) ?: false,
                                         item.name)
                       } }
                .doOnNext {
                    updateState(state.copy(parks = it))
                }
    }

    /**
     * Same rebuild as parkingList, but results go to zones and threading comes from ioToMain.
     */
    override val zonesList: Observable<List<BaseContentValueResponse>> get() {

        return repository.observeZonesList()
                .ioToMain(schedulers)
                .map { listZone: List<BaseContentValueResponse>
                            -> listZone.map { item -> BaseContentValueResponse(item.identity,
                        state.currentContentItem?.values?.contains(item) ?: false, item.name) }
                }
                .doOnNext {
                    updateState(state.copy(zones = it))
                }
    }

    override fun canCreateNewFilter(): Boolean {
        return repository.isFiltersEnabled()
    }

    override fun canCreateNewDistrib(): Boolean {
        return repository.isDistribsEnabled()
    }

    override fun saveListItem(item: OrderFilterDistrListItem, isFilter: Boolean): Observable<Int>
            = repository.insertEntity(item, isFilter)


    override fun updateListItem(item: OrderFilterDistrListItem, isFilter: Boolean): Observable<Int>  {

        LogUtils.debug("updateListItem "  + item)

        return repository.updateEntity(item, isFilter)
    }

    /**
     * Read from the repository on each access; it is not cached in state.
     */
    override val currentUserId: Int get() {
        return repository.getCurrentUserId()
    }

    /**
     * This and the other send methods only delegate to the repository and leave the state
     * unchanged.
     */
    override fun sendDistribOrdersParams(version: Int, collectionId: Int) {
        repository.sendDistribOrdersParams(version, collectionId)
    }

    override fun sendDefaultDistribOrdersParams(version: Int) {
        repository.sendDefaultDistribOrdersParams(version)
    }

    override fun sendDisabledDistribOrdersParams(version: Int) {
        repository.sendDisabledDistribOrdersParams (version)

    }


    override fun sendOrderDistrib(list: List<OrderFilterDistrContentItemResponse>) {
        repository.sendOrderDistrib(list)
    }

    /**
     * state.settings changes only once the repository emits. The version number is passed through
     * unchanged; map is used here just for that side effect.
     */
    override fun saveCurrentVersion(distribsSettings: DistribsSettingsEntity): Observable<Int>{
        return repository.saveCurrentVersion(distribsSettings)
                .observeOn(schedulers.main())
                .map {version ->
                    updateState(state.copy(settings = distribsSettings))
                    version
                }
    }

    /**
     * The loaded settings are not stored, so distribsSettingsEntity reflects only what
     * saveCurrentVersion wrote.
     */
    override fun loadCurrentDistribsSettings(): Observable<DistribsSettingsEntity> {
        return  repository.loadCurrentDistribsSettings()

    }


    override fun sendSystemDistribOrdersParams(collectionId: Int, version: Int) {
        repository.sendSystemDistribOrdersParams(collectionId, version)
    }

    /**
     * Null until saveCurrentVersion has emitted at least once.
     */
    override val distribsSettingsEntity: DistribsSettingsEntity? get() {
        return state.settings
    }

    override fun onSelectAddress(address: String, latitude: Double, longitude: Double) {
        contentItems?.let { contentItems ->
            LogUtils.debug("onSelectAddress " )

            // The address applies only while the destination-radius item is the one being edited;
            // otherwise the call is a no-op.
            if(currentContentItem== null) return@let
            if(currentContentItem?.type != OrderDistribsEnum.DESTINATION_ADDRESS_RADIUS.ordinal) return@let

            val orderDistribType = OrderDistribsEnum.DESTINATION_ADDRESS_RADIUS.ordinal
            contentItems.firstOrNull { it.type == orderDistribType}?.let {

               // Takes the non-select destination item, the row whose values hold the JSON
               // address, not the inserted description row.
               val contentValuesOfHome = contentItems.first { it.type == orderDistribType
                       && !it.isSelectViewType }.values
                 LogUtils.debug("onSelectAddress " + orderDistribType + " contentValues = " + contentItems)
                // If that item has no values, its values become an empty list.
                val contentValues = contentValuesOfHome?.let { safeContentValues ->
                    val destinationAddressType = object : TypeToken<DestinationAddress>() {}.type
                    // The destination address is stored as JSON in the name of the value
                    val currentDestinationAddress: DestinationAddress = if (safeContentValues.first {
                                    item ->  item.listType == orderDistribType
                            }.name.isEmpty()) {
                        DestinationAddress()
                    } else {
                        Gson().fromJson(safeContentValues.first { it.listType == orderDistribType }.name, destinationAddressType)
                    }

                    LogUtils.debug("currentDestinationAddress  "  + currentDestinationAddress)

                    // The lambda sets the new address and coordinates on the parsed object and
                    // returns a copy of the value with that object serialized back into its name.
                    safeContentValues.replace({ it.listType == orderDistribType }, {
                        currentDestinationAddress.address = address
                        currentDestinationAddress.latitude = latitude
                        currentDestinationAddress.longitude = longitude
                        it.copy(name = Gson().toJson(currentDestinationAddress, destinationAddressType))
                    })
                } ?: emptyList<BaseContentValueResponse>()

                LogUtils.debug("contentValues content== " + contentValues)
                // Only contentItems is replaced. currentContentItem keeps its old values until it
                // is set again.
                val newContentItems = contentItems.replace({ it.type == orderDistribType && !it.isSelectViewType },
                        { it.copy(values = contentValues) })
                updateState(state.copy(contentItems = newContentItems))
                LogUtils.debug("onSelectAddress " + this.contentItems +" currentValues == " + contentValues)
            }
        }
    }

    /**
     * isAddedToMenuForNewFilter keeps the choice even when currentListItem is null, because the
     * safe-call copy leaves a null list item null.
     */
    override fun onAddToMenu(isChecked: Boolean) {
        updateState(state.copy(currentListItem = currentListItem?.copy(isAddedToMenu = isChecked), isAddedToMenuForNewFilter = isChecked))
        LogUtils.debug("onAddToMenu currentListItem == " + currentListItem)

    }

    override fun onSelectRadius(values: List<BaseContentValueResponse>) {

        contentItems?.let {  contentItems ->

            val orderDistribType = OrderDistribsEnum.DESTINATION_ADDRESS_RADIUS.ordinal

            // Used only for logging; the update below works from contentItems.
            val currentValues = currentContentItem?.values?.toMutableList()

            LogUtils.debug("onSelectRadius currentValues == " + currentValues)

            // Unlike onSelectAddress, the current item's type is not checked. The call does
            // nothing when there is no non-select destination item or its values are null.
            contentItems.firstOrNull { it.type == orderDistribType && !it.isSelectViewType }?.let {
                it.values?.let { contentValuesOfHome ->
                    LogUtils.debug("onSelectRadius contentValuesOfHome == " + contentValuesOfHome)

                    val destinationAddressType = object : TypeToken<DestinationAddress>() {}.type

                    // A missing or empty name starts from a fresh DestinationAddress, so address
                    // and coordinates stay at their defaults.
                    val currentDestinationAddress: DestinationAddress = if (contentValuesOfHome.firstOrNull {
                        item ->  item.listType == orderDistribType
                    }?.name.orEmpty().isEmpty()) {
                        DestinationAddress()
                    } else {
                        Gson().fromJson(contentValuesOfHome.first { it.listType == orderDistribType }.name, destinationAddressType)
                    }
                    LogUtils.debug("onSelectRadius currentDestinationAddress == " + currentDestinationAddress)

                    // The address object is changed inside the lambda and serialized into a copy
                    // of the matching value.
                    val content = contentValuesOfHome.replace({ it.listType == orderDistribType }, {
                        currentDestinationAddress.radius = values[0].name.toDouble()
                        currentDestinationAddress.focused = values[1].name.toBoolean()
                        it.copy(name = Gson().toJson(currentDestinationAddress, destinationAddressType))
                    })

                    LogUtils.debug("onSelectRadius content == " + content)

                    val newContentItems = contentItems.replace({ it.type == orderDistribType && !it.isSelectViewType },
                            { it.copy(values = content) })
                    updateState(state.copy(contentItems = newContentItems))
                    LogUtils.debug("onSelectRadius newContentItems == " + newContentItems)

                }
            }
        }
    }

    /**
     * Stands in for a collection with no saved address. It has identity "0", is not selected,
     * holds the JSON of a default DestinationAddress as its name, and carries the destination
     * ordinal that the select handlers match on.
     */
    private fun getEmptyDestinationAddress() : BaseContentValueResponse{
        return  BaseContentValueResponse( "0",
                false,
                Gson().toJson(DestinationAddress()),
                OrderDistribsEnum.DESTINATION_ADDRESS_RADIUS.ordinal)
    }
}

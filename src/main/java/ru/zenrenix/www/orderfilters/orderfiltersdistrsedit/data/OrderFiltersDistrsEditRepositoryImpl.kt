/*
 * Builds the editable rows for an order filter or distribution preset by merging the server's
 * types and allowed values with the selections saved as JSON in the item's selected string, and
 * writes edited presets back through the order filters DAO. The two content getters first wait for
 * a non-empty locale settings emission and store its first element, because the name helpers read
 * it to choose feet or metres. Only after that is the server list fetched, and each type is
 * matched against saved entries through getSavedItems and getSelectedItem. Choice lists for zones,
 * parkings, city/country and market class are BaseContentValueResponse lists whose ids are string
 * positions. updateEntity merges saved entries back into an edited system distribution before the
 * DAO update, and the send methods pass straight through to OrderDistribsNetwork.
 */
package ru.zenrenix.www.orderfilters.orderfiltersdistrsedit.data

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import ru.zenrenix.www.core.R
import ru.zenrenix.www.core.data.database.dao.orderfiltersdistrs.DistribsSettingsDao
import ru.zenrenix.www.core.data.database.dao.orderfiltersdistrs.OrderFiltersDao
import ru.zenrenix.www.core.data.database.dao.zones.ZoneDao
import ru.zenrenix.www.core.data.database.entity.orderfiltersdistrs.DistribsSettingsEntity
import ru.zenrenix.www.core.data.network.locale.LocaleSettingsNetwork
import ru.zenrenix.www.core.data.network.locale.LocaleSettingsResponse
import ru.zenrenix.www.core.data.network.orderdistribs.OrderDistribsNetwork
import ru.zenrenix.www.core.data.network.orderfiltersdistrs.OrderFiltersNetwork
import ru.zenrenix.www.core.data.network.parking.ParkingNetwork
import ru.zenrenix.www.core.data.orderfiltersdistrs.BaseContentValueResponse
import ru.zenrenix.www.core.data.orderfiltersdistrs.CollectionViewTypeEnum
import ru.zenrenix.www.core.data.orderfiltersdistrs.OrderDistribsEnum
import ru.zenrenix.www.core.data.orderfiltersdistrs.OrderFilterDistrContentItemResponse
import ru.zenrenix.www.core.data.orderfiltersdistrs.OrderFilterDistrListItem
import ru.zenrenix.www.core.data.orderfiltersdistrs.OrderFiltersEnum
import ru.zenrenix.www.core.data.orderfiltersdistrs.OrderSystemDistribsEnum
import ru.zenrenix.www.core.data.usersource.UserSource
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.orderfilters.R as OrderFiltersR

class OrderFiltersDistrsEditRepositoryImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val orderFiltersNetwork: OrderFiltersNetwork,
    private val orderDistribsNetwork: OrderDistribsNetwork,
    private val orderFiltersDao: OrderFiltersDao,
    private val zoneDao: ZoneDao,
    private val parkingNetwork: ParkingNetwork,
    private val userSource: UserSource,
    private val localeSettingsNetwork: LocaleSettingsNetwork,
    private val distribsSettingsDao: DistribsSettingsDao
) : OrderFiltersDistrsEditRepository {

    /**
     * Assigned only inside the getFilterContentItems and getDistribContentItems chains.
     * getDestAddressRadiusName, the ORDER_DISTANCES filter name and the SOURCE_ADDRESS_RADIUS
     * distribution name all read it, so calling them before either chain has emitted throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var localeSettings: LocaleSettingsResponse
    /**
     * Types in responses and saved JSON are plain ints compared against enum ordinals, so
     * reordering OrderDistribsEnum changes which rows match.
     */
    private val destinationRadiusOrdinal = OrderDistribsEnum.DESTINATION_ADDRESS_RADIUS.ordinal

    /**
     * Emits once per non-empty locale emission and then once per server filter list. Each server
     * filter becomes one row, built from its saved entry when the item's JSON has one and
     * otherwise from fresh server values.
     */
    override fun getFilterContentItems(item: OrderFilterDistrListItem?): Observable<List<OrderFilterDistrContentItemResponse>> {
        return localeSettingsNetwork.observeLocaleSettings()
            .filter { it.isNotEmpty() }
            .map { it.first() }
            .map { localeSettings = it; it }
            .flatMap { orderFiltersNetwork.getOrderFilters() }
            .map { list ->
                list.map { filter ->
                    val selectedVal = getSelectedItem(getSavedItems(item?.selected), filter.type)
                    // A saved entry supplies id, type, use and values. availableValues still comes
                    // from the server, so the offered choices follow the current server list.
                    if (selectedVal != null) {
                        OrderFilterDistrContentItemResponse(
                            id = selectedVal.id,
                            type = selectedVal.type,
                            viewType = CollectionViewTypeEnum.fromOrderFiltersType(selectedVal.type).ordinal,
                            name = getFilterName(selectedVal.type),
                            use = selectedVal.use,
                            availableValues = filter.values,
                            values = selectedVal.values?.map {
                                // apply changes the value objects parsed from JSON in place and
                                // returns the same objects with typeId set to -1.
                                it.apply { typeId = -1 }
                            }
                        )
                    } else {
                        // With no saved entry, use is not passed, and the values are built from
                        // the server strings with the flag set to false on each one.
                        OrderFilterDistrContentItemResponse(
                            id = filter.id,
                            type = filter.type,
                            viewType = CollectionViewTypeEnum.fromOrderFiltersType(filter.type).ordinal,
                            name = getFilterName(filter.type),
                            availableValues = filter.values,
                            values = getValueContent(filter.values)
                        )
                    }
                }
            }
    }

    /**
     * Index-based ids starting at "0". For example, ["a","b"] gives ("0", false, "a") and ("1",
     * false, "b"). A null list gives an empty mutable list.
     */
    private fun getValueContent(available: List<String>?): MutableList<BaseContentValueResponse> {
        val res = mutableListOf<BaseContentValueResponse>()
        available?.forEachIndexed { i, it ->
            res.add(BaseContentValueResponse(i.toString(), false, it))
        }
        return res
    }

    /**
     * Works like getFilterContentItems for distributions, but the destination radius row can be
     * dropped and saved rows also carry a canEdit flag.
     */
    override fun getDistribContentItems(item: OrderFilterDistrListItem?): Observable<List<OrderFilterDistrContentItemResponse>> {
        return localeSettingsNetwork.observeLocaleSettings()
            .filter { it.isNotEmpty() }
            .map { it.first() }
            .map { localeSettings = it; it }
            .flatMap { orderDistribsNetwork.observeOrderDistribs() }
            .map { list ->
                val savedItemsFilter = getSavedItems(item?.selected)

                // The system options switched on in the saved preset: entries with use true whose
                // type is a valid index into OrderSystemDistribsEnum (getOrNull drops out-of-range
                // types) and whose enum reports canEdit. If nothing is saved, the list is empty.
                val systemTypeAvailableList = savedItemsFilter
                    ?.filter { it.use }
                    ?.mapNotNull {
                        OrderSystemDistribsEnum.values().getOrNull(it.type)
                    }
                    ?.filter {
                        it.canEdit()
                    }
                    ?: emptyList()
                LogUtils.debug("systemTypeAvailableList saved = $savedItemsFilter,  = $systemTypeAvailableList")

                // Only the destination radius row can be removed here. Every other server type
                // returns true and is kept.
                list.filter { availableFilter ->
                    if (availableFilter.type == destinationRadiusOrdinal) {
                        // Kept for a new preset (item null) or when the item allows a destination
                        // address; otherwise the row is dropped.
                        if (item == null || item.isDestinationAddressAvailable) {

                            val availableValues = availableFilter.values
                            // A radius row with no server values has nothing to choose from, so it
                            // is dropped.
                            if (availableValues.isNullOrEmpty()) {
                                return@filter false
                            }

                            // For system presets, the saved options must also include
                            // DRIVER_CAN_SET_DEST_ADDRESS_RADIUS. When item is null the safe call
                            // yields null, the comparison with true fails, and the row is kept.
                            return@filter if (item?.filterType?.isSystem() == true) {
                                systemTypeAvailableList.contains(OrderSystemDistribsEnum.DRIVER_CAN_SET_DEST_ADDRESS_RADIUS)
                            } else {
                                true
                            }
                        } else {
                            return@filter false
                        }
                    }

                    true
                }.map { distribs ->
                    val selectedVal = getSelectedItem(savedItemsFilter, distribs.type)
                    LogUtils.debug("DESTINATION_ADDRESS_RADIUS savedItem = $selectedVal")
                    LogUtils.debug("DESTINATION_ADDRESS_RADIUS response = $distribs")
                    if (selectedVal != null) {

                        OrderFilterDistrContentItemResponse(
                            id = selectedVal.id,
                            type = selectedVal.type,
                            viewType = CollectionViewTypeEnum.fromOrderDistribType(selectedVal.type).ordinal,
                            name = getDistribName(selectedVal.type),
                            use = selectedVal.use,
                            availableValues = distribs.values,
                            values = if (selectedVal.type == destinationRadiusOrdinal && selectedVal.values.isNullOrEmpty()) {
                                getValueContent(distribs.values)
                            } else {
                                selectedVal.values?.map {
                                    it.apply { typeId = -1 }
                                }
                            },
                            canEdit = OrderSystemDistribsEnum.accessToEdit(selectedVal.type, systemTypeAvailableList)
                        )
                    } else {
                        OrderFilterDistrContentItemResponse(
                            id = distribs.id,
                            type = distribs.type,
                            viewType = CollectionViewTypeEnum.fromOrderDistribType(distribs.type).ordinal,
                            name = getDistribName(distribs.type),
                            availableValues = distribs.values,
                            values = getValueContent(distribs.values)
                        )
                    }
                }
            }
    }

    /**
     * Fixed two-entry list with ids "1" and "2". Unlike getValueContent, the numbering here starts
     * at 1.
     */
    override fun getListContentCityCountry(currentContentItem: OrderFilterDistrContentItemResponse?): MutableList<BaseContentValueResponse> {
        val list = mutableListOf<BaseContentValueResponse>()
        list.add(
            BaseContentValueResponse(
                "1",
                false,
                context.getString(OrderFiltersR.string.order_str_in_city)
            )
        )
        list.add(
            BaseContentValueResponse(
                "2",
                false,
                context.getString(OrderFiltersR.string.order_str_country)
            )
        )
        return list
    }

    /**
     * Fixed three-entry list with ids "1" to "3", in the order economy, comfort, business.
     */
    override fun getMarketOrderClassContent(currentContentItem: OrderFilterDistrContentItemResponse?): MutableList<BaseContentValueResponse> {
        val list = mutableListOf<BaseContentValueResponse>()
        list.add(
            BaseContentValueResponse(
                "1",
                false,
                context.getString(OrderFiltersR.string.distrib_market_order_class_economy)
            )
        )
        list.add(
            BaseContentValueResponse(
                "2",
                false,
                context.getString(OrderFiltersR.string.distrib_market_order_class_comfort)
            )
        )
        list.add(
            BaseContentValueResponse(
                "3",
                false,
                context.getString(OrderFiltersR.string.distrib_market_order_class_business)
            )
        )
        return list
    }

    /**
     * Parking ids are positions shifted by one so that "0" stays free for the leading no-parking
     * entry. For example, ["A","B"] gives "0" no parks, "1" A, "2" B.
     */
    override fun observeParkingList(): Observable<MutableList<BaseContentValueResponse>> {
        return parkingNetwork.observeParkingNameList()
            .map { list ->
                list.mapIndexed { i, it ->
                    BaseContentValueResponse(
                        (i + 1).toString(),
                        false,
                        it
                    )
                }
            }
            .map {
                mutableListOf<BaseContentValueResponse>().apply {
                    add(0, getNoParkingItem())
                    addAll(it)
                }
            }
    }

    override fun observeZonesList(): Observable<MutableList<BaseContentValueResponse>> {
        // fromCallable defers the DAO query until subscription, and subscribeOn(Schedulers.io())
        // runs it off the subscribing thread.
        return Observable.fromCallable { zoneDao.selectAllZones() }
            .subscribeOn(Schedulers.io())
            .map { list ->
                list.mapIndexed { i, it -> BaseContentValueResponse((i + 1).toString(), false, it.name) }
            }
            .map {
                mutableListOf<BaseContentValueResponse>().apply {
                    // The "no zone" entry always comes first and has id "0". Zone ids are
                    // positions starting at "1".
                    add(0, getNoZonesItem())
                    addAll(it)
                }
            }
    }

    override fun isFiltersEnabled(): Boolean {
        return orderFiltersNetwork.isFiltersEnabled()
    }

    override fun isDistribsEnabled(): Boolean {
        return orderDistribsNetwork.isDistribsEnabled()
    }

    /**
     * A distribution entity also has isAddedToMenu copied from the item. The insert runs only when
     * the Observable is subscribed, on the subscriber's thread because no scheduler is set, and
     * its result is converted to Int.
     */
    override fun insertEntity(item: OrderFilterDistrListItem, isFilter: Boolean): Observable<Int> {
        val newEntity =
            if (isFilter)
                item.toFilterEntity()
            else item.toDistribEntity().copy(
                isAddedToMenu = item.isAddedToMenu
            )
        return Observable.fromCallable { orderFiltersDao.insert(newEntity).toInt() }
    }

    /**
     * Runs when subscribed. It loads the user's saved distributions, finds the row with the same
     * id, builds the entity to write, and emits the DAO update result, or 0 when there is nothing
     * to update.
     */
    override fun updateEntity(item: OrderFilterDistrListItem, isFilter: Boolean): Observable<Int> {
        return Observable.fromCallable {
            val savedItems =
                orderFiltersDao.selectAllOrderDistributions(getCurrentUserId())
            val savedItem = savedItems?.firstOrNull { it.id == item.id }
            // The merge happens only for editable system distributions. Filters and user
            // distributions keep the item unchanged.
            val newItem = if (!isFilter && item.filterType.isSystem() && item.canEditSystemFilter) {
                val newSelected = item.items.toMutableList()
                // Saved entries whose type is missing from the edited list are appended. For
                // example, saved types [1,2,5] and edited types [1,2] give [1,2,5], with the type
                // 5 row taking viewType -1.
                if (savedItem != null && newSelected.isNotEmpty()) {
                    val list = getSavedItems(savedItem.selected)
                    // keep saved items whose type is missing from the edited list
                    list?.forEach { itt ->
                        val ttt = newSelected.map { tt -> tt.type }
                        if (!ttt.contains(itt.type)

                        ) {
                            newSelected.add(
                                OrderFilterDistrContentItemResponse(
                                    id = itt.id,
                                    type = itt.type,
                                    viewType = -1,
                                    use = itt.use,
                                    values = itt.values
                                )
                            )
                        }
                    }
                    // Version and remoteId are taken from the saved row, not from the edited item.
                    item.copy(
                        items = newSelected,
                        version = savedItem.version,
                        remoteId = savedItem.remoteId
                    )
                } else {
                    item
                }
            } else {
                item
            }
            LogUtils.debug("updateEntity item = ${item.remoteId} ${item.items}")

            LogUtils.debug("updateEntity newItem = ${newItem.remoteId} ${savedItem?.remoteId}")
            // The filter branch converts the item itself. A non-editable system distribution only
            // updates the menu flag on the saved row. Other distributions write the name and the
            // merged JSON into the saved row. With no saved row the entity is null.
            val newEntity =
                if (isFilter)
                    item.toFilterEntity()
                else if (item.filterType.isSystem() && !item.canEditSystemFilter) {
                    savedItem?.copy(
                        isAddedToMenu = newItem.isAddedToMenu
                    )
                } else {
                    // set when some list-type item has no selected value
                    val isEmpty =
                        item.items.filter { OrderDistribsEnum.fromInt(it.type).isList() }
                            .any {
                                // A list-type row whose values are null counts as having no
                                // selection, because the null result is not equal to true.
                                it.values?.any { tt -> tt.selected } != true
                            }
                    savedItem?.copy(
                        name = newItem.name,
                        selected = newItem.toJson(),
                        isAddedToMenu = newItem.isAddedToMenu
                    )
                }
            // The DAO is called only when an entity was built. Otherwise 0 is emitted.
            return@fromCallable newEntity?.let { orderFiltersDao.update(it) } ?: 0
        }

    }

    /**
     * The user's id is narrowed to Int for the DAO queries.
     */
    override fun getCurrentUserId(): Int {
        return userSource.user.id.toInt()
    }

    override fun sendDistribOrdersParams(version: Int, collectionId: Int) {
        orderDistribsNetwork.sendUserDistribOrdersParams(version, collectionId)
    }

    override fun sendDefaultDistribOrdersParams(version: Int) {
        orderDistribsNetwork.sendDefaultDistribOrdersParams(version)
    }

    override fun sendDisabledDistribOrdersParams(version: Int) {
        orderDistribsNetwork.sendDisabledDistribOrdersParams(version)
    }

    override fun sendOrderDistrib(list: List<OrderFilterDistrContentItemResponse>) {
        orderDistribsNetwork.sendOrderDistribs(list)
    }

    /**
     * The settings query is deferred until subscription and is keyed by the current user's id.
     */
    override fun loadCurrentDistribsSettings(): Observable<DistribsSettingsEntity> {
        return Observable.fromCallable {
            distribsSettingsDao.selectDistribsSettingsSync(getCurrentUserId())
        }

    }

    /**
     * The current user's id is stamped on the copy before the update, so the caller's userId value
     * is ignored.
     */
    override fun saveCurrentVersion(distribsSettings: DistribsSettingsEntity): Observable<Int> {
        return Observable.fromCallable {
            distribsSettingsDao.update(
                distribsSettings.copy(userId = getCurrentUserId())
            )
        }
    }

    /**
     * This method takes collectionId first, but the network call takes version first. The
     * arguments are swapped here on purpose to match.
     */
    override fun sendSystemDistribOrdersParams(collectionId: Int, version: Int) {
        orderDistribsNetwork.sendSystemDistribOrdersParams(version, collectionId)
    }

    /**
     * Returns the first saved entry with a matching type. A null or empty list gives null. The
     * destination address row (picked on the map) that follows the radius row is skipped.
     */
    private fun getSelectedItem(
        savedItems: MutableList<OrderFilterDistrContentItemResponse>?,
        type: Int
    ): OrderFilterDistrContentItemResponse? {
        if (!savedItems.isNullOrEmpty()) {
            savedItems.forEach {
                if (it.type == type && it.viewType != CollectionViewTypeEnum.SELECT_DESCRIPTION.ordinal) {
                    return it
                }
            }
        }
        return null
    }

    /**
     * A null or empty string gives null. Otherwise Gson parses the JSON into a new mutable list,
     * so each call returns fresh objects, and malformed JSON makes Gson throw.
     */
    private fun getSavedItems(items: String?): MutableList<OrderFilterDistrContentItemResponse>? {
        LogUtils.debug("getSavedItems fff $items")

        return if (!items.isNullOrEmpty()) {
            val type = object : TypeToken<MutableList<OrderFilterDistrContentItemResponse>>() {}.type
            Gson().fromJson(items, type)
        } else null
    }

    /**
     * Needs localeSettings to be set already. The unit inserted into the label is feet when miles
     * are used and metres otherwise.
     */
    override fun getDestAddressRadiusName(): String {
        return context.getString(
            R.string.distrib_destination_address_radius,
            if (localeSettings.isUsedMiles) context.getString(R.string.feet) else context.getString(
                R.string.metr
            )
        )
    }


    /**
     * Maps a filter ordinal to its label. NONE and unknown types give an empty string, and
     * ORDER_DISTANCES inserts a unit that depends on the locale.
     */
    private fun getFilterName(type: Int): String {
        return when {
            type == OrderFiltersEnum.COUNTRY_ORDERS.ordinal ->
                context.getString(R.string.filter_country)

            type == OrderFiltersEnum.DEST_PARKS.ordinal ->
                context.getString(R.string.filter_dest_parks)

            type == OrderFiltersEnum.DEST_ZONES.ordinal ->
                context.getString(R.string.filter_dest_zones)

            type == OrderFiltersEnum.OEC_ORDERS.ordinal ->
                context.getString(R.string.filter_oec)

            type == OrderFiltersEnum.ORDER_DISTANCES.ordinal ->
                context.getString(
                    R.string.filter_distance,
                    if (localeSettings.isUsedMiles) context.getString(R.string.feet) else context.getString(
                        R.string.metr
                    )
                )

            type == OrderFiltersEnum.PRIOR_ORDERS.ordinal ->
                context.getString(R.string.filter_prior)

            type == OrderFiltersEnum.SOURCE_PARKS.ordinal ->
                context.getString(R.string.filter_source_parks)

            type == OrderFiltersEnum.SOURCE_ZONES.ordinal ->
                context.getString(R.string.filter_source_zones)

            type == OrderFiltersEnum.SHOW_ORDERS_WITHOUT_COORDS.ordinal ->
                context.getString(R.string.filter_show_orders_without_coords)

            type == OrderFiltersEnum.HIDE_ORDERS_WITHOUT_COORDS.ordinal ->
                context.getString(R.string.filter_orders_without_coords)

            type == OrderFiltersEnum.YANDEX_ORDERS.ordinal ->
                context.getString(R.string.filter_yandex)

            type == OrderFiltersEnum.CITY_COUNTRY_ORDERS_ENABLED.ordinal ->
                context.getString(R.string.filter_city_country)


            type == OrderFiltersEnum.CASHLESS_ORDERS_ENABLED.ordinal ->
                context.getString(R.string.filter_cashless_orders)

            type == OrderFiltersEnum.BONUS_ORDERS_ENABLED.ordinal ->
                context.getString(R.string.filter_bonus_orders)

            type == OrderFiltersEnum.BANK_CARD_ORDERS_ENABLED.ordinal ->
                context.getString(R.string.filter_bank_card_orders)


            type == OrderFiltersEnum.COMBINED_ORDERS.ordinal ->
                context.getString(R.string.filter_hide_combined_orders)


            OrderFiltersEnum.NONE.ordinal == type ->
                ""

            else ->
                ""
        }
    }

    /**
     * Maps a distribution ordinal to its label. NONE and unknown types give an empty string, and
     * SOURCE_ADDRESS_RADIUS reads localeSettings for its unit.
     */
    private fun getDistribName(type: Int): String {
        return when {
            type == OrderDistribsEnum.MARKET_ORDER_CLASS.ordinal ->
                context.getString(R.string.distrib_market_class_order)

            type == OrderDistribsEnum.SOURCE_ADDRESS_RADIUS.ordinal ->
                context.getString(
                    R.string.distrib_source_address_radius,
                    if (localeSettings.isUsedMiles) context.getString(R.string.feet) else context.getString(
                        R.string.metr
                    )
                )

            type == OrderDistribsEnum.SOURCE_TIME_LIMIT.ordinal ->
                context.getString(R.string.distrib_yandex_source_time_limit)

            type == OrderDistribsEnum.OEC_MARKET.ordinal ->
                context.getString(R.string.distrib_oec_market)

            type == OrderDistribsEnum.YANDEX_MARKET.ordinal ->
                context.getString(R.string.distrib_yandex_market)

            type == OrderDistribsEnum.CITY_COUNTRY_ORDERS.ordinal ->
                buildString {
                    append(context.getString(R.string.distrib_city_country_orders))
                    append(" ")
                    append(context.getString(R.string.order_str_in_city))
                    append(", ")
                    append(context.getString(R.string.order_str_country))
                }

            type == OrderDistribsEnum.SOURCE_PARKS.ordinal ->
                context.getString(R.string.distrib_source_parks)

            type == OrderDistribsEnum.SOURCE_ZONES.ordinal ->
                context.getString(R.string.distrib_source_zones)

            type == OrderDistribsEnum.DEST_PARKS.ordinal ->
                context.getString(R.string.distrib_dest_parks)

            type == OrderDistribsEnum.DEST_ZONES.ordinal ->
                context.getString(R.string.distrib_dest_zones)

            type == OrderDistribsEnum.CASHLESS_ORDERS.ordinal ->
                context.getString(R.string.distrib_cashless_orders)

            type == OrderDistribsEnum.BONUS_ORDERS.ordinal ->
                context.getString(R.string.distrib_bonus_orders)

            type == OrderDistribsEnum.BANK_CARD_ORDERS.ordinal ->
                context.getString(R.string.distrib_bank_card_orders)

            type == OrderDistribsEnum.COMBINED_ORDERS.ordinal ->
                context.getString(R.string.filter_combined_orders)

            // This row gets the plain destination label. The radius wording with its unit comes
            // from getDestAddressRadiusName.
            type == OrderDistribsEnum.DESTINATION_ADDRESS_RADIUS.ordinal ->
                context.getString(R.string.destination_address)


            OrderDistribsEnum.NONE.ordinal == type ->
                ""

            else ->
                ""
        }
    }

    /**
     * Id "0" matches the slot left free by the one-based parking ids in observeParkingList.
     */
    private fun getNoParkingItem(): BaseContentValueResponse {
        return BaseContentValueResponse(
            "0",
            false,
            context.getString(OrderFiltersR.string.s_no_parks)
        )
    }

    /**
     * Id "0" matches the slot left free by the one-based zone ids in observeZonesList.
     */
    private fun getNoZonesItem(): BaseContentValueResponse {
        return BaseContentValueResponse(
            "0",
            false,
            context.getString(OrderFiltersR.string.s_no_zone)
        )
    }
}

/*
 * Keeps a user's locally stored order filters and distributions consistent with what the server
 * currently offers. On creation it starts three subscriptions on the IO scheduler. The first
 * re-validates the stored filter and distribution entities each time distributions arrive, after
 * fetching filters for that round. The other two stamp utility distributions and utility filters
 * with the server's system version when it differs from the stored one. Validation decodes each
 * entity's JSON `selected` items, drops items that no longer fit, and writes the trimmed JSON
 * back. It then disables and flags the affected entities and falls back to a default filter or
 * distribution; these fallbacks are looked up through the DAO, or inserted when absent. Parking
 * and zone checks follow the same shape, matching stored identities against supplied parking and
 * zone lists.
 */
package ru.zenrenix.www.orderfilters.controller

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import ru.zenrenix.www.core.data.database.dao.orderfiltersdistrs.DistribsSettingsDao
import ru.zenrenix.www.core.data.database.dao.orderfiltersdistrs.OrderFiltersDao
import ru.zenrenix.www.core.data.database.dao.zones.ZoneDao
import ru.zenrenix.www.core.data.database.entity.orderfiltersdistrs.DBOrderFilterDistrType
import ru.zenrenix.www.core.data.database.entity.orderfiltersdistrs.DistribsSettingsEntity
import ru.zenrenix.www.core.data.database.entity.orderfiltersdistrs.OrderFilterDistrEntity
import ru.zenrenix.www.core.data.network.orderdistribs.OrderDistribsNetwork
import ru.zenrenix.www.core.data.network.orderfiltersdistrs.CollectionResponse
import ru.zenrenix.www.core.data.network.orderfiltersdistrs.OrderFiltersNetwork
import ru.zenrenix.www.core.data.network.parking.ParkingNameResponse
import ru.zenrenix.www.core.data.network.parking.ParkingNetwork
import ru.zenrenix.www.core.data.network.zone.ZoneNetwork
import ru.zenrenix.www.core.data.network.zone.ZoneResponse
import ru.zenrenix.www.core.data.orderfiltersdistrs.BaseContentValueResponse
import ru.zenrenix.www.core.data.orderfiltersdistrs.CollectionType
import ru.zenrenix.www.core.data.orderfiltersdistrs.OrderDistribsEnum
import ru.zenrenix.www.core.data.orderfiltersdistrs.OrderFilterDistrContentItemResponse
import ru.zenrenix.www.core.data.orderfiltersdistrs.OrderFilterDistrListItem
import ru.zenrenix.www.core.data.orderfiltersdistrs.OrderFiltersEnum
import ru.zenrenix.www.core.data.preferences.AppPreference
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.controller.BaseSimpleController

/**
 * Takes DAOs for filter/distribution entities, distribution settings and zones, the network
 * sources for filters, distributions, zones and parkings, and the app preferences.
 */
class FilterDistribValidationController @Inject constructor(
    private val orderFiltersDistribsDao: OrderFiltersDao,
    private val distribsSettingsDao: DistribsSettingsDao,
    private val orderFiltersNetwork: OrderFiltersNetwork,
    private val orderDistribsNetwork: OrderDistribsNetwork,
    private val zoneNetwork: ZoneNetwork,
    private val zoneDao: ZoneDao,
    private val parkingNetwork: ParkingNetwork,
    private val appPreference: AppPreference
) : BaseSimpleController() {

    /**
     * Builds all three subscriptions in one call, and each chain subscribes on Schedulers.io() so
     * the blocking DAO calls start off the caller's thread.
     */
    override fun onCreate() {
        // switchMap drops the previous round when a new distribution list arrives, so a validation
        // pass always pairs the newest distributions with filters fetched for that list.
        val filtersValidatorDisposable = orderDistribsNetwork.observeOrderDistribs()
            .subscribeOn(Schedulers.io())
            .switchMap { distribs ->
                orderFiltersNetwork.getOrderFilters()
                    .subscribeOn(Schedulers.io())
                    .switchMap { filters ->
                        Observables.combineLatest(Observable.just(distribs), Observable.just(filters))
                            .switchMap {
                                // combineLatest subscribes its sources in order and each
                                // fromCallable runs synchronously on subscription, so the filter
                                // pass finishes its DAO writes before the distribution pass reads
                                // entities.
                                Observable.combineLatest(
                                    Observable.fromCallable {
                                        // Reads entities at call time rather than reusing one
                                        // snapshot, so each pass sees rows as they are now.
                                        validateFiltersCommonParams(
                                            getAllEntitiesSync(),
                                            filters
                                        )
                                    },
                                    Observable.fromCallable {
                                        // This separate read picks up the filter pass's disabled
                                        // and invalid flags and any default filter it inserted.
                                        validateDistributionsCommonParams(
                                            getAllEntitiesSync(),
                                            distribs
                                        )
                                    },
                                    BiFunction<List<OrderFilterDistrEntity>, List<OrderFilterDistrEntity>, List<OrderFilterDistrEntity>>{
                                        // Only the distribution pass's list travels downstream,
                                        // and that list is itself a full reload of all entities;
                                        // the filter pass's list is dropped.
                                        _, b ->
                                        b
                                    })
                                    .filter {
                                        // Passes the list only if it holds a filter entity or an
                                        // enabled distribution; subscribeBy handles only errors,
                                        // so the lasting effect is the DAO writes made inside the
                                        // callables.
                                        it.any { item ->
                                            item.entityType == DBOrderFilterDistrType.FILTER
                                                    || (item.entityType == DBOrderFilterDistrType.DISTRIB
                                                    && item.enabled)
                                        }
                                    }
                            }
                    }
            }

            .subscribeBy(onError = LogUtils::error)

        // Each server system distribution version is compared with the version stored for the
        // current user, read again on every emission.
        val systemDistribVersionDisposable = orderFiltersNetwork.getSystemOrderDistribVersion()
            .subscribeOn(Schedulers.io())
            .doOnNext {
                val currentSystemVersion =
                    orderFiltersDistribsDao.getSystemDistribVersion(currentUserId)

                // On a difference, every utility distribution of the user gets the server value in
                // one setVersion call; a null or empty list of them writes nothing.
                if (it == null || it != currentSystemVersion) {
                    orderFiltersDistribsDao.getUtilsDistributionsSync(currentUserId)
                        ?.map { it.id }
                        ?.let { ids ->
                            if (ids.isNotEmpty()) {
                                // Here `it` is the server version from doOnNext, because the
                                // enclosing let names its parameter ids and map's own `it` is no
                                // longer in scope.
                                orderFiltersDistribsDao.setVersion(
                                    ids, it!!
                                )
                            }
                        }
                }
            }
            .subscribeBy(onError = LogUtils::error)

        // Same versioning flow as above, applied to utility filters and the stored system filters
        // version.
        val systemFiltersVersionDisposable = orderFiltersNetwork.getSystemOrderFiltersVersion()
            .subscribeOn(Schedulers.io())
            .doOnNext {
                val currentSystemVersion =
                    orderFiltersDistribsDao.getSystemFiltersVersion(currentUserId)

                if (it == null || it != currentSystemVersion) {
                    orderFiltersDistribsDao.getUtilsFiltersSync(currentUserId)
                        ?.map { it.id }
                        ?.let { ids ->
                            if (ids.isNotEmpty()) {
                                orderFiltersDistribsDao.setVersion(
                                    ids, it!!
                                )
                            }
                        }
                }
            }
            .subscribeBy(onError = LogUtils::error)

        // Hands all three subscriptions to disposeOnDestroy from the base controller.
        disposeOnDestroy(
            filtersValidatorDisposable,
            systemDistribVersionDisposable,
            systemFiltersVersionDisposable
        )
    }

    /**
     * Checks every FILTER entity's saved items against the server filter collections and rewrites
     * or disables entities whose items no longer fit. Returns a fresh read of all entities, not
     * the input list.
     */
    private fun validateFiltersCommonParams(
        entities: List<OrderFilterDistrEntity>,
        filters: List<CollectionResponse>
    ): List<OrderFilterDistrEntity> {
        // Holds each failing filter entity once, however many of its items fail.
        val invalidEntities = arrayListOf<OrderFilterDistrEntity>()

        entities.filter { it.entityType == DBOrderFilterDistrType.FILTER }.forEach { filter ->
            val invalidContentItems = arrayListOf<OrderFilterDistrContentItemResponse>()
            // Null when selected is null or empty, and then the entity is skipped entirely.
            val savedContentItems = getSavedContentItems(filter.selected)

            savedContentItems?.forEach { savedContentItem ->
                val type = savedContentItem.type

                // Null means the server sent no collection of this type, and that fails the item
                // outright.
                val availableCollection = filters.getCollectionResponseByType(type)
                // Takes the first saved item of the same type, which is savedContentItem itself
                // when types are unique; with duplicate types, later items are judged by the first
                // one's values.
                val selectedOptionCollection =
                    savedContentItems.getCommonContentByType(type)

                // && binds tighter than ||, so an item fails when its type has no collection, or
                // when its values mismatch and its type is ORDER_DISTANCES. Example: the same name
                // mismatch passes for any other type but fails for ORDER_DISTANCES.
                if (availableCollection == null
                    || !isSelectedOptionAvailable(
                        availableCollection,
                        selectedOptionCollection
                    ) && selectedOptionCollection.isVolatileFilterContent()
                )  {
                    // contains relies on the response type's equals, keeping each failed item
                    // listed once.
                    if (!invalidContentItems.contains(savedContentItem)) {
                        invalidContentItems.add(savedContentItem)

                    }
                    if (!invalidEntities.contains(filter)) {
                        invalidEntities.add(filter)
                    }
                }
            }

            // Runs only when some item failed: the surviving items, possibly none, are
            // re-serialized into selected. Example: items of types 1, 2 and 3 with type 2 failing
            // leave a JSON array holding types 1 and 3.
            savedContentItems
                ?.takeIf { it.isNotEmpty() && invalidContentItems.isNotEmpty() }
                ?.filter { !invalidContentItems.contains(it) }
                ?.run {
                    // The copy starts from the entity as read at the start, so this update changes
                    // only selected; the disabled and invalid flags are set afterwards by id.
                    orderFiltersDistribsDao.update(
                        filter.copy(
                            selected = toSavedItems(this)
                        )
                    )
                }
        }

        // Any failure disables and flags every affected filter in two bulk calls over the same id
        // list.
        if (invalidEntities.isNotEmpty()) {
            val ids = invalidEntities.map { it.id }
            orderFiltersDistribsDao.setDisabledState(ids)
            orderFiltersDistribsDao.setInvalid(ids)

            // Every entity in this list is a filter, so any failure enables the user's
            // DISABLED-type fallback filter, which getDefaultFilterId creates first if it is
            // missing.
            invalidEntities.filter { it.entityType == DBOrderFilterDistrType.FILTER }.takeIf { it.isNotEmpty() }
                ?.run {
                    orderFiltersDistribsDao.setEnabledById(getDefaultFilterId(currentUserId), 1)
                }

        }
        // Re-reads so that callers see the rewritten selected values and the new flags.
        return getAllEntitiesSync()
    }

    /**
     * Same item check for DISTRIB entities against the server distribution collections, plus
     * handling of the remembered distribution and the fallback distribution.
     */
    private fun validateDistributionsCommonParams(
        entities: List<OrderFilterDistrEntity>,
        distribs: List<CollectionResponse>
    ): List<OrderFilterDistrEntity> {
        val invalidEntities = arrayListOf<OrderFilterDistrEntity>()

        entities.filter { it.entityType == DBOrderFilterDistrType.DISTRIB }.forEach { distrib ->
            val invalidContentItems = arrayListOf<OrderFilterDistrContentItemResponse>()
            val savedContentItems = getSavedContentItems(distrib.selected)

            savedContentItems?.forEach { savedContentItem ->
                val type = savedContentItem.type

                val availableCollection = distribs.getCollectionResponseByType(type)
                val selectedOptionCollection =
                    savedContentItems.getCommonContentByType(type)

                // Same precedence as in the filter pass: a missing collection always fails, and a
                // value mismatch fails only for the volatile distribution types.
                if (availableCollection == null
                    || !isSelectedOptionAvailable(
                        availableCollection,
                        selectedOptionCollection
                    ) && selectedOptionCollection.isVolatileDistribContent()
                )  {
                    if (!invalidContentItems.contains(savedContentItem)) {
                        invalidContentItems.add(savedContentItem)

                    }
                    if (!invalidEntities.contains(distrib)) {
                        invalidEntities.add(distrib)
                    }
                }
            }

            savedContentItems
                ?.takeIf { it.isNotEmpty() && invalidContentItems.isNotEmpty() }
                ?.filter { !invalidContentItems.contains(it) }
                ?.run {
                    orderFiltersDistribsDao.update(
                        distrib.copy(
                            selected = toSavedItems(this)
                        )
                    )
                }
        }

        if (invalidEntities.isNotEmpty()) {
            val ids = invalidEntities.map { it.id }
            orderFiltersDistribsDao.setDisabledState(ids)

            // Clears the remembered distribution when it is among those being disabled, so
            // getDefaultDistribId later falls back instead of reactivating it; -1 means nothing is
            // remembered.
            val lastSavedDistribId = appPreference.getLastSavedDistribId(currentUserId)
            if (lastSavedDistribId > -1 && ids.contains(lastSavedDistribId)) {
                appPreference.clearLastSavedDistribId(currentUserId)
            }
            orderFiltersDistribsDao.setInvalid(ids)

            // enabled comes from the entities read before setDisabledState, so it tells whether a
            // failing distribution was active; only then is the default distribution activated.
            invalidEntities.filter { it.entityType == DBOrderFilterDistrType.DISTRIB && it.enabled }
                .takeIf { it.isNotEmpty() }?.run {
                    setDefaultDistribActive()
                }
        }
        return getAllEntitiesSync()
    }

    /**
     * Checks the parking selections of both filters and distributions against the given parking
     * list; one unknown identity fails the whole content item that holds it.
     */
    private fun validateParkingsParams(
        entities: List<OrderFilterDistrEntity>,
        parkings: List<ParkingNameResponse>
    ): List<OrderFilterDistrEntity> {
        val invalidEntities = arrayListOf<OrderFilterDistrEntity>()

        entities.forEach { entity ->
            val invalidContentItems = arrayListOf<OrderFilterDistrContentItemResponse>()
            val savedContentItems = getSavedContentItems(entity.selected)

            savedContentItems?.forEach { contentItem ->
                if (entity.isFilter() && contentItem.isParkingTypeForFilter() || entity.isDistribution() && contentItem.isParkingTypeForDistribution()) {
                    // Only parking-typed items are examined. An identity of "0" is never looked
                    // up, and any other identity that matches no parking marks both the item and
                    // the entity.
                    contentItem.values
                        ?.forEach { valueText ->
                            if (valueText.identity != "0" && getParkingById(
                                    parkings,
                                    valueText.identity
                                ) == null
                            ) {
                                if (!invalidEntities.contains(entity)) {
                                    invalidEntities.add(entity)
                                }
                                if (!invalidContentItems.contains(contentItem)) {
                                    invalidContentItems.add(contentItem)
                                }
                            }
                        }
                }
            }

            savedContentItems
                ?.takeIf { it.isNotEmpty() && invalidContentItems.isNotEmpty() }
                ?.filter { !invalidContentItems.contains(it) }
                ?.run {
                    orderFiltersDistribsDao.update(
                        entity.copy(
                            selected = toSavedItems(this)
                        )
                    )
                }
        }

        if (invalidEntities.isNotEmpty()) {
            val ids = invalidEntities.map { it.id }
            orderFiltersDistribsDao.setDisabledState(ids)

            val lastSavedDistribId = appPreference.getLastSavedDistribId(currentUserId)
            if (lastSavedDistribId > -1 && ids.contains(lastSavedDistribId)) {
                appPreference.clearLastSavedDistribId(currentUserId)
            }
            orderFiltersDistribsDao.setInvalid(ids)

            // Queried once per pass. When it returns false no default distribution is activated,
            // although the failing ones have already been disabled.
            val isCanTurnOffDistribs = orderDistribsNetwork.canTurnOffDistrib()

            val attachedToFilters =
                invalidEntities.filter { it.entityType == DBOrderFilterDistrType.FILTER }
            val attachedToDistribs = invalidEntities.filter { it.entityType == DBOrderFilterDistrType.DISTRIB && it.enabled }

            // Filters fall back to the DISABLED-type filter whatever canTurnOffDistrib returns.
            attachedToFilters.takeIf { it.isNotEmpty() }?.run {
                orderFiltersDistribsDao.setEnabledById(getDefaultFilterId(currentUserId), 1)
            }

            if (isCanTurnOffDistribs) {
                attachedToDistribs.takeIf { it.isNotEmpty() }?.run {
                    setDefaultDistribActive()
                }
            }
        }
        return getAllEntitiesSync()
    }

    /**
     * Zone counterpart of validateParkingsParams with the same fallback rules. It matches
     * identities against zone ids and returns nothing.
     */
    private fun validateZonesParams(
        entities: List<OrderFilterDistrEntity>,
        zones: List<ZoneResponse>
    ) {
        val invalidEntities = arrayListOf<OrderFilterDistrEntity>()

        entities.forEach { entity ->
            val invalidContentItems = arrayListOf<OrderFilterDistrContentItemResponse>()
            val savedContentItems = getSavedContentItems(entity.selected)

            savedContentItems?.forEach { contentItem ->
                if (entity.isFilter() && contentItem.isZoneTypeForFilter() || entity.isDistribution() && contentItem.isZoneTypeForDistribution()) {
                    // Identity "0" is skipped; any other identity with no matching zone fails the
                    // item and its entity.
                    contentItem.values
                        ?.forEach { valueText ->
                            if (valueText.identity != "0" && getZoneById(
                                    zones,
                                    valueText.identity
                                ) == null
                            ) {
                                if (!invalidEntities.contains(entity)) {
                                    invalidEntities.add(entity)
                                }
                                if (!invalidContentItems.contains(contentItem)) {
                                    invalidContentItems.add(contentItem)
                                }
                            }
                        }
                }
            }

            savedContentItems
                ?.takeIf { it.isNotEmpty() && invalidContentItems.isNotEmpty() }
                ?.filter { !invalidContentItems.contains(it) }
                ?.run {
                    orderFiltersDistribsDao.update(
                        entity.copy(
                            selected = toSavedItems(this)
                        )
                    )
                }
        }

        if (invalidEntities.isNotEmpty()) {
            val ids = invalidEntities.map { it.id }
            orderFiltersDistribsDao.setDisabledState(ids)

            val lastSavedDistribId = appPreference.getLastSavedDistribId(currentUserId)
            if (lastSavedDistribId > -1 && ids.contains(lastSavedDistribId)) {
                appPreference.clearLastSavedDistribId(currentUserId)
            }
            orderFiltersDistribsDao.setInvalid(ids)

            val isCanTurnOffDistribs = orderDistribsNetwork.canTurnOffDistrib()

            val attachedToFilters =
                invalidEntities.filter { it.entityType == DBOrderFilterDistrType.FILTER }
            val attachedToDistribs = invalidEntities.filter { it.entityType == DBOrderFilterDistrType.DISTRIB && it.enabled }

            attachedToFilters.takeIf { it.isNotEmpty() }?.run {
                orderFiltersDistribsDao.setEnabledById(getDefaultFilterId(currentUserId), 1)
            }

            if (isCanTurnOffDistribs) {
                attachedToDistribs.takeIf { it.isNotEmpty() }?.run {
                    setDefaultDistribActive()
                }
            }
        }
    }

    private fun toSavedItems(items: List<OrderFilterDistrContentItemResponse>): String {
        val simpleGson = GsonBuilder()
            .excludeFieldsWithoutExposeAnnotation()
            .create()

        return simpleGson.toJson(items)
    }

    private fun getSavedContentItems(items: String?): List<OrderFilterDistrContentItemResponse>? {
        items
            ?.takeIf { it.isNotEmpty() }
            ?.run {
                // TypeToken keeps the List element type that erasure would lose, so the elements
                // become OrderFilterDistrContentItemResponse objects rather than maps.
                val type = object : TypeToken<List<OrderFilterDistrContentItemResponse>>() {}.type
                return Gson().fromJson<List<OrderFilterDistrContentItemResponse>>(this, type)
            }
            ?: run {
                return null
            }
    }

    /**
     * Parses id as Long, or -1 when it is not numeric, and returns the first parking whose id
     * converts to the same number. Example: "042" parses to 42 and matches a parking with id 42.
     */
    private fun getParkingById(
        parks: List<ParkingNameResponse>,
        id: String
    ): ParkingNameResponse? {
        val parsedId = try {
            id.toLong()
        } catch (e: NumberFormatException) {
            -1L
        }

        parks.forEach {
            if (it.id.toLong() == parsedId) {
                return it
            }
        }
        return null
    }

    /**
     * Zone lookup by Int id: a non-numeric id becomes -1, and null entries in the list are
     * skipped.
     */
    private fun getZoneById(
        zones: List<ZoneResponse>,
        id: String
    ): ZoneResponse? {
        val parsedId = try {
            id.toInt()
        } catch (e: NumberFormatException) {
            -1
        }

        zones.forEach {
            if (it != null && it.id == parsedId) {
                return it
            }
        }
        return null
    }

    /**
     * Returns the first item of the given type, or null for an empty list or a negative type.
     */
    private fun List<OrderFilterDistrContentItemResponse>.getCommonContentByType(type: Int): OrderFilterDistrContentItemResponse? {
        if (this.isNotEmpty()
            && type >= 0
        ) {
            forEach {
                if (it.type == type) {
                    return it
                }
            }
        }
        return null
    }

    /**
     * Read on every access, so each call in a pass uses the user who is current at that moment.
     */
    private val currentUserId: Int
        get() = userSource.user.id.toInt()

    /**
     * Id of the user's DISABLED-type filter. When none is found, or its id is -1, a new one built
     * by createDisabledStateCollection is inserted and the Long returned by insert is used.
     */
    private fun getDefaultFilterId(userId: Int): Long =
        (orderFiltersDistribsDao.getFilterForDisabledState(userId)?.id
            ?: -1L)
            .takeIf { it != -1L }
            ?: run {
                orderFiltersDistribsDao.insert(
                    createDisabledStateCollection(userId)
                        .toFilterEntity()
                )
            }

    /**
     * Builds a list item of type DISABLED for the user, with 0 as the first two positional
     * arguments and an empty string as the third.
     */
    private fun createDisabledStateCollection(userId: Int): OrderFilterDistrListItem {
        return OrderFilterDistrListItem(
            0,
            0,
            "",
            filterType = CollectionType.DISABLED,
            userId = userId
        )
    }

    /**
     * Prefers the remembered distribution when it is set and still exists, then the DEFAULT-state
     * distribution, and otherwise inserts a new one. Example: prefs hold 7 but row 7 is gone, so
     * the DEFAULT row's id is used.
     */
    private fun getDefaultDistribId(userId: Int): Long {
        val defaultDistribIdFromPrefs = appPreference.getLastSavedDistribId(currentUserId)
        val defaultDistribId =
            if (defaultDistribIdFromPrefs == -1L || !orderFiltersDistribsDao.checkDistributionExists(
                    currentUserId,
                    defaultDistribIdFromPrefs
                )
            ) {
                orderFiltersDistribsDao.getDistributionForDefaultState(userId)?.id
                    ?: -1L
            } else {
                defaultDistribIdFromPrefs
            }

        return defaultDistribId.takeIf { it != -1L } ?: run {
            orderFiltersDistribsDao.insert(
                createDefaultStateCollection(userId)
                    .toDistribEntity()
            )
        }
    }

    /**
     * Same placeholder shape as createDisabledStateCollection, with type DEFAULT.
     */
    private fun createDefaultStateCollection(userId: Int): OrderFilterDistrListItem {
        return OrderFilterDistrListItem(
            0,
            0,
            "",
            filterType = CollectionType.DEFAULT,
            userId = userId
        )
    }

    /**
     * Linear scan that returns the first match, so later collections with the same type are
     * ignored.
     */
    private fun List<CollectionResponse>.getCollectionResponseByType(type: Int): CollectionResponse? {
        forEach {
            if (it.type == type) {
                return it
            }
        }
        return null
    }

    /**
     * Returns false only when the selected item has values, the collection is non-null and
     * isIndexChanged sees a difference; a null item or empty values count as available. The loop
     * repeats the same whole-list check, so one iteration decides.
     */
    private fun isSelectedOptionAvailable(
        available: CollectionResponse?,
        selected: OrderFilterDistrContentItemResponse?
    ): Boolean {
        LogUtils.debug("isSelectedOptionAvailable selected == $selected")
        LogUtils.debug("isSelectedOptionAvailable available == $available")
        selected
            ?.values
            ?.takeIf { it.isNotEmpty() }
            ?.forEach {
                if (available != null && isIndexChanged(selected.values, available.values)) {
                    return false
                }
            }
        return true
    }

    /**
     * Compares selected names with the server strings by position, after dropping values whose
     * listType is the DESTINATION_ADDRESS_RADIUS ordinal, ignoring case and outer spaces. Example:
     * [" Center", "north"] vs ["center", "North"] is unchanged, and three names vs two strings is
     * changed.
     */
    private fun isIndexChanged(
        selectedList: List<BaseContentValueResponse>?,
        available: List<String>?
    ): Boolean {
        selectedList
            ?.takeIf { available != null }
            ?.run {
                LogUtils.debug("isIndexChanged available == ${available?.size}")
                filter { it.listType != OrderDistribsEnum.DESTINATION_ADDRESS_RADIUS.ordinal }
                    .run {
                        if (this.size != available!!.size) {
                            return true
                        } else {
                            this.indices.forEach { index ->
                                if (this[index].name.lowercase().trim() != available[index].lowercase().trim()) {
                                    return true
                                }
                            }
                        }
                    }
            }
        return false
    }

    /**
     * Converts every stored zone row into ZoneResponse form.
     */
    private fun selectAllZonesFromDB(): List<ZoneResponse> {
        zoneDao.selectAllZones().map { it.toZoneResponse() }.run {
            return this
        }

    }

    /**
     * A null result from the DAO is treated as no entities.
     */
    private fun getAllEntitiesSync(): List<OrderFilterDistrEntity> {
        return orderFiltersDistribsDao.getAllEntitiesSync(currentUserId) ?: emptyList()
    }

    /**
     * Only ORDER_DISTANCES filter items can fail on a value mismatch, and a null item is never
     * volatile.
     */
    private fun OrderFilterDistrContentItemResponse?.isVolatileFilterContent(): Boolean =
        this != null && this.type == OrderFiltersEnum.ORDER_DISTANCES.ordinal

    /**
     * Distribution items of these three types can fail on a value mismatch; all other distribution
     * types fail only when their collection is missing.
     */
    private fun OrderFilterDistrContentItemResponse?.isVolatileDistribContent(): Boolean =
        this != null && (this.type == OrderDistribsEnum.SOURCE_ADDRESS_RADIUS.ordinal || this.type == OrderDistribsEnum.SOURCE_TIME_LIMIT.ordinal || this.type == OrderDistribsEnum.DESTINATION_ADDRESS_RADIUS.ordinal)

    /**
     * Activates the fallback distribution first. New settings are sent only when the
     * dispatcher-editable distribution is in use and settings exist for the user.
     */
    private fun setDefaultDistribActive() {
        orderFiltersDistribsDao.setActiveDistribById(
            currentUserId,
            getDefaultDistribId(currentUserId)
        )

        if (orderDistribsNetwork.isDispatcherEditableDistribUsed()) {
            val currentDistribsSettings = distribsSettingsDao.selectDistribsSettingsSync(currentUserId)

            currentDistribsSettings?.run {
                sendDefaultDistribActive(currentUserId, currentDistribsSettings)
            }
        }
    }

    /**
     * Does nothing when no DEFAULT-state distribution exists. Otherwise it saves bumped settings,
     * remembers that distribution in preferences and sends its contents.
     */
    private fun sendDefaultDistribActive(
        userId: Int,
        distribsSettingsEntity: DistribsSettingsEntity
    ) {
        orderFiltersDistribsDao.getDistributionForDefaultState(userId)?.let { distribItem ->
            // The next version number is always odd
            val newVersion =
                (distribsSettingsEntity.version + 1).takeUnless { it % 2 == 0 } ?: run { (distribsSettingsEntity.version) + 2 }
            // Example of the parity rule: version 4 becomes 5, while version 5 gives 6, which is
            // even, so 7 is used. The copy also sets send, clears collectionId to 0 and turns
            // driverUseOwnParams off.
            distribsSettingsEntity
                .copy(
                    version = newVersion,
                    send = true,
                    collectionId = 0,
                    driverUseOwnParams = false
                )
                .run distribsSettings@{
                    // The settings are saved before sending, and this@distribsSettings passes that
                    // same bumped copy to sendDistribMessages.
                    distribsSettingsDao.updateDistribsSettings(this, userId)
                    appPreference.setLastSavedDistribId(currentUserId, distribItem.id)
                    // The contents come from getOrderDistribs and are shaped for this distribution
                    // by makeContentList.
                    orderDistribsNetwork.getOrderDistribs()
                        .let { contents ->
                            makeContentList(distribItem, contents)
                        }
                        .let { items ->
                            orderDistribsNetwork.sendDistribMessages(
                                distribItem.filterType,
                                distribItem.remoteId,
                                items,
                                this@distribsSettings
                            )
                        }
                }
        }
    }

    /**
     * These type checks compare against enum ordinals, so they depend on the declaration order of
     * OrderFiltersEnum and OrderDistribsEnum.
     */
    private fun OrderFilterDistrContentItemResponse.isParkingTypeForFilter() =
        type == OrderFiltersEnum.SOURCE_PARKS.ordinal || type == OrderFiltersEnum.DEST_PARKS.ordinal

    private fun OrderFilterDistrContentItemResponse.isParkingTypeForDistribution() =
        type == OrderDistribsEnum.SOURCE_PARKS.ordinal || type == OrderDistribsEnum.DEST_PARKS.ordinal

    private fun OrderFilterDistrContentItemResponse.isZoneTypeForFilter() =
        type == OrderFiltersEnum.SOURCE_ZONES.ordinal || type == OrderFiltersEnum.DEST_ZONES.ordinal

    private fun OrderFilterDistrContentItemResponse.isZoneTypeForDistribution() =
        type == OrderDistribsEnum.SOURCE_ZONES.ordinal || type == OrderDistribsEnum.DEST_ZONES.ordinal
}

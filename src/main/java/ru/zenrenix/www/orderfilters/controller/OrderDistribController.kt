/*
 * Keeps the current user's stored order-distribution collections and distribution settings in step
 * with what the network layer reports, and sends the driver's chosen distribution back over it.
 * onCreate starts seven independent Rx streams that live until the controller is destroyed. They
 * make sure the default and DISABLED collections exist, request and store system distributions,
 * apply newer settings to the local selection, and resend the selection or mark settings as sent
 * when the connection, selection or a send event calls for it. The private helpers run
 * synchronously inside those streams, mostly on io threads, and read and write the two DAOs
 * directly. An error in any stream is passed to LogUtils.logError, which ends that stream only.
 */
package ru.zenrenix.www.orderfilters.controller

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import ru.zenrenix.www.core.data.database.dao.orderfiltersdistrs.DistribsSettingsDao
import ru.zenrenix.www.core.data.database.dao.orderfiltersdistrs.OrderFiltersDao
import ru.zenrenix.www.core.data.database.entity.orderfiltersdistrs.DBOrderFilterDistrType
import ru.zenrenix.www.core.data.database.entity.orderfiltersdistrs.DistribsSettingsEntity
import ru.zenrenix.www.core.data.database.entity.orderfiltersdistrs.OrderFilterDistrEntity
import ru.zenrenix.www.core.data.network.AppNetwork
import ru.zenrenix.www.core.data.network.orderdistribs.OrderDistribsNetwork
import ru.zenrenix.www.core.data.network.orderfiltersdistrs.CollectionResponse
import ru.zenrenix.www.core.data.network.orderfiltersdistrs.OrderDistribsSettingsResponse
import ru.zenrenix.www.core.data.network.orderfiltersdistrs.OrderFiltersNetwork
import ru.zenrenix.www.core.data.network.shift.ShiftNetwork
import ru.zenrenix.www.core.data.orderfiltersdistrs.CollectionType
import ru.zenrenix.www.core.data.orderfiltersdistrs.OrderFilterDistrListItem
import ru.zenrenix.www.core.data.preferences.AppPreference
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.controller.BaseSimpleController

/** Settings from the server count once they carry a version (the stand-in default has -1). */
private val OrderDistribsSettingsResponse.isDefined get() = version >= 0

/** The empty placeholder (id -1) stands for settings not stored yet. */
private val DistribsSettingsEntity.isDefined get() = id >= 0

/**
 * Each item is converted with toDistribEntity; this is the form in which the server's system
 * distributions are stored.
 */
private fun List<OrderFilterDistrListItem>.toEntities() = map { it.toDistribEntity() }

/**
 * All behaviour is set up in onCreate; the remaining methods are synchronous helpers called from
 * inside those streams.
 */
internal class OrderDistribController @Inject constructor(@ApplicationContext private val context: Context,
                                                          private val orderFiltersDao: OrderFiltersDao,
                                                          private val distribsSettingsDao: DistribsSettingsDao,
                                                          private val orderFiltersNetwork: OrderFiltersNetwork,
                                                          private val orderDistribsNetwork: OrderDistribsNetwork,
                                                          private val shiftNetwork: ShiftNetwork,
                                                          private val appNetwork: AppNetwork,
                                                          private val appPreference: AppPreference) : BaseSimpleController() {

    /**
     * All streams are handed to disposeOnDestroy in one call. They are not chained, so their
     * database writes can interleave in any order.
     */
    override fun onCreate() {
        disposeOnDestroy(
                orderDistribsNetwork.observeCanTurnOffDistrib()
                        .switchMap {
                            // switchMap drops the previous distribs subscription on every emission
                            // of the turn-off flag. The check below then reruns for each new
                            // distribs list.
                            orderDistribsNetwork.observeOrderDistribs()
                        }
                        .observeOn(Schedulers.io())
                        .doOnNext {
                            // A null result is treated like an empty table. For a user with no
                            // rows, both branches below then create collections.
                            val systemCollections = orderFiltersDao.selectAllOrderDistributions(getCurrentUserId()) ?: emptyList()

                            val userDistribs = systemCollections.filter {
                                // Only collections whose type reports isDefault are kept here.
                                // When there are none, the default collection is looked up or
                                // created.
                                it.filterType.isDefault()
                            }
                            // This is true if any stored collection, of any type, is enabled. The
                            // default collection is enabled only when nothing is, so an existing
                            // selection is not overridden.
                            val systemDistribActiveState = systemCollections.any {
                                it.enabled
                            }
                            // This tells whether the user's DISABLED collection exists. Example:
                            // on an empty table, the default collection is created and enabled,
                            // and DISABLED is inserted. On the next emission both exist, so
                            // nothing is written.
                            val distribEnableDistribState = systemCollections.any { it.filterType == CollectionType.DISABLED }

                            if (userDistribs.isEmpty()) {
                                // This is called even when another collection is enabled, so the
                                // default collection gets created whenever none matched the filter
                                // above.
                                val defaultDistribId = getDefaultDistribId(getCurrentUserId())
                                if (!systemDistribActiveState) {
                                    orderFiltersDao.setEnabledState(defaultDistribId, true, DBOrderFilterDistrType.DISTRIB.ordinal, getCurrentUserId())
                                }
                            }

                            if (!distribEnableDistribState) {
                                orderFiltersDao.insert(createDisabledStateCollection(getCurrentUserId()).toDistribEntity())
                            }
                        }
                        .subscribeBy(LogUtils::logError),

                orderFiltersNetwork.getSystemOrderDistribVersion()
                        .observeOn(Schedulers.io())
                        .doOnNext { remoteVersion ->
                            val localVersion = orderFiltersDao.getSystemDistribVersion(getCurrentUserId())
                            // A request is sent when the remote version is null or differs from
                            // the version stored for the current user. Equal versions cause no
                            // request.
                            if (remoteVersion == null || remoteVersion != localVersion) {
                               orderFiltersNetwork.sendFilterDistribRequest()
                            }
                        }
                        .subscribeBy(LogUtils::logError),


                orderFiltersNetwork.getSystemOrderDistribs()
                        .observeOn(Schedulers.io())
                        .map { list ->
                            list.map { source ->
                                source.copy(userId = getCurrentUserId())
                            }
                        }
                        .map { list ->
                            list.toEntities()
                        }
                        .doOnNext { list ->
                            orderFiltersDao.updateCurrentSystemDistribs(list, getCurrentUserId())
                            // These calls come after updateCurrentSystemDistribs, so they act on
                            // the rows just stored. The last two touch rows of users other than
                            // the current one.
                            orderFiltersDao.recheckDistribFilters(getCurrentUserId())
                            orderFiltersDao.setDisabledAllEntitiesAnotherUsers(DBOrderFilterDistrType.DISTRIB.ordinal, getCurrentUserId())
                            orderFiltersDao.setEnabledDefaultDistributionForAnotherUsers(getCurrentUserId())
                        }
                        .subscribeBy(LogUtils::logError),

                Observable
                        .combineLatest(
                                orderFiltersDao.getSelectedDistribution(getCurrentUserId()),
                                orderDistribsNetwork.observeOrderDistribs(),
                                shiftNetwork.observeIsConnected()
                                        .distinctUntilChanged()
                                        .filter { it },
                                { entity, systemOrderDistribs, isConnected ->
                                    Triple(entity, systemOrderDistribs, isConnected)
                                }
                        )
                        .subscribeOn(Schedulers.io())
                        .doOnNext { ( distribEntity, collectionDistribs, _ ) ->
                            if (!orderDistribsNetwork.isDispatcherEditableDistribUsed()) {
                                // Without dispatcher-editable distribution, the selection is sent
                                // with null settings; the last stream covers the other case. The
                                // connection source passes only false-to-true changes, so sending
                                // waits for the first connection and repeats on each reconnect, on
                                // selection changes, and on new distribs lists.
                                sendDistribsMessages(distribEntity, collectionDistribs, null)
                            }
                        }
                        .subscribeBy(LogUtils::logError),


                Observable
                        .combineLatest(
                                orderDistribsNetwork.observeDistribsSettings()
                                        .observeValue()
                                        .filter { it.isDefined }
                                        .distinctUntilChanged(),
                                orderDistribsNetwork.observeOrderDistribs(),
                                { settings, systemDistribs ->
                                    Pair(settings.toDistribsSettingsEntity().copy(userId = getCurrentUserId()), systemDistribs)
                                }
                        )
                        .filter {
                            // Settings older than the stored version are dropped, while equal or
                            // newer ones pass. Example: stored 5, incoming 4 is dropped, incoming
                            // 5 or 6 is written.
                            val (newSettings, _) = it
                            newSettings.version >= distribsSettingsDao.getCurrentVersion(getCurrentUserId())
                        }
                        .observeOn(Schedulers.io())
                        .doOnNext {
                            val (newSettings, _) = it
                            // The settings are stored before the delay below, so they are already
                            // saved when updateLocalDistribs runs.
                            distribsSettingsDao.updateDistribsSettings(newSettings, getCurrentUserId())
                        }
                        .subscribeOn(Schedulers.io())
                        .delay(1000, TimeUnit.MILLISECONDS)
                        .flatMapCompletable {
                            val (settings, list) = it
                            // After a one-second delay, the local selection is rebuilt from these
                            // settings and the latest distribs list. flatMapCompletable does not
                            // cancel earlier runs, so two close emissions can both apply.
                            updateLocalDistribs(settings, list)
                        }
                        .subscribeBy(LogUtils::logError),


                orderDistribsNetwork.getDistribSendEvent()
                        .switchMap {
                            // Each send event switches to the connection state and replaces any
                            // earlier wait. The settings are then marked as sent once the
                            // connection is true, and again after each later reconnect.
                            shiftNetwork.observeIsConnected()
                                    .distinctUntilChanged()
                        }
                        .filter { it }
                        .flatMap {
                            Observable
                                    .fromCallable {
                                        // When nothing is stored, the empty entity is used; the
                                        // isDefined filter after this step drops it.
                                        distribsSettingsDao.selectDistribsSettingsSync(getCurrentUserId()) ?: DistribsSettingsEntity.empty
                                    }
                                    .subscribeOn(Schedulers.io())
                        }
                        .filter { it.isDefined }
                        .map {
                            // Only the send flag changes. The stored row is then updated with this
                            // copy.
                            it.copy(send = true)
                        }
                        .flatMap { settings ->
                            Observable.fromCallable {
                                distribsSettingsDao.update(settings)
                            }
                        }
                        .subscribeBy(LogUtils::logError),

                Observable
                        .combineLatest(
                                orderFiltersDao.getSelectedDistribution(getCurrentUserId()),
                                orderDistribsNetwork.observeOrderDistribs(),
                                { entity, systemOrderDistribs ->
                                    Pair(entity, systemOrderDistribs)
                                }
                        )
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .map { (entity, systemOrderDistribs) ->
                            Triple(entity, systemOrderDistribs, distribsSettingsDao.selectDistribsSettingsSync(getCurrentUserId()) ?: DistribsSettingsEntity.empty)
                        }
                        .filter { isUserDiffDistribEnabled(it.first, it.third) }
                        .doOnNext { (distribEntity, collectionDistribs, distribSettings) ->
                            if (orderDistribsNetwork.isDispatcherEditableDistribUsed()) {
                                // With dispatcher-editable distribution in use, the settings
                                // travel with the message. The filter above lets a tuple through
                                // only when the selection and the stored settings disagree.
                                sendDistribsMessages(distribEntity, collectionDistribs, distribSettings)
                            }
                        }
                        .map { (distribEntity, _, distribSettings) ->
                            distribSettings.copy(send = true, useDistribOrders = !distribEntity.filterType.isDisabled(), driverUseOwnParams = false, collectionId = 0)
                        }
                        .flatMap { settings ->
                            Observable.fromCallable {
                                // The written settings now agree with the selection:
                                // useDistribOrders equals "not DISABLED", and own params are
                                // cleared. isUserDiffDistribEnabled therefore returns false for
                                // the same selection. Example: DISABLED is selected while
                                // useDistribOrders is true, so the stream fires and writes
                                // useDistribOrders false.
                                distribsSettingsDao.update(settings)
                            }
                        }
                        .subscribeBy(LogUtils::logError)
        )
    }

    /**
     * Returns the last distribution id saved in preferences if that row still exists. Otherwise it
     * uses the DAO's default-state collection, and as a last resort inserts a new default
     * collection and returns the inserted id.
     */
    private fun getDefaultDistribId(userId: Int): Long {
        var defaultDistribId = appPreference.getLastSavedDistribId(getCurrentUserId())
        if (defaultDistribId == -1L || !orderFiltersDao.checkDistributionExists(getCurrentUserId(), defaultDistribId)) {
            defaultDistribId = orderFiltersDao.getDistributionForDefaultState(userId)?.id ?: -1
        }

        if (defaultDistribId == -1L) {
            defaultDistribId = orderFiltersDao.insert(createDefaultStateCollection(userId).toDistribEntity())
        }

        return defaultDistribId
    }

    /**
     * Looks up the user's indeterminate USER-type collection, inserting one when none is found. It
     * is used only when no default collection exists.
     */
    private fun getIndeterminateDistribId(userId: Int): Long {
        val defaultDistribId = orderFiltersDao.getUserIndeterminateDistribution(userId)?.id ?: -1
        if (defaultDistribId == -1L) {
            return orderFiltersDao.insert(createUserIndeterminateCollection(userId).toIndeterminateDistribEntity())
        }

        return defaultDistribId
    }

    /**
     * These three builders return unsaved items. Callers convert and insert them when the matching
     * DAO lookup finds nothing.
     */
    private fun createDefaultStateCollection(userId: Int): OrderFilterDistrListItem {
        return OrderFilterDistrListItem(filterType = CollectionType.DEFAULT, name = "default distribution", userId = userId)
    }

    private fun createDisabledStateCollection(userId: Int): OrderFilterDistrListItem {
        return OrderFilterDistrListItem(filterType = CollectionType.DISABLED, name = "disabled distribution", userId = userId)
    }

    private fun createUserIndeterminateCollection(userId: Int): OrderFilterDistrListItem {
        return OrderFilterDistrListItem(filterType = CollectionType.USER, name = "indeterminate distribution", userId = userId)
    }

    /**
     * This is read on every call, so stream steps use the user current at that moment. The DAO
     * observables in onCreate fix the id at the moment onCreate runs.
     */
    private fun getCurrentUserId() = userSource.user.id.toInt()

    /**
     * The content list is built from the selected collection and the collections from the network
     * layer. It is sent with the collection's type and remote id; settings are null on the path
     * without dispatcher editing.
     */
    private fun sendDistribsMessages(distribEntity: OrderFilterDistrEntity, collectionDistribs: List<CollectionResponse>, distribSettings: DistribsSettingsEntity?) {
        val distribsContent = makeContentList(distribEntity, collectionDistribs)

        orderDistribsNetwork.sendDistribMessages(distribEntity.filterType, distribEntity.remoteId, distribsContent, distribSettings)
    }

    /**
     * Chooses what to enable. If useDistribOrders is false, it enables the DISABLED collection. If
     * own params are off, it enables the default collection. If own params point at a positive
     * collectionId, it activates the matching local distribution or falls back to the default.
     * Otherwise it falls back to the default only if a driver's own collection is enabled. Nothing
     * runs until the returned Completable is subscribed.
     */
    private fun updateLocalDistribs(settings: DistribsSettingsEntity, distribs: List<CollectionResponse>): Completable {
        val userId = getCurrentUserId()
        return if (settings.useDistribOrders) {
            if (settings.driverUseOwnParams) {
                if (settings.collectionId > 0) {
                    Observable
                            .fromCallable {
                                // A match needs both the remote id equal to collectionId and
                                // isDistribution. A collection of another kind with that remote id
                                // does not count.
                                val localDistrib = orderFiltersDao.selectAllOrderDistributions(userId).orEmpty()
                                    .firstOrNull { it.remoteId == settings.collectionId && it.isDistribution() }

                                if (localDistrib != null) {
                                    orderFiltersDao.setActiveSystemDistribsByTMCollectionId(userId, settings.collectionId)
                                } else {
                                    setDefaultDistribActive(userId, distribs, settings)
                                }

                                // Unit is returned explicitly, so the callable yields the same
                                // value whichever branch ran.
                                Unit
                            }
                            .ignoreElements()
                } else {
                    Observable
                            .fromCallable {
                                // The empty entity stands in when the user has nothing selected.
                                // isSelectedDistrib rejects it, and the chain completes with no
                                // writes.
                                orderFiltersDao.getSelectedUserDistribution(userId) ?: OrderFilterDistrEntity.empty
                            }
                            .filter {
                                isSelectedDistrib(it)
                            }
                            .flatMap {
                                Observable
                                        .fromCallable {
                                            // All distributions are disabled first, so that
                                            // setDefaultDistribActive leaves exactly the
                                            // collection it enables switched on.
                                            orderFiltersDao.setDisabledStateAllByEntityType(DBOrderFilterDistrType.DISTRIB.ordinal, userId)

                                            LogUtils.debug(" orderFiltersDao.getSelectedUserDistribution(userId)" + orderFiltersDao.getSelectedUserDistribution(userId))
                                            setDefaultDistribActive(userId, distribs, settings)
                                        }
                            }
                            .ignoreElements()
                }
            } else {
                Observable.fromCallable {
                    orderFiltersDao.setDisabledStateAllByEntityType(DBOrderFilterDistrType.DISTRIB.ordinal, userId)

                    // When no default collection is stored, the id of a freshly built entity is
                    // passed to setEnabledById.
                    val defaultDistrib = orderFiltersDao.getDistributionForDefaultState(userId) ?: OrderFilterDistrEntity()
                    orderFiltersDao.setEnabledById(defaultDistrib.id, 1)
                }.ignoreElements()
            }
        } else {
            Observable.fromCallable {
                orderFiltersDao.setDisabledStateAllByEntityType(DBOrderFilterDistrType.DISTRIB.ordinal, userId)

                // A missing DISABLED collection is inserted here, since this can run before
                // onCreate inserts it.
                val disableDistribId = orderFiltersDao.getDistributionForDisabledState(userId)?.id
                        ?: orderFiltersDao.insert(createDisabledStateCollection(userId).toDistribEntity())
                // The DISABLED collection's row is enabled, with 1 as the enabled flag, after all
                // distributions were disabled above.
                orderFiltersDao.setEnabledById(disableDistribId, 1)
            }.ignoreElements()
        }


    }

    /**
     * Enables the default collection, or the indeterminate one when no default exists. Only when a
     * default collection exists does it also store new settings, remember the id and send
     * messages. With only the indeterminate collection, it just enables it.
     */
    private fun setDefaultDistribActive(userId: Int, distribs: List<CollectionResponse>, settings: DistribsSettingsEntity) {
        val entityId = orderFiltersDao.getDistributionForDefaultState(userId)?.id ?: getIndeterminateDistribId(userId)
        LogUtils.debug(" orderFiltersDao.setDefaultDistribActive(userId)$entityId")
        orderFiltersDao.setEnabledById(entityId, 1)
        var defaultDistrib = orderFiltersDao.getDistributionForDefaultState(userId)
        defaultDistrib?.let { entity ->
            // the new settings version is always odd
            val newVersion = (settings.version + 1).takeIf { it % 2 != 0 } ?: (settings.version + 2)
            val newSettings = settings.copy(version = newVersion, driverUseOwnParams = false, collectionId = 0, send = true)
            LogUtils.debug(" orderFiltersDao.setDefaultDistribActive newVersion==${settings.version + 1}, ${settings.version}")
            distribsSettingsDao.updateDistribsSettings(newSettings, userId)
            // getDefaultDistribId reads this saved id first the next time it runs.
            appPreference.setLastSavedDistribId(getCurrentUserId(), entityId)
            // The message carries the default collection together with the new settings, so the
            // other side receives the bumped version and the cleared own-param fields.
            sendDistribsMessages(entity, distribs, newSettings)
        }
    }

    /**
     * True when the distribution the driver selected no longer matches the stored settings: on/off
     * differs, or the settings point at another collection of the driver's own params.
     */
    private fun isUserDiffDistribEnabled(distribEntity: OrderFilterDistrEntity, settings: DistribsSettingsEntity): Boolean =
        settings.isDefined && (distribEntity.filterType.isDisabled() == settings.useDistribOrders ||
                settings.driverUseOwnParams && settings.collectionId > 0 && distribEntity.remoteId != settings.collectionId)

    /** A driver's own distribution is selected (not the empty placeholder). */
    private fun isSelectedDistrib(distribEntity: OrderFilterDistrEntity) =
        distribEntity.filterType.isUser() && distribEntity.enabled
}

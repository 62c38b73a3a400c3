/*
 * Builds the order filter and order distribution lists for the current user from local DAO rows
 * and network data, and keeps those rows and related preferences up to date. Before it reads the
 * rows, it makes sure a DISABLED placeholder row exists (and, for distributions, a DEFAULT row
 * too), so the lists never lack these states. It then maps the rows to list items and moves the
 * disabled entry to the front. The distribution list is rebuilt from the database on every server
 * emission. Content items join the server's available values with selections saved as JSON in the
 * item's selected field, matched by type.
 */
package ru.zenrenix.www.orderfilters.orderfiltersdistrslists.data

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.io.File
import javax.inject.Inject
import ru.zenrenix.www.core.data.database.dao.orderfiltersdistrs.DistribsSettingsDao
import ru.zenrenix.www.core.data.database.dao.orderfiltersdistrs.OrderFiltersDao
import ru.zenrenix.www.core.data.database.entity.orderfiltersdistrs.DBOrderFilterDistrType
import ru.zenrenix.www.core.data.database.entity.orderfiltersdistrs.DistribsSettingsEntity
import ru.zenrenix.www.core.data.database.entity.orderfiltersdistrs.OrderFilterDistrEntity
import ru.zenrenix.www.core.data.network.orderdistribs.OrderDistribsNetwork
import ru.zenrenix.www.core.data.network.orderfiltersdistrs.CollectionResponse
import ru.zenrenix.www.core.data.network.orderfiltersdistrs.OrderFiltersNetwork
import ru.zenrenix.www.core.data.orderfiltersdistrs.CollectionType
import ru.zenrenix.www.core.data.orderfiltersdistrs.CollectionViewTypeEnum
import ru.zenrenix.www.core.data.orderfiltersdistrs.OrderFilterDistrContentItemResponse
import ru.zenrenix.www.core.data.orderfiltersdistrs.OrderFilterDistrListItem
import ru.zenrenix.www.core.data.preferences.AppPreference
import ru.zenrenix.www.core.data.usersource.UserSource
import ru.zenrenix.www.core.domain.LogUtils

class OrderFiltersDistrsRepositoryImpl @Inject constructor(
  @ApplicationContext private val context: Context,
  private val orderFiltersNetwork: OrderFiltersNetwork,
  private val orderDistribsNetwork: OrderDistribsNetwork,
  private val orderFiltersDao: OrderFiltersDao,
  private val userSource: UserSource,
  private val appPreference: AppPreference,
  private val distribsSettingsDao: DistribsSettingsDao
) : OrderFiltersDistrsRepository {

  /**
   * The id emitted by the insert step is ignored. Chaining through flatMap only makes the
   * placeholder insert run, on the io scheduler, before the select that follows reads the rows.
   */
  override fun getFilterListItems(): Observable<MutableList<OrderFilterDistrListItem>> {
    return insertDisabledStateFilterIfNeed()
      .subscribeOn(Schedulers.io())
      .flatMap { Observable.fromCallable { orderFiltersDao.selectAllOrderFiltersSync(getCurrentUserId()) } }
      .map(::filterListItemsStep2)
      .map(::filterListItemsStep3)
      .map(::filterListItemsStep4)
  }

  /**
   * Converts each DAO row to a list item one by one, keeping the DAO's order.
   */
  private fun filterListItemsStep2(entities: List<OrderFilterDistrEntity>): List<OrderFilterDistrListItem> {
    return entities.map { it.toListItem() }
  }

  // the disabled state goes first
  private fun filterListItemsStep3(items: List<OrderFilterDistrListItem>): List<OrderFilterDistrListItem> {
    // sortedBy on a Boolean key puts false before true, so DISABLED rows come first. The sort is
    // stable, so the others keep their DAO order: [A, DISABLED, B] becomes [DISABLED, A, B].
    return items.sortedBy { it.filterType != CollectionType.DISABLED }
  }

  /**
   * Copies the items into a mutable list, which is the type the interface returns.
   */
  private fun filterListItemsStep4(items: List<OrderFilterDistrListItem>): MutableList<OrderFilterDistrListItem> {
    return items.toMutableList()
  }

  /**
   * switchMap drops any chain still running for an older server emission and starts again for each
   * new list. The steps run in order: ensure the disabled row, ensure the default row, read, map,
   * filter by server state, sort, copy. The ids passed out of the first two steps only put the
   * inserts before the read.
   */
  override fun getDistribsListItems(): Observable<MutableList<OrderFilterDistrListItem>> {
    return orderDistribsNetwork.observeOrderDistribs()
      .switchMap { commonDistribs ->
        return@switchMap insertDisabledStateDistribIfNeed()
          .subscribeOn(Schedulers.io())
          .flatMap(::distribsListItemsStep1)
          .flatMap(::distribsListItemsStep2)
          .flatMap(::distribsListItemsStep3)
          .map { distribsListItemsStep4(commonDistribs, it) }
          .map(::distribsListItemsStep5)
          .map(::distribsListItemsStep6)
      }
  }

  /**
   * The disabled-state id is ignored. It is taken only so the default-state insert runs after the
   * disabled-state insert.
   */
  private fun distribsListItemsStep1(disabledStateId: Long): Observable<Long> {
    return insertDefaultStateDistribIfNeed()
  }

  /**
   * The default-state id is ignored. The read runs after both placeholder inserts, so it sees
   * them.
   */
  private fun distribsListItemsStep2(defaultStateId: Long): Observable<List<OrderFilterDistrEntity>> {
    return Observable.fromCallable { orderFiltersDao.selectAllOrderDistributions(getCurrentUserId()) }
  }

  private fun distribsListItemsStep3(entities: List<OrderFilterDistrEntity>): Observable<List<OrderFilterDistrListItem>> {
    return Observable.fromCallable { entities.map { it.toListItem() } }
  }

  // without distributions from the server only the disabled state is offered
  private fun distribsListItemsStep4(
    commonDistribs: List<CollectionResponse>,
    items: List<OrderFilterDistrListItem>
  ): List<OrderFilterDistrListItem> {
    // Example: if the server list is empty and the items are [DISABLED, DEFAULT, X], only
    // [DISABLED] is left. With any server distribution, the items pass through unchanged.
    return if (commonDistribs.isEmpty()) items.filter { it.filterType == CollectionType.DISABLED } else items
  }

  // the disabled state goes first
  private fun distribsListItemsStep5(items: List<OrderFilterDistrListItem>): List<OrderFilterDistrListItem> {
    return items.sortedBy { it.filterType != CollectionType.DISABLED }
  }

  private fun distribsListItemsStep6(items: List<OrderFilterDistrListItem>): MutableList<OrderFilterDistrListItem> {
    return items.toMutableList()
  }

  override fun isFiltersEnabled(): Boolean {
    return orderFiltersNetwork.isFiltersEnabled()
  }

  override fun isDistribsEnabled(): Boolean {
    return orderDistribsNetwork.isDistribsEnabled()
  }

  /**
   * The entity type reaches the DAO as its enum ordinal, so reordering the DBOrderFilterDistrType
   * constants changes the value sent. The map step emits the DAO result unchanged.
   */
  override fun updateEntity(
    itemId: Long,
    enabled: Boolean,
    entityType: DBOrderFilterDistrType,
    type: CollectionType
  ): Observable<Int> {
    return Observable.fromCallable {
      orderFiltersDao.setEnabledState(itemId, enabled, entityType.ordinal, getCurrentUserId())
    }
      .map { result ->
        // remember the chosen collection so it can be restored later
        if (enabled && type != CollectionType.DISABLED &&
          orderFiltersDao.checkDistributionExists(getCurrentUserId(), itemId)
        ) {
          appPreference.setLastSavedDistribId(getCurrentUserId(), itemId)
        }
        result
      }
  }

  /**
   * The list item is converted with toFilterEntity before it is deleted, whatever kind of item it
   * is.
   */
  override fun deleteEntity(item: OrderFilterDistrListItem): Observable<Int> {
    return Observable.fromCallable { orderFiltersDao.delete(item.toFilterEntity()) }
  }

  /**
   * Server entries that are null are dropped. When nothing is saved for a type, use falls back to
   * false and values to null, while availableValues always come from the server entry. The saved
   * JSON is parsed again for each server entry.
   */
  override fun getFilterContentItems(item: OrderFilterDistrListItem): Observable<List<OrderFilterDistrContentItemResponse>> {
    return orderFiltersNetwork.getOrderFilters()
      .map { orderFilters ->
        orderFilters.filterNotNull().map {
          val saveItem = getSavedItem(getSavedItems(item.selected), it.type)

          OrderFilterDistrContentItemResponse(
            id = it.id,
            type = it.type,
            viewType = CollectionViewTypeEnum.fromOrderFiltersType(it.type).ordinal,
            use = saveItem?.use ?: false,
            values = saveItem?.values,
            availableValues = it.values
          )
        }
      }
  }

  /**
   * The source is the distribution stream, so a new content list is emitted each time the server
   * distributions change. Unlike filters, no null entries are removed here.
   */
  override fun getDistribContentItems(item: OrderFilterDistrListItem): Observable<List<OrderFilterDistrContentItemResponse>> {
    return orderDistribsNetwork.observeOrderDistribs()
      .map { orderFilters ->
        orderFilters.map {
          val saveItem = getSavedItem(getSavedItems(item.selected), it.type)
          LogUtils.debug("getDistribContentItems2222 item = $item ")

          OrderFilterDistrContentItemResponse(
            id = it.id,
            type = it.type,
            viewType = CollectionViewTypeEnum.fromOrderDistribType(it.type).ordinal,
            use = saveItem?.use ?: false,
            values = saveItem?.values,
            availableValues = it.values
          )
        }
      }
  }

  override fun sendOrderFilter(list: List<OrderFilterDistrContentItemResponse>, remoteId: Int) {
    orderFiltersNetwork.sendOrderFilters(list, remoteId)
  }

  /**
   * Reads the user's disabled filter row without creating one, and converts it to a list item.
   */
  override fun getDisabledStateFilter(): Observable<OrderFilterDistrListItem> {
    return Observable.fromCallable { orderFiltersDao.getFilterForDisabledState(getCurrentUserId()) }
      .map(::disabledStateFilterItem)
  }

  private fun disabledStateFilterItem(entity: OrderFilterDistrEntity): OrderFilterDistrListItem {
    return entity.toListItem()
  }

  override fun getDisabledStateDistrib(): Observable<OrderFilterDistrListItem> {
    return Observable.fromCallable { orderFiltersDao.getDistributionForDisabledState(getCurrentUserId()) }
      .map(::disabledStateDistribItem)
  }

  private fun disabledStateDistribItem(entity: OrderFilterDistrEntity): OrderFilterDistrListItem {
    return entity.toListItem()
  }

  // for complex case, when need select desired def state, but table not contains id
  override fun getDefaultStateDistrib(): Observable<OrderFilterDistrListItem> {
    // -1 means no distribution has been remembered. The remembered id is used only while its row
    // still exists for this user. Example: if 42 is saved but that row was deleted, the DAO's
    // default-state row is returned instead.
    val id = appPreference.getLastSavedDistribId(getCurrentUserId())

    return Observable.fromCallable {
      if (id != -1L && orderFiltersDao.checkDistributionExists(getCurrentUserId(), id)) {
        orderFiltersDao.selectOrderDistributionById(id)
      } else {
        orderFiltersDao.getDistributionForDefaultState(getCurrentUserId())
      }
    }
      .map(::defaultStateDistribItem)
  }

  private fun defaultStateDistribItem(entity: OrderFilterDistrEntity): OrderFilterDistrListItem {
    return entity.toListItem()
  }

  /**
   * Emits true only while the server list holds at least one distribution, and re-evaluates on
   * every emission.
   */
  override fun observeActionBtnVisible(): Observable<Boolean> {
    return orderDistribsNetwork.observeOrderDistribs()
      .map(::actionBtnVisibleOf)
  }

  private fun actionBtnVisibleOf(distribs: List<CollectionResponse>): Boolean {
    return distribs.isNotEmpty()
  }

  override fun loadCurrentDistribsSettings(): Observable<DistribsSettingsEntity> {
    return Observable.fromCallable { distribsSettingsDao.selectDistribsSettingsSync(getCurrentUserId()) }
  }

  override fun saveCurrentVersion(distribsSettings: DistribsSettingsEntity): Observable<Int> {
    // The copy overwrites userId, so the row is always written under the current user, whatever id
    // the caller passed in.
    return Observable.fromCallable { distribsSettingsDao.update(distribsSettings.copy(userId = getCurrentUserId())) }
  }

  override fun sendOrderDistrib(list: List<OrderFilterDistrContentItemResponse>) {
    orderDistribsNetwork.sendOrderDistribs(list)
  }

  override fun sendDistribOrdersParams(version: Int) {
    orderDistribsNetwork.sendUserDistribOrdersParams(version)
  }

  override fun sendDefaultDistribOrdersParams(version: Int) {
    orderDistribsNetwork.sendDefaultDistribOrdersParams(version)
  }

  override fun sendSystemDistribOrdersParams(collectionId: Int, version: Int) {
    // The two arguments go to the network call in the opposite order from this method's own
    // parameters.
    orderDistribsNetwork.sendSystemDistribOrdersParams(version, collectionId)
  }

  override fun sendDisabledDistribOrdersParams(version: Int) {
    orderDistribsNetwork.sendDisabledDistribOrdersParams(version)
  }

  override fun canTurnOffDistrib(): Boolean {
    return orderDistribsNetwork.canTurnOffDistrib()
  }

  /**
   * Deletes two fixed-name files in the app's internal files directory if they are present. The
   * result of delete() is ignored, so a failed deletion goes unreported.
   */
  override fun deleteOldDataFiles() {
    val orderFiltersFile = File(context.filesDir.toString() + "/OrderFilter1.dat")
    if (orderFiltersFile.exists()) {
      orderFiltersFile.delete()
    }
    val distribsFile = File(context.filesDir.toString() + "/Distribs1.dat")
    if (distribsFile.exists()) {
      distribsFile.delete()
    }
  }

  /**
   * Runs synchronously on the caller's thread. If the id is not among the current user's
   * distributions it does nothing. Otherwise it updates a copy of the row with the menu flag.
   */
  override fun addToMenu(isAdd: Boolean, itemId: Long) {
    val currentDistribs = orderFiltersDao.selectAllOrderDistributions(getCurrentUserId()) ?: emptyList()
    val currentItem: OrderFilterDistrEntity = currentDistribs.firstOrNull { it.id == itemId } ?: return

    val itemData = currentItem.copy(isAddedToMenu = isAdd)
    orderFiltersDao.update(itemData)
  }

  /**
   * Returns null for a null or empty string. Otherwise Gson parses a JSON array of content items,
   * and malformed JSON throws, which inside the surrounding fromCallable or map reaches
   * subscribers as onError.
   */
  private fun getSavedItems(items: String?): List<OrderFilterDistrContentItemResponse>? {
    if (items.isNullOrEmpty()) return null

    val type = object : TypeToken<List<OrderFilterDistrContentItemResponse>>() {}.type
    return Gson().fromJson(items, type)
  }

  private fun insertDisabledStateDistribIfNeed(): Observable<Long> {
    return Observable.fromCallable { orderFiltersDao.selectAllOrderDistributions(getCurrentUserId()) }
      .flatMap(::insertDisabledStateDistrib)
  }

  /**
   * Emits the id of the first existing DISABLED distribution row. Only when there is none does it
   * insert a new row and emit the DAO insert result.
   */
  private fun insertDisabledStateDistrib(list: List<OrderFilterDistrEntity>?): Observable<Long> {
    if (!list.isNullOrEmpty()) {
      list.forEach {
        if (it.filterType == CollectionType.DISABLED) return Observable.just(it.id)
      }
    }

    val item = createDisabledStateCollection(getCurrentUserId()).toDistribEntity()
    return Observable.fromCallable {
      orderFiltersDao.insert(item)
    }
  }

  private fun insertDefaultStateDistribIfNeed(): Observable<Long> {
    return Observable.fromCallable { orderFiltersDao.selectAllOrderDistributions(getCurrentUserId()) }
      .flatMap(::insertDefaultStateDistrib)
  }

  /**
   * Same check as for the disabled state, but for the DEFAULT type. A new default row is built for
   * the current user.
   */
  private fun insertDefaultStateDistrib(list: List<OrderFilterDistrEntity>?): Observable<Long> {
    if (!list.isNullOrEmpty()) {
      list.forEach {
        if (it.filterType == CollectionType.DEFAULT) return Observable.just(it.id)
      }
    }

    val item = createDefaultStateCollection().toDistribEntity()
    return Observable.fromCallable {
      orderFiltersDao.insert(item)
    }
  }

  /**
   * The row starts with zero ids and an empty name. Only its type and user mark it as the default
   * state.
   */
  private fun createDefaultStateCollection(): OrderFilterDistrListItem {
    return OrderFilterDistrListItem(
      0L,
      0,
      name = "",
      filterType = CollectionType.DEFAULT,
      userId = getCurrentUserId()
    )
  }

  /**
   * The filter-table version of the disabled-state check, run before the filter list is read.
   */
  private fun insertDisabledStateFilterIfNeed(): Observable<Long> {
    return Observable.fromCallable { orderFiltersDao.selectAllOrderFiltersSync(getCurrentUserId()) }
      .flatMap(::insertDisabledStateFilter)
  }

  /**
   * Returns the id of the existing DISABLED filter row, or inserts a new one converted with
   * toFilterEntity.
   */
  private fun insertDisabledStateFilter(list: List<OrderFilterDistrEntity>?): Observable<Long> {
    if (!list.isNullOrEmpty()) {
      list.forEach {
        if (it.filterType == CollectionType.DISABLED) return Observable.just(it.id)
      }
    }

    val item = createDisabledStateCollection(getCurrentUserId()).toFilterEntity()
    return Observable.fromCallable {
      orderFiltersDao.insert(item)
    }
  }

  /**
   * Whatever is passed as remoteId is stored as userId, and both callers pass the current user id.
   */
  private fun createDisabledStateCollection(remoteId: Int): OrderFilterDistrListItem {
    return OrderFilterDistrListItem(
      0L,
      0,
      name = "",
      filterType = CollectionType.DISABLED,
      userId = remoteId
    )
  }

  /**
   * Returns the first saved entry whose type matches, so if a type is duplicated the earlier entry
   * wins. Returns null for a null or empty list, or when no entry matches.
   */
  private fun getSavedItem(
    list: List<OrderFilterDistrContentItemResponse>?,
    type: Int
  ): OrderFilterDistrContentItemResponse? {
    if (list.isNullOrEmpty()) return null

    list.forEach {
      if (it.type == type) return it
    }

    return null
  }

  /**
   * Read fresh on every call rather than cached, so a change of user applies to the next query.
   */
  private fun getCurrentUserId() = userSource.user.id.toInt()
}

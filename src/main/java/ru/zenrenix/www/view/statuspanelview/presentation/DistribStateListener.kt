/*
 * Switches the distribution mode on or off by chaining database reads, a network stream of order
 * filters and database writes into RxJava pipelines that run on the io scheduler. Enabling picks
 * the last saved distribution if it still exists, otherwise the default-state one. It builds
 * content items from the network filters, then marks that distribution enabled. Disabling marks
 * the disabled-state distribution enabled and rebuilds its content items. If a dispatcher-editable
 * distribution is in use, it also sends a bumped settings version and the items, then stores the
 * settings. Both switches share one CompositeDisposable, which is cleared at each switch so an
 * earlier pipeline stops.
 */
package ru.zenrenix.www.view.statuspanelview.presentation

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import ru.zenrenix.www.core.data.database.dao.orderfiltersdistrs.DistribsSettingsDao
import ru.zenrenix.www.core.data.database.dao.orderfiltersdistrs.OrderFiltersDao
import ru.zenrenix.www.core.data.database.entity.orderfiltersdistrs.DBOrderFilterDistrType
import ru.zenrenix.www.core.data.database.entity.orderfiltersdistrs.DistribsSettingsEntity
import ru.zenrenix.www.core.data.network.orderdistribs.OrderDistribsNetwork
import ru.zenrenix.www.core.data.orderfiltersdistrs.CollectionViewTypeEnum
import ru.zenrenix.www.core.data.orderfiltersdistrs.OrderFilterDistrContentItemResponse
import ru.zenrenix.www.core.data.orderfiltersdistrs.OrderFilterDistrListItem
import ru.zenrenix.www.orderfilters.orderfiltersdistrslists.data.toListItem
import ru.zenrenix.www.core.data.preferences.AppPreference
import ru.zenrenix.www.core.data.usersource.UserSource
import ru.zenrenix.www.core.domain.LogUtils
import javax.inject.Inject

class DistribStateListener @Inject constructor(
  userSource: UserSource,
  private val appPreference: AppPreference,
  val orderDistribsNetwork: OrderDistribsNetwork,
  val distribsSettingsDao: DistribsSettingsDao,
  private val orderFiltersDao: OrderFiltersDao
) {

  /**
   * Read once at construction; every DAO query and preference lookup in this class is scoped by
   * it.
   */
  val userId: Int = userSource.user.id.toInt()

  private val compositeDisposable = CompositeDisposable()

  fun onDetach() {
    compositeDisposable.dispose()
  }

  fun onDistribEnable() {
    // clear() disposes the running pipeline but keeps the container usable, unlike dispose() in
    // onDetach.
    compositeDisposable.clear()
    compositeDisposable.add(
      getDefaultStateDistrib()
        .flatMap { distrib ->
          getDistribContentItems(distrib)
            .flatMap {
              // The built content items are dropped and the distribution is passed on for its id,
              // so updateEntity runs once per list emitted by observeOrderDistribs.
              Observable.just(distrib)
            }
        }
        .flatMap { updateEntity(it.id) }
        .subscribeOn(Schedulers.io())
        .subscribeBy(
          onError = LogUtils::e
        )
    )
  }

  fun onDistribDisable() {
    compositeDisposable.clear()
    compositeDisposable.add(
      getDisabledStateDistrib()
        .flatMap { updateEntity(it.id) }
        .flatMap { getDisabledStateDistrib() }
        .flatMap { getDistribContentItems(it) }
        .flatMap { contentItems ->
          if (orderDistribsNetwork.isDispatcherEditableDistribUsed()) {
            val currentVersiondistribsSettings =
              distribsSettingsDao.selectDistribsSettingsSync(userId)
                ?: DistribsSettingsEntity.empty
            val updatedDistribsSettings = getUpdatedDistribsConfig(
              false, false,
              0, currentVersiondistribsSettings
            )

            // The new version is sent before the items and before the local row is updated.
            orderDistribsNetwork.sendDisabledDistribOrdersParams(updatedDistribsSettings.version)

            orderDistribsNetwork.sendOrderDistribs(
              contentItems.ifEmpty {
                // An empty content list is never sent; the filled default distribution list is
                // sent instead.
                OrderFilterDistrListItem.getFilledDistribs()
              }
            )

            Observable.fromCallable {
              distribsSettingsDao.update(updatedDistribsSettings)
            }
          } else {
            // Emits nothing, so the settings row is left unchanged when the dispatcher-editable
            // distribution is not in use.
            Observable.empty()
          }
        }
        .subscribeOn(Schedulers.io())
        .subscribeBy(
          onError = LogUtils::e
        )
    )
  }

  private fun getDefaultStateDistrib(): Observable<OrderFilterDistrListItem> {
    val lastSavedDistribId = appPreference.getLastSavedDistribId(userId)
    // -1 marks that no distribution id was saved for this user.
    if (lastSavedDistribId != -1L) {
      val id = lastSavedDistribId
      return Observable.fromCallable {
        // The saved id may point to a distribution that no longer exists, so existence is checked
        // before loading it by id.
        orderFiltersDao.checkDistributionExists(userId, id)
      }.switchMap { distributionExists ->
        if (distributionExists) {
          Observable.fromCallable {
            orderFiltersDao.selectOrderDistributionById(id)
          }
        } else {
          Observable.fromCallable {
            orderFiltersDao.getDistributionForDefaultState(userId)
          }
        }
      }
        .map { it.toListItem() }
    } else {
      return Observable.fromCallable {
        orderFiltersDao.getDistributionForDefaultState(userId)
      }.map { it.toListItem() }
    }
  }

  /**
   * Both the enable and the disable paths use this to set the enabled flag on a row of the DISTRIB
   * type.
   */
  private fun updateEntity(itemId: Long) = Observable.fromCallable {
    orderFiltersDao.setEnabledState(
        itemId, true, DBOrderFilterDistrType.DISTRIB.ordinal, userId)
  }

  private fun getDistribContentItems(item: OrderFilterDistrListItem) =
    orderDistribsNetwork.observeOrderDistribs()
      .map { filters ->
        filters.filterNotNull()
          .map { filter ->
            val savedItem =
              getSavedItems(item.selected)?.let { getSavedItem(it, filter.type) }
            OrderFilterDistrContentItemResponse(filter.id, filter.type,
              CollectionViewTypeEnum.fromOrderFiltersType(filter.type).ordinal,
              null,
              savedItem?.use ?: false,
              filter.values, savedItem?.values)
          }
      }

  private fun getSavedItem(
    items: List<OrderFilterDistrContentItemResponse>,
    type: Int
  ): OrderFilterDistrContentItemResponse? {
    // The parameter is non-null, so only an empty list reaches this branch.
    if (items.isNullOrEmpty()) {
      return null
    }

    return items.find { it.type == type }
  }

  private fun getSavedItems(items: String?): List<OrderFilterDistrContentItemResponse>? {
    return if (items.isNullOrEmpty()) null else {
      // The TypeToken keeps the generic element type so Gson builds
      // OrderFilterDistrContentItemResponse objects instead of maps.
      Gson().fromJson(
        items,
        object : TypeToken<List<OrderFilterDistrContentItemResponse>>() {}.type
      )
    }
  }

  private fun getDisabledStateDistrib() =
    Observable.fromCallable {
      orderFiltersDao.getDistributionForDisabledState(userId)
    }.map { it.toListItem() }

  fun getUpdatedDistribsConfig(
    useDistribOrders: Boolean, driverUseOwnParams: Boolean,
    collectionId: Int, distribsSettings: DistribsSettingsEntity?
  ): DistribsSettingsEntity {
    return DistribsSettingsEntity(
      distribsSettings?.id ?: 1L,
      getDistribSettingsVersion(
        distribsSettings?.version ?: 0
      ),
      useDistribOrders,
      driverUseOwnParams,
      collectionId,
      userId
    )
  }

  // Versions written by the driver side are always odd
  private fun getDistribSettingsVersion(version: Int): Int {
    // Bumps to the next odd number: version 0 gives 1, and version 1 gives 2, which is even, so it
    // returns 3.
    val updatedVersion = version + 1
    return if (updatedVersion % 2 != 0) updatedVersion else updatedVersion + 1
  }


}

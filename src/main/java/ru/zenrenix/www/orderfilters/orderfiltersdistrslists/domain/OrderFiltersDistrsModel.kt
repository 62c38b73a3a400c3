/*
 * Domain model for the filter and distribution lists. It keeps a small screen state (work mode,
 * current list item, saved settings, action-button visibility) and hands most data work straight
 * to the repository. Only observeActionBtnVisible, setMode, setCurrentListItem and
 * saveCurrentVersion write state, each by replacing it with a copy through updateState. Some calls
 * depend on that state, so setCurrentListItem must run before sendOrderFilter for the right remote
 * id to be sent.
 */
package ru.zenrenix.www.orderfilters.orderfiltersdistrslists.domain

import io.reactivex.Completable
import io.reactivex.Observable
import javax.inject.Inject
import ru.zenrenix.www.core.data.database.entity.orderfiltersdistrs.DBOrderFilterDistrType
import ru.zenrenix.www.core.data.database.entity.orderfiltersdistrs.DistribsSettingsEntity
import ru.zenrenix.www.core.data.orderfiltersdistrs.CollectionType
import ru.zenrenix.www.core.data.orderfiltersdistrs.OrderFilterDistrContentItemResponse
import ru.zenrenix.www.core.data.orderfiltersdistrs.OrderFilterDistrListItem
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.extensions.ioToMain
import ru.zenrenix.www.orderfilters.orderfiltersdistrslists.data.OrderFiltersDistrsRepository

/**
 * canCreateDistrib is read from the repository once, while the initial state is built. No method
 * here copies a new value into it later.
 */
class OrderFiltersDistrsModel @Inject constructor(
    schedulers: RxSchedulers,
    private val repository: OrderFiltersDistrsRepository
) : BaseModel<OrderFiltersDistrsState>(OrderFiltersDistrsState(canCreateDistrib = repository.isDistribsEnabled()), schedulers),
    OrderFiltersDistrsInteractor {

    override fun canCreateNewFilter(): Boolean = repository.isFiltersEnabled()

    override fun updateListItem(
        itemId: Long,
        enabled: Boolean,
        entityType: DBOrderFilterDistrType,
        type: CollectionType
    ): Observable<Int> = repository.updateEntity(itemId, enabled, entityType, type)

    override fun deleteListItem(item: OrderFilterDistrListItem): Observable<Int> = repository.deleteEntity(item)

    override fun getFilterContentItems(item: OrderFilterDistrListItem): Observable<List<OrderFilterDistrContentItemResponse>> = repository.getFilterContentItems(item)

    override fun getDistribContentItems(item: OrderFilterDistrListItem): Observable<List<OrderFilterDistrContentItemResponse>> = repository.getDistribContentItems(item)

    /**
     * Each visibility value is written into state after ioToMain. ignoreElements hides the values
     * themselves, so the caller sees only completion or an error and must read state to get the
     * latest flag.
     */
    override fun observeActionBtnVisible(): Completable {
        return repository.observeActionBtnVisible().ioToMain(schedulers).doOnNext { isVisible ->
            updateState(state.copy(isActionBtnVisible = isVisible))
        }.ignoreElements()
    }

    override fun sendOrderFilter(list: List<OrderFilterDistrContentItemResponse>) {
        // If no current item has been set, or its remoteId is null, the filter is sent with remote
        // id 0.
        repository.sendOrderFilter(list, state.currentListItem?.remoteId ?: 0)
    }

    override fun sendDistribOrdersParams(version: Int) {
        repository.sendDistribOrdersParams(version)
    }

    override fun sendDefaultDistribOrdersParams(version: Int) {
        repository.sendDefaultDistribOrdersParams(version)
    }

    override fun sendSystemDistribOrdersParams(collectionId: Int, version: Int) {
        repository.sendSystemDistribOrdersParams(collectionId, version)
    }

    override fun sendDisabledDistribOrdersParams(version: Int) {
        repository.sendDisabledDistribOrdersParams(version)
    }

    override fun sendOrderDistrib(list: List<OrderFilterDistrContentItemResponse>) {
        repository.sendOrderDistrib(list)
    }

    override fun getDisabledStateFilter(): Observable<OrderFilterDistrListItem> = repository.getDisabledStateFilter()

    override fun getDisabledStateDistrib(): Observable<OrderFilterDistrListItem> = repository.getDisabledStateDistrib()

    override fun getDefaultStateDistrib(): Observable<OrderFilterDistrListItem> = repository.getDefaultStateDistrib()

    override fun canTurnOffDistrib(): Boolean = repository.canTurnOffDistrib()

    override fun deleteOldDataFiles() {
        repository.deleteOldDataFiles()
    }

    override fun setMode(mode: FilterDistribWorkMode) {
        updateState(state.copy(mode = mode))
    }

    /**
     * Returns NONE until setMode has been called.
     */
    override fun getMode(): FilterDistribWorkMode = state.mode

    override fun setCurrentListItem(item: OrderFilterDistrListItem) {
        updateState(state.copy(currentListItem = item))
    }

    override fun getCurrentListItem(): OrderFilterDistrListItem? = state.currentListItem

    override fun loadCurrentDistribsSettings(): Observable<DistribsSettingsEntity> = repository.loadCurrentDistribsSettings()

    /**
     * After the save emits, state.settings is replaced on the main scheduler and the emitted
     * version passes through unchanged. If the save fails or emits nothing, the previous settings
     * stay in state.
     */
    override fun saveCurrentVersion(distribsSettings: DistribsSettingsEntity): Observable<Int> =
        repository.saveCurrentVersion(distribsSettings).observeOn(schedulers.main()).map { version ->
            updateState(state.copy(settings = distribsSettings))
            version
        }

    /**
     * Stays null until a saveCurrentVersion call has emitted at least once.
     */
    override fun getDistribsSettingsEntity(): DistribsSettingsEntity? = state.settings

    override fun getFilterListItems(): Observable<MutableList<OrderFilterDistrListItem>> = repository.getFilterListItems()

    override fun getDistribListItems(): Observable<MutableList<OrderFilterDistrListItem>> = repository.getDistribsListItems()
}

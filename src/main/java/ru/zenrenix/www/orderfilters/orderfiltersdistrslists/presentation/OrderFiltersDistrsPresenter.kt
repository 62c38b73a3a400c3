/*
 * Shows the order filters or the distributions, depending on the interactor's mode, and handles
 * the enable, disable, edit, view and remove actions on the item the user picked. The view passes
 * the mode and the selected item to the interactor through setMode and setCurrentListItem, then
 * sends the dialog choice to handleListItemDialogResult. Enable, disable and remove run Rx chains.
 * Each chain updates the stored item, saves a new distribs settings version, swaps in a fallback
 * item where needed and loads its content, then hands parameters and content to the interactor's
 * send methods and tells the view. The mode should be set before the view first attaches, because
 * onFirstViewAttach, the list load and every chain branch on it. Each subscription is registered
 * with disposeOnDestroy.
 */
package ru.zenrenix.www.orderfilters.orderfiltersdistrslists.presentation

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.www.core.data.database.entity.orderfiltersdistrs.DBOrderFilterDistrType
import ru.zenrenix.www.core.data.database.entity.orderfiltersdistrs.DistribsSettingsEntity
import ru.zenrenix.www.core.data.orderfiltersdistrs.CollectionItemControlAction
import ru.zenrenix.www.core.data.orderfiltersdistrs.CollectionType
import ru.zenrenix.www.core.data.orderfiltersdistrs.OrderFilterDistrContentItemResponse
import ru.zenrenix.www.core.data.orderfiltersdistrs.OrderFilterDistrListItem
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.BasePresenter
import ru.zenrenix.www.orderfilters.orderfiltersdistrslists.domain.FilterDistribWorkMode
import ru.zenrenix.www.orderfilters.orderfiltersdistrslists.domain.OrderFiltersDistrsInteractor
import ru.zenrenix.www.orderfilters.orderfiltersdistrslists.domain.OrderFiltersDistrsState

/**
 * Holds no state of its own: the mode, the current list item and the settings entity are all read
 * back from the interactor each time they are needed.
 */
@InjectViewState
class OrderFiltersDistrsPresenter @Inject constructor(
    interactor: OrderFiltersDistrsInteractor
) : BasePresenter<OrderFiltersDistrsState, OrderFiltersDistrsView, OrderFiltersDistrsInteractor>(interactor) {

    /**
     * In DISTRIB mode the call at 31 sets nothing, so the action button is driven only by the
     * state mapping at 42. In FILTER mode only the initial call sets it.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        LogUtils.debug("OrderFiltersDistrsPresenter onFirstViewAttach")

        setActionButtonState()
        getFilterListItems()

        interactor.deleteOldDataFiles()

        disposeOnDestroy(
            interactor.observeActionBtnVisible().subscribeBy(
                onError = LogUtils::debug
            )
        )

        // Pairs visibility with canCreateDistrib as the enabled flag and re-renders on changes,
        // but only while the mode is DISTRIB.
        mapStateToRender({ state -> state.isActionBtnVisible to state.canCreateDistrib }) { (actionBtnVisible, actionBtnEnabled) ->
            if (interactor.getMode() == FilterDistribWorkMode.DISTRIB) {
                viewState.setActionButtonState(actionBtnVisible, actionBtnEnabled)
            }
        }
    }

    /**
     * Both branches feed the same onFilterItemsSuccess. In any other mode nothing is loaded and
     * the list is never rendered.
     */
    fun getFilterListItems() {
        if (interactor.getMode() == FilterDistribWorkMode.FILTER) {
            disposeOnDestroy(
                interactor.getFilterListItems()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(
                        onError = { error ->
                            LogUtils.debug(error)
                        },
                        onNext = { list ->
                            onFilterItemsSuccess(list)
                        }
                    )
            )
        } else if (interactor.getMode() == FilterDistribWorkMode.DISTRIB) {
            disposeOnDestroy(
                interactor.getDistribListItems()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(
                        onError = { error ->
                            LogUtils.debug(error)
                        },
                        onNext = { list ->
                            onFilterItemsSuccess(list)
                        }
                    )
            )
        }
    }

    /**
     * A value that makes fromInt return null throws at the !!. A missing current item makes the
     * whole call a no-op.
     */
    fun handleListItemDialogResult(action: Int) {
        if (interactor.getCurrentListItem() != null) {
            val collectionAction = CollectionItemControlAction.fromInt(action)!!

            when (collectionAction) {
                CollectionItemControlAction.ENABLE -> onItemEnabled()
                CollectionItemControlAction.DISABLE -> onItemDisabled()
                CollectionItemControlAction.EDIT -> onItemEdit()
                CollectionItemControlAction.VIEW -> onItemView()
                CollectionItemControlAction.REMOVE -> onItemRemove()
            }
        }
    }

    fun setCurrentListItem(item: OrderFilterDistrListItem) {
        interactor.setCurrentListItem(item)
    }

    /**
     * Fetches the default distrib, stores it as enabled, and saves a settings version with
     * useDistribOrders true, own params false and collection 0. It then refreshes the list and
     * loads the default distrib's content for onDefaultDistribEnableSuccess.
     */
    fun onEnableDefaultDistrib() {
        if (interactor.getMode() == FilterDistribWorkMode.DISTRIB) {
            val type = getCurrentEntityType()

            disposeOnDestroy(
                interactor.getDefaultStateDistrib()
                    .subscribeOn(Schedulers.io())
                    .flatMap { item ->
                        interactor.updateListItem(item.id, true, type, item.filterType)
                    }
                    .flatMap {
                        // Reloads the settings so the saved version is derived from the latest
                        // stored version, not a cached one.
                        interactor.loadCurrentDistribsSettings()
                    }
                    .flatMap { distribConfig ->
                        interactor.saveCurrentVersion(
                            getUpdatedDistribsConfig(true, false, 0, distribConfig)
                        )
                    }
                    .flatMap {
                        interactor.getDistribListItems()
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext { filterList ->
                        onFilterItemsSuccess(filterList)
                    }
                    .flatMap {
                        // The preceding observeOn moved work to the main thread for the list
                        // render, so subscribeOn here sends the second default-distrib fetch back
                        // to the io scheduler.
                        interactor.getDefaultStateDistrib().subscribeOn(Schedulers.io())
                    }
                    .flatMap { item ->
                        getItemContentProcedure(item)
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(
                        onError = { error ->
                            LogUtils.debug(error)
                        },
                        onNext = { filterContent ->
                            onDefaultDistribEnableSuccess(filterContent)
                        }
                    )
            )
        }
    }

    fun canTurnOffDistrib(): Boolean {
        return interactor.canTurnOffDistrib()
    }

    fun setMode(mode: FilterDistribWorkMode) {
        interactor.setMode(mode)
    }

    fun getMode(): FilterDistribWorkMode {
        return interactor.getMode()
    }

    /**
     * In FILTER mode the second argument is always true, because the comparison repeats the branch
     * condition, so only visibility depends on canCreateNewFilter. Any other mode hides the button
     * while leaving it enabled.
     */
    private fun setActionButtonState() {
        when (interactor.getMode()) {
            FilterDistribWorkMode.FILTER -> {
                viewState.setActionButtonState(
                    interactor.canCreateNewFilter(),
                    interactor.getMode() == FilterDistribWorkMode.FILTER
                )
            }
            FilterDistribWorkMode.DISTRIB -> {
            }
            else -> {
                viewState.setActionButtonState(false, true)
            }
        }
    }

    /**
     * An empty list wins over the mode. Example: DISTRIB mode with two items, both disabled, gives
     * renderDisabledDistribState, while the same list in FILTER mode is rendered normally.
     */
    fun onFilterItemsSuccess(filters: List<OrderFilterDistrListItem>) {
        if (filters.isEmpty()) {
            viewState.renderEmptyFilterList()
        } else if (needToShowFiltersList(filters)) {
            viewState.renderFilters(filters)
        } else {
            viewState.renderDisabledDistribState()
        }
    }

    /**
     * In FILTER mode the list is always shown. In DISTRIB mode it is shown only if at least one
     * item is enabled.
     */
    private fun needToShowFiltersList(filters: List<OrderFilterDistrListItem>): Boolean {
        return interactor.getMode() == FilterDistribWorkMode.FILTER
                || filters.any { it.enabled }
    }

    /**
     * The in-memory item is flagged enabled before the chain runs, so the object the interactor
     * holds reflects the change even if persisting fails. Runs in either mode and always saves a
     * settings version with useDistribOrders and driverUseOwnParams true.
     */
    private fun onItemEnabled() {
        if (interactor.getCurrentListItem() != null) {
            interactor.getCurrentListItem()!!.enabled = true

            val type = getCurrentEntityType()
            // Captured up front so the later steps use this item even if setCurrentListItem
            // replaces the interactor's item while the chain is running.
            val currentItem = interactor.getCurrentListItem()!!

            disposeOnDestroy(
                interactor.updateListItem(
                    interactor.getCurrentListItem()!!.id,
                    true,
                    type,
                    interactor.getCurrentListItem()!!.filterType
                )
                    .flatMap {
                        interactor.loadCurrentDistribsSettings()
                    }
                    .flatMap {
                        // An item without a remoteId is saved with collection 0, the same value
                        // the default and disabled paths use.
                        val remoteId = currentItem.remoteId ?: 0
                        interactor.saveCurrentVersion(getUpdatedDistribsConfig(true, true, remoteId, it))
                    }
                    .flatMap {
                        getItemContentProcedure(currentItem)
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(
                        onError = { error ->
                            LogUtils.debug(error)
                        },
                        onNext = { filterContent ->
                            onItemStateEnabled(filterContent)
                        }
                    )
            )
        }
    }

    /**
     * Stores the item as disabled, then enables a fallback item in its place and loads that
     * fallback's content for onItemStateDisabled.
     */
    private fun onItemDisabled() {
        if (interactor.getCurrentListItem() != null) {
            interactor.getCurrentListItem()!!.enabled = false

            val currentType = getCurrentEntityType()

            disposeOnDestroy(
                interactor.updateListItem(interactor.getCurrentListItem()!!.id,
                    false,
                    currentType,
                    interactor.getCurrentListItem()!!.filterType)
                    .flatMap {
                        interactor.loadCurrentDistribsSettings()
                    }
                    .flatMap {
                        // Example: FILTER mode gives false. DISTRIB mode gives true only when the
                        // distrib cannot be turned off, since the default distrib then takes over.
                        val useDistribOrders = interactor.getMode() == FilterDistribWorkMode.DISTRIB && !interactor.canTurnOffDistrib()
                        interactor.saveCurrentVersion(getUpdatedDistribsConfig(useDistribOrders, false, 0, it))
                    }
                    .flatMap {
                        // Picks the fallback: the disabled-state filter or distrib, or the default
                        // distrib when distribs cannot be turned off.
                        getDisabledStateContentProcedure().subscribeOn(Schedulers.io())
                    }
                    .flatMap { disabledContent ->
                        interactor.updateListItem(
                            disabledContent.id,
                            true,
                            currentType,
                            disabledContent.filterType
                        )
                    }
                    .flatMap {
                        // The fallback is fetched again after it has been stored as enabled, so
                        // content is loaded from the item as it now stands.
                        getDisabledStateContentProcedure().subscribeOn(Schedulers.io())
                    }
                    .flatMap { disabledContent ->
                        getItemContentProcedure(disabledContent)
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(
                        onError = { error ->
                            LogUtils.debug(error)
                        },
                        onNext = { filterContent ->
                            onItemStateDisabled(filterContent)
                        }
                    )
            )
        }
    }

    /**
     * When no settings exist yet, id 1 and a base version of 0 are used. Example: stored version 3
     * gives version 5, and no stored settings gives version 1.
     */
    private fun getUpdatedDistribsConfig(
        useDistribOrders: Boolean,
        driverUseOwnParams: Boolean,
        collectionId: Int,
        distribsSettings: DistribsSettingsEntity?
    ): DistribsSettingsEntity {
        return DistribsSettingsEntity(
            distribsSettings?.id ?: 1L,
            getUserVersion(distribsSettings?.version ?: 0),
            useDistribOrders,
            driverUseOwnParams,
            collectionId
        )
    }

    // Next odd number above the given version
    private fun getUserVersion(version: Int): Int {
        // Example: for 4, 5 is odd and is returned. For 5, 6 is even, so 7 is returned.
        return if ((version + 1) % 2 != 0) version + 1 else version + 2
    }

    /**
     * Every mode other than FILTER is stored as DISTRIB.
     */
    private fun getCurrentEntityType(): DBOrderFilterDistrType {
        return if (interactor.getMode() == FilterDistribWorkMode.FILTER) {
            DBOrderFilterDistrType.FILTER
        } else {
            DBOrderFilterDistrType.DISTRIB
        }
    }

    /**
     * In an unrecognised mode the error ends the calling chain in its onError, which only logs.
     */
    private fun getDisabledStateContentProcedure(): Observable<OrderFilterDistrListItem> {
        return when (interactor.getMode()) {
            FilterDistribWorkMode.FILTER -> interactor.getDisabledStateFilter()
            FilterDistribWorkMode.DISTRIB -> {
                if (interactor.canTurnOffDistrib()) {
                    interactor.getDisabledStateDistrib()
                } else {
                    interactor.getDefaultStateDistrib()
                }
            }
            else -> Observable.error(Exception("Mode error"))
        }
    }

    /**
     * Content is loaded with the mode-specific call. As above, an unknown mode turns into a logged
     * error.
     */
    private fun getItemContentProcedure(item: OrderFilterDistrListItem): Observable<List<OrderFilterDistrContentItemResponse>> {
        return when (interactor.getMode()) {
            FilterDistribWorkMode.FILTER -> {
                interactor.getFilterContentItems(item)
            }
            FilterDistribWorkMode.DISTRIB -> {
                interactor.getDistribContentItems(item)
            }
            else -> Observable.error(Exception("Mode error"))
        }
    }

    /**
     * Like onItemView below, this only forwards the current item to the view when one is set.
     */
    private fun onItemEdit() {
        if (interactor.getCurrentListItem() != null) {
            viewState.openFilterItemEditContent(interactor.getCurrentListItem())
        }
    }

    private fun onItemView() {
        if (interactor.getCurrentListItem() != null) {
            viewState.openFilterItemViewContent(interactor.getCurrentListItem())
        }
    }

    /**
     * SYSTEM items can never be removed. The chain finds the fallback, deletes the item, enables a
     * replacement if the deleted item was enabled, and reports an Int to onItemDeleteSuccess.
     */
    private fun onItemRemove() {
        if (interactor.getCurrentListItem() != null
            && interactor.getCurrentListItem()!!.filterType != CollectionType.SYSTEM
        ) {
            val currentItem = interactor.getCurrentListItem()!!

            disposeOnDestroy(
                getDisabledStateContentProcedure()
                    .flatMap { disabledContent ->
                        getDisabledStateFilterIfNeed(disabledContent, currentItem)
                    }
                    .flatMap {
                        interactor.deleteListItem(currentItem)
                    }
                    .flatMap {
                        getEntityForDeletedState(currentItem)
                    }
                    .flatMap {
                        updateForDeletedState(it)
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(
                        onError = { error ->
                            LogUtils.debug(error)
                        },
                        onNext = { result ->
                            onItemDeleteSuccess(result)
                        }
                    )
            )
        }
    }

    /**
     * For an enabled item this loads the fallback's content through getFilterContentItems. A
     * disabled item gets a single empty list, so the downstream flatMap steps still run exactly
     * once.
     */
    private fun getDisabledStateFilterIfNeed(item: OrderFilterDistrListItem, currentItem: OrderFilterDistrListItem): Observable<List<OrderFilterDistrContentItemResponse>> {
        return if (currentItem.enabled) {
            interactor.getFilterContentItems(item)
        } else {
            Observable.just(emptyList())
        }
    }

    /**
     * Only a positive result tells the view to save. Zero or a negative count leaves the view as
     * it is.
     */
    fun onItemDeleteSuccess(item: Int) {
        if (item > 0) {
            viewState.onFilterListItemSave()
        }
    }

    /**
     * An empty content list or a missing current item means nothing is sent and the view is not
     * told to save.
     */
    fun onItemStateEnabled(list: List<OrderFilterDistrContentItemResponse>) {
        if (list.isNotEmpty() && interactor.getCurrentListItem() != null) {
            if (interactor.getMode() == FilterDistribWorkMode.DISTRIB) {
                // Without a settings entity, version 0 is sent.
                val version = interactor.getDistribsSettingsEntity()?.version ?: 0

                val type = interactor.getCurrentListItem()!!.filterType

                // Default items send default params, system items send system params with their
                // remoteId or -1, and every other item sends generic params. The content is then
                // sent in every case.
                if (type.isDefault()) {
                    interactor.sendDefaultDistribOrdersParams(version)
                } else if (type.isSystem()) {
                    interactor.sendSystemDistribOrdersParams(interactor.getCurrentListItem()!!.remoteId ?: -1, version)
                } else {
                    interactor.sendDistribOrdersParams(version)
                }

                interactor.sendOrderDistrib(list)
            } else {
                interactor.sendOrderFilter(list)
            }

            viewState.onFilterListItemSave()
        }
    }

    /**
     * Needs only a non-empty list, not a current item, because the content belongs to the fallback
     * item enabled in onItemDisabled.
     */
    fun onItemStateDisabled(list: List<OrderFilterDistrContentItemResponse>) {
        if (list.isNotEmpty()) {
            if (interactor.getMode() == FilterDistribWorkMode.DISTRIB) {
                val version = interactor.getDistribsSettingsEntity()?.version ?: 0

                // The parameter choice matches the fallback picked in
                // getDisabledStateContentProcedure: disabled params when the distrib can be turned
                // off, default params otherwise.
                if (interactor.canTurnOffDistrib()) {
                    interactor.sendDisabledDistribOrdersParams(version)
                } else {
                    interactor.sendDefaultDistribOrdersParams(version)
                }

                interactor.sendOrderDistrib(list)
            } else {
                interactor.sendOrderFilter(list)
            }

            viewState.onFilterListItemSave()
        }
    }

    /**
     * Unlike the two handlers above, it has no emptiness check, so an empty list is still sent
     * along with default params. Outside DISTRIB mode nothing is sent.
     */
    fun onDefaultDistribEnableSuccess(list: List<OrderFilterDistrContentItemResponse>) {
        if (interactor.getMode() == FilterDistribWorkMode.DISTRIB) {
            val version = interactor.getDistribsSettingsEntity()?.version ?: 0

            interactor.sendDefaultDistribOrdersParams(version)
            interactor.sendOrderDistrib(list)
        }
    }

    /**
     * Only removing an enabled item needs a replacement enabled. The fallback chosen here follows
     * the same rules as getDisabledStateContentProcedure.
     */
    private fun getEntityForDeletedState(currentItem: OrderFilterDistrListItem): Observable<OrderFilterDistrListItem> {
        if (currentItem.enabled) {
            return when {
                interactor.getMode() == FilterDistribWorkMode.FILTER -> {
                    interactor.getDisabledStateFilter()
                }
                interactor.getMode() == FilterDistribWorkMode.DISTRIB -> {
                    if (interactor.canTurnOffDistrib()) {
                        interactor.getDisabledStateDistrib()
                    } else {
                        interactor.getDefaultStateDistrib()
                    }
                }
                else -> {
                    Observable.error(Exception("Mode error"))
                }
            }
        }

        // A disabled item needs no replacement, so this item is passed on instead, and
        // updateForDeletedState emits 1 without touching storage when its id is -1.
        return Observable.just(OrderFilterDistrListItem(-1, 0))
    }

    /**
     * Emitting 1 for the -1 item keeps onItemDeleteSuccess notifying the view. Otherwise the
     * replacement is stored as enabled and the update's Int is passed on.
     */
    private fun updateForDeletedState(item: OrderFilterDistrListItem): Observable<Int> {
        if (item.id == -1L) {
            return Observable.just(1)
        }

        return interactor.updateListItem(item.id, true, getCurrentEntityType(), item.filterType)
    }
}

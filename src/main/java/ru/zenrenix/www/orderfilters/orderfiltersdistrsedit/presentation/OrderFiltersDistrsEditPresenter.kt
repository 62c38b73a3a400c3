/*
 * Edits one filter or distribution collection, and all working state lives in the interactor: the
 * current list item, the content rows, the row being edited and the work mode. On first attach it
 * requests zones, then parks, then the rows for the current mode. It relabels the stored values,
 * puts a name row of type -100 in front and hands the rows to the view. Picking a row opens a
 * value dialog or a map picker, and each result updates the shared rows and re-evaluates the
 * action button. Saving chains save or update, reading distribution settings and writing a new
 * version, then reports completion to the view.
 */
package ru.zenrenix.www.orderfilters.orderfiltersdistrsedit.presentation

import android.content.Context

import androidx.annotation.VisibleForTesting

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import dagger.hilt.android.qualifiers.ApplicationContext

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import moxy.InjectViewState

import ru.zenrenix.www.core.data.database.entity.orderfiltersdistrs.DistribsSettingsEntity
import ru.zenrenix.www.core.data.orderfiltersdistrs.BaseContentValueResponse
import ru.zenrenix.www.core.data.orderfiltersdistrs.CollectionType
import ru.zenrenix.www.core.data.orderfiltersdistrs.CollectionViewTypeEnum
import ru.zenrenix.www.core.data.orderfiltersdistrs.OrderDistribsEnum
import ru.zenrenix.www.core.data.orderfiltersdistrs.OrderFilterDistrContentItemResponse
import ru.zenrenix.www.core.data.orderfiltersdistrs.OrderFilterDistrListItem
import ru.zenrenix.www.core.data.orderfiltersdistrs.OrderFiltersEnum
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.BasePresenter
import ru.zenrenix.www.core.presentation.extensions.replace
import ru.zenrenix.www.orderfilters.R
import ru.zenrenix.www.orderfilters.orderfiltersdistrsedit.data.getDestinationMapPoint
import ru.zenrenix.www.orderfilters.orderfiltersdistrsedit.domain.OrderFiltersDistrsEditInteractor
import ru.zenrenix.www.orderfilters.orderfiltersdistrsedit.domain.OrderFiltersDistrsEditState
import ru.zenrenix.www.orderfilters.orderfiltersdistrsitemscontent.presentation.OrderFiltersDistrsContentBottomSheetDialogFragment
import ru.zenrenix.www.orderfilters.orderfiltersdistrslists.domain.FilterDistribWorkMode

@InjectViewState
internal class OrderFiltersDistrsEditPresenter @Inject constructor(
    @ApplicationContext private val context: Context,
    interactor: OrderFiltersDistrsEditInteractor
) : BasePresenter<OrderFiltersDistrsEditState, OrderFiltersDistrsEditView, OrderFiltersDistrsEditInteractor>(interactor) {

    /**
     * Starts the initial load for whatever list item the interactor holds; null means a new
     * collection. getContentItems branches on interactor.mode, so the mode must already be set
     * here; any other mode makes the chain fail with "work mode error".
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        getFilterContentItems(interactor.currentListItem)
    }

    /**
     * Runs on every attach, including re-attaches, so a newly attached view gets the current
     * button state.
     */
    override fun attachView(view: OrderFiltersDistrsEditView?) {
        super.attachView(view)

        onFilterStateChange()
    }

    /**
     * The name lives inside the content rows and not in a separate field; getFilterName later
     * reads it back from the first -100 row that has a name.
     */
    fun setFilterItemName(name: String) {
        with(interactor) {
            contentItems?.let {
                if (it.isNotEmpty()) {
                    // Type -100 marks the editable list name element
                    contentItems!!.find { it.type == -100 }?.name = name.trim()
                }
            }
        }
        // Called even when there are no rows, so the button is refreshed on every keystroke.
        onFilterStateChange()
    }

    /**
     * The row is stored before dispatch because getListContentSelectionMode,
     * handleContentDialogResult and the default-list helpers all read
     * interactor.currentContentItem afterwards.
     */
    fun loadContentValues(listItem: OrderFilterDistrContentItemResponse) {
        interactor.currentContentItem = listItem
        when (interactor.mode) {
            FilterDistribWorkMode.FILTER -> loadFilterContentValues(listItem)
            FilterDistribWorkMode.DISTRIB -> loadDistribContentValues(listItem)
            else -> Unit
        }
    }

    /**
     * Matches the current row's type against enum ordinals of the active mode. Example: in FILTER
     * mode a row whose type equals ORDER_DISTANCES.ordinal gives SINGLE_SELECT; a type not listed,
     * or no current row, gives NONE.
     */
    fun getListContentSelectionMode(): OrderFiltersDistrsContentBottomSheetDialogFragment.SelectionMode {
        return interactor.currentContentItem?.let { contentItem ->
            when (interactor.mode) {
                FilterDistribWorkMode.FILTER -> {
                    when (contentItem.type) {
                        OrderFiltersEnum.ORDER_DISTANCES.ordinal,
                        OrderFiltersEnum.CITY_COUNTRY_ORDERS_ENABLED.ordinal -> OrderFiltersDistrsContentBottomSheetDialogFragment.SelectionMode.SINGLE_SELECT
                        OrderFiltersEnum.SOURCE_ZONES.ordinal,
                        OrderFiltersEnum.SOURCE_PARKS.ordinal,
                        OrderFiltersEnum.DEST_ZONES.ordinal,
                        OrderFiltersEnum.DEST_PARKS.ordinal -> OrderFiltersDistrsContentBottomSheetDialogFragment.SelectionMode.MULTI_SELECT
                        else -> OrderFiltersDistrsContentBottomSheetDialogFragment.SelectionMode.NONE
                    }
                }
                FilterDistribWorkMode.DISTRIB -> {
                    when (contentItem.type) {
                        OrderDistribsEnum.SOURCE_TIME_LIMIT.ordinal,
                        OrderDistribsEnum.DESTINATION_ADDRESS_RADIUS.ordinal,
                        OrderDistribsEnum.SOURCE_ADDRESS_RADIUS.ordinal -> OrderFiltersDistrsContentBottomSheetDialogFragment.SelectionMode.SINGLE_SELECT
                        OrderDistribsEnum.CITY_COUNTRY_ORDERS.ordinal,
                        OrderDistribsEnum.MARKET_ORDER_CLASS.ordinal,
                        OrderDistribsEnum.SOURCE_PARKS.ordinal,
                        OrderDistribsEnum.SOURCE_ZONES.ordinal,
                        OrderDistribsEnum.DEST_PARKS.ordinal,
                        OrderDistribsEnum.DEST_ZONES.ordinal -> OrderFiltersDistrsContentBottomSheetDialogFragment.SelectionMode.MULTI_SELECT
                        else -> OrderFiltersDistrsContentBottomSheetDialogFragment.SelectionMode.NONE
                    }
                }
                else -> OrderFiltersDistrsContentBottomSheetDialogFragment.SelectionMode.NONE
            }
        } ?: OrderFiltersDistrsContentBottomSheetDialogFragment.SelectionMode.NONE
    }

    fun handleContentDialogResult(selected: String) {
        // The dialog sends back its whole value list serialized as JSON, so the list is rebuilt
        // here with Gson and a TypeToken for the generic list type.
        val type = object : TypeToken<MutableList<BaseContentValueResponse>>() {}.type
        val list = Gson().fromJson<List<BaseContentValueResponse>>(selected, type)
        val currentContentItem = interactor.currentContentItem

        // The parsed list replaces the row's values entirely, and the row counts as used exactly
        // when at least one value came back selected.
        currentContentItem?.values = list
        currentContentItem?.use = list.any { it.selected }

        interactor.currentContentItem = currentContentItem
        interactor.contentItems?.let { contentItems ->
            currentContentItem?.let {
                // The position is searched by type; for DESTINATION_ADDRESS_RADIUS only the
                // select-view row matches, so the radius row is the one refreshed and not the
                // address row.
                val listContentPosition = getListContentPosition(
                    contentItems as MutableList<OrderFilterDistrContentItemResponse>,
                    currentContentItem
                )
                viewState.updateContentListItem(contentItems, listContentPosition)

                // Only a selected radius on the destination address row is forwarded to the
                // interactor; other dialog results are stored in the rows only.
                if (currentContentItem.isSelectViewType) {
                    if (currentContentItem.isDestinationAddress && currentContentItem.use) {
                        interactor.onSelectRadius(list)
                    }
                }
            }
        }
        // Runs even when no row is current, so the button always reflects the latest dialog.
        onFilterStateChange()
    }

    fun onFilterListItemSaveSuccess() {
        // No current list item means the collection is new: it is saved; otherwise the existing
        // one is updated.
        val isFilterNull = interactor.currentListItem == null
        val proc: (OrderFilterDistrListItem, Boolean) -> Observable<Int> =
            if (isFilterNull) interactor::saveListItem else interactor::updateListItem

        makeOrderFilterListItem(isFilterNull)
        LogUtils.debug("onFilterListItemSaveSuccess $isFilterNull, ${interactor.currentListItem?.remoteId}")
        // Order matters: settings are read only after the save or update emits, and the version is
        // written only after the settings arrive. The boolean passed to proc is true only in
        // FILTER mode. Work runs on the io scheduler, completion is handled on the main thread,
        // and errors are only logged.
        disposeOnDestroy(
            proc(
                makeOrderFilterListItem(isFilterNull),
                (interactor.mode == FilterDistribWorkMode.FILTER)
            )
                .flatMap { loadCurrentDistribsSettings() }
                .flatMap { saveCurrentVersion(it) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = LogUtils::error,
                    onNext = { onFilterListItemSaveComplete(it) }
                )
        )
    }

    fun onSelectAddress(address: String, latitude: Double, longitude: Double) {
        // The interactor records the address first, so the rows read just below already contain
        // it.
        interactor.onSelectAddress(address, latitude, longitude)
        val currentValues = interactor.contentItems
        val currentContentItem = interactor.currentContentItem

        LogUtils.debug("setCurrentContentItem AFTER $currentContentItem")
        LogUtils.debug(" currentValues   currentContentItem== $currentValues")
        if (currentValues != null && currentContentItem != null) {
            // Unlike getListContentPosition, this picks the first row of that type that is not a
            // select view, which is the address row that was just edited.
            val contentPosition = currentValues.indexOfFirst {
                currentContentItem.type == it.type && !it.isSelectViewType
            }
            viewState.updateContentListItem(currentValues, contentPosition)
        }
        onFilterStateChange()
    }

    /**
     * The button is enabled only when the interactor allows creation in the current mode, the
     * trimmed name is non-empty and at least one row has use set. In any other mode the button is
     * left as it is.
     */
    fun onFilterStateChange() {
        val canCreateNewFilter = interactor.canCreateNewFilter()
        val canCreateNewDistrib = interactor.canCreateNewDistrib()
        val hasName = getFilterName().isNotEmpty()
        val hasUse = interactor.contentItems?.any { it.use } ?: false
        when (interactor.mode) {
            FilterDistribWorkMode.FILTER -> {
                viewState.setActionButtonState(canCreateNewFilter && hasName && hasUse)
            }
            FilterDistribWorkMode.DISTRIB -> {
                viewState.setActionButtonState(canCreateNewDistrib && hasName && hasUse)
            }
            else -> Unit
        }
    }

    /**
     * These properties have no backing fields and only pass through to the interactor, so the
     * presenter keeps no copy of this state.
     */
    var currentListItem: OrderFilterDistrListItem?
        set(item) {
        interactor.currentListItem = item
    }
        get() {
        return interactor.currentListItem
    }

    val contentItems: List<OrderFilterDistrContentItemResponse>? get() {
        return interactor.contentItems
    }

    var currentContentItem: OrderFilterDistrContentItemResponse?
        get() {
        return interactor.currentContentItem
    }
        set(item) {
        interactor.currentContentItem = item
    }

    var mode: FilterDistribWorkMode
        get() {
        return interactor.mode
    }
        set(mode) {
        interactor.mode = mode
    }

    fun onAddToMenuClick(isChecked: Boolean) {
        interactor.onAddToMenu(isChecked)
    }

    @VisibleForTesting
    internal fun onFilterListItemSaveComplete(item: Int) {
        interactor.contentItems?.let {
            onEnabledItemChanged(it)
        }
        viewState.onFilterListItemSave()
    }

    /**
     * New collections get id 0, type 0, disabled, USER type and version 0 from the defaults.
     * Existing ones keep their stored values. The menu flag comes from interactor state for a new
     * collection and from the stored item otherwise. Name and rows are always rebuilt from the
     * edited rows.
     */
    private fun makeOrderFilterListItem(isNewFilter: Boolean): OrderFilterDistrListItem {
        return OrderFilterDistrListItem(
            id = interactor.currentListItem?.id ?: 0,
            listItemType = interactor.currentListItem?.listItemType ?: 0,
            name = getFilterName(),
            enabled = interactor.currentListItem?.enabled ?: false,
            filterType = interactor.currentListItem?.filterType ?: CollectionType.USER,
            items = getListItems(),
            userId = interactor.currentUserId,
            isAddedToMenu = if (isNewFilter) interactor.state.isAddedToMenuForNewFilter else interactor.currentListItem?.isAddedToMenu
                ?: false,
            canEditSystemFilter = interactor.currentListItem?.canEditSystemFilter ?: false,
            remoteId = interactor.currentListItem?.remoteId,
            version = interactor.currentListItem?.version ?: 0
        )
    }

    private fun getListItems(): List<OrderFilterDistrContentItemResponse> {
        // Drops the synthetic name row and every row the user has not switched on, so only active
        // criteria are saved.
        return interactor.contentItems?.filter { it.type != -100 && it.use } ?: emptyList()
    }

    /**
     * Takes the first -100 row with a non-empty name and trims it. A name of only spaces passes
     * the emptiness check but trims to "", which keeps the button disabled.
     */
    private fun getFilterName(): String {
        interactor.contentItems?.let {
            if (it.isNotEmpty()) {
                for (index in it.indices) {
                    val obj = it[index]
                    if (obj.type == -100) {
                        val name = obj.name
                        if (!name.isNullOrEmpty()) {
                            return name.trim()
                        }
                    }
                }
            }
        }
        return ""
    }

    private fun getListContentPosition(
        list: List<OrderFilterDistrContentItemResponse>,
        item: OrderFilterDistrContentItemResponse
    ): Int? {
        // Returns null for an empty list or when no row matches. Other types match their first row
        // of that type; DESTINATION_ADDRESS_RADIUS needs a select-view row.
        return if (list.isNotEmpty()) {
            var contentPosition: Int? = null
            val size = list.size
            for (i in 0 until size) {
                val element = list[i]
                if (element.type == item.type && (element.isSelectViewType || item.type != OrderDistribsEnum.DESTINATION_ADDRESS_RADIUS.ordinal)) {
                    contentPosition = i
                    break
                }
            }
            contentPosition
        } else {
            null
        }
    }

    private fun loadDistribContentValues(listItem: OrderFilterDistrContentItemResponse) {
        // Values already held in the shared rows for this type win over any default; find takes
        // the first row of the type. Each branch falls back to a default only when those values
        // are null or empty.
        val baseContentValues = interactor.contentItems?.find { it.type == listItem.type }?.values
        LogUtils.debug("loadDistribContentValues $baseContentValues")
        when (listItem.type) {
            OrderDistribsEnum.MARKET_ORDER_CLASS.ordinal -> {
                if (!baseContentValues.isNullOrEmpty()) {
                    viewState.showContentValuesDialog(baseContentValues)
                } else {
                    // Market order classes and city or country choices come from interactor lists
                    // built for the current row.
                    viewState.showContentValuesDialog(getMarketOrderClassContent())
                }
            }
            OrderDistribsEnum.SOURCE_ADDRESS_RADIUS.ordinal -> {
                LogUtils.debug("baseContentValues sorce == $baseContentValues")

                if (!baseContentValues.isNullOrEmpty()) {
                    viewState.showContentValuesDialog(baseContentValues)
                } else {
                    // Source radius and time limit fall back to the values that came with the row
                    // itself, or an empty list.
                    viewState.showContentValuesDialog(listItem.values ?: emptyList())
                }
            }
            OrderDistribsEnum.SOURCE_TIME_LIMIT.ordinal -> {
                if (!baseContentValues.isNullOrEmpty()) {
                    viewState.showContentValuesDialog(baseContentValues)
                } else {
                    viewState.showContentValuesDialog(listItem.values ?: emptyList())
                }
            }
            OrderDistribsEnum.CITY_COUNTRY_ORDERS.ordinal -> {
                if (!baseContentValues.isNullOrEmpty()) {
                    viewState.showContentValuesDialog(baseContentValues)
                } else {
                    viewState.showContentValuesDialog(getListContentCityCountry())
                }
            }
            OrderDistribsEnum.DEST_ZONES.ordinal, OrderDistribsEnum.SOURCE_ZONES.ordinal -> {
                if (!baseContentValues.isNullOrEmpty()) {
                    viewState.showContentValuesDialog(baseContentValues)
                } else {
                    // Zones and parks with no stored values are fetched. The dialog opens from
                    // onLoadZonesContentValuesSuccess or onLoadParkingContentValuesSuccess once
                    // the list arrives on the main thread.
                    disposeOnDestroy(
                        interactor.zonesList
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeBy(
                                onError = LogUtils::error,
                                onNext = { onLoadZonesContentValuesSuccess(it) }
                            )
                    )
                }
            }
            OrderDistribsEnum.DEST_PARKS.ordinal, OrderDistribsEnum.SOURCE_PARKS.ordinal -> {
                if (!baseContentValues.isNullOrEmpty()) {
                    viewState.showContentValuesDialog(baseContentValues)
                } else {
                    disposeOnDestroy(
                        interactor.parkingList
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeBy(
                                onError = LogUtils::error,
                                onNext = { onLoadParkingContentValuesSuccess(it) }
                            )
                    )
                }
            }
            OrderDistribsEnum.DESTINATION_ADDRESS_RADIUS.ordinal -> {
                // One type serves two rows. The select row shows the radius choices, with the
                // stored address entry (listType equal to this type's ordinal) filtered out. The
                // other row opens the map picker at a point built from that stored address name,
                // or from "" when none is stored.
                if (listItem.isSelectViewType) {
                    if (!baseContentValues.isNullOrEmpty()) {
                        viewState.showContentValuesDialog(baseContentValues.filter { it.listType != OrderDistribsEnum.DESTINATION_ADDRESS_RADIUS.ordinal })
                    } else {
                        viewState.showContentValuesDialog(listItem.values ?: emptyList())
                    }
                } else {
                    viewState.showMapPicker(getDestinationMapPoint(baseContentValues?.find { it.listType == OrderDistribsEnum.DESTINATION_ADDRESS_RADIUS.ordinal }?.name.orEmpty()))
                }
            }
        }
    }

    private fun loadFilterContentValues(listItem: OrderFilterDistrContentItemResponse) {
        // The same lookup as the distribution variant, but with filter types. Any type not listed
        // here opens nothing.
        val baseContentValues = interactor.contentItems?.find { it.type == listItem.type }?.values

        when (listItem.type) {
            OrderFiltersEnum.ORDER_DISTANCES.ordinal -> {
                if (!baseContentValues.isNullOrEmpty()) {
                    viewState.showContentValuesDialog(baseContentValues)
                } else {
                    viewState.showContentValuesDialog(listItem.values ?: emptyList())
                }
            }
            OrderFiltersEnum.CITY_COUNTRY_ORDERS_ENABLED.ordinal -> {
                if (!baseContentValues.isNullOrEmpty()) {
                    viewState.showContentValuesDialog(baseContentValues)
                } else {
                    viewState.showContentValuesDialog(getListContentCityCountry())
                }
            }
            OrderFiltersEnum.DEST_ZONES.ordinal, OrderFiltersEnum.SOURCE_ZONES.ordinal -> {
                if (!baseContentValues.isNullOrEmpty()) {
                    viewState.showContentValuesDialog(baseContentValues)
                } else {
                    disposeOnDestroy(
                        interactor.zonesList
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeBy(
                                onError = LogUtils::error,
                                onNext = { onLoadZonesContentValuesSuccess(it) }
                            )
                    )
                }
            }
            OrderFiltersEnum.SOURCE_PARKS.ordinal, OrderFiltersEnum.DEST_PARKS.ordinal -> {
                if (!baseContentValues.isNullOrEmpty()) {
                    viewState.showContentValuesDialog(baseContentValues)
                } else {
                    disposeOnDestroy(
                        interactor.parkingList
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeBy(
                                onError = LogUtils::error,
                                onNext = { onLoadParkingContentValuesSuccess(it) }
                            )
                    )
                }
            }
        }
    }

    private fun getZoneById(identity: String): String {
        // Identity "0" stands for "no zone" and gets a localized label; an identity missing from
        // the loaded zones gets an empty name.
        return if (identity == "0") context.getString(R.string.s_no_zone)
        else interactor.currentState.zones.find { it.identity == identity }?.name ?: ""
    }

    private fun getParkingById(identity: String): String {
        // The same rule for parks: "0" maps to the localized "no parks" label, and an unknown
        // identity maps to "".
        return if (identity == "0") context.getString(R.string.s_no_parks)
        else interactor.currentState.parks.find { it.identity == identity }?.name ?: ""
    }

    @VisibleForTesting
    internal fun onLoadZonesContentValuesSuccess(content: List<BaseContentValueResponse>) {
        // Each fetched zone is rebuilt with selected set from whether the current row's values
        // contain it. That test uses BaseContentValueResponse equality, so an entry marks as
        // selected only when it equals a stored one.
        val newList = content.map {
            BaseContentValueResponse(
                identity = it.identity,
                selected = interactor.currentContentItem?.values?.contains(it) ?: false,
                name = it.name
            )
        }
        viewState.showContentValuesDialog(newList)
    }

    @VisibleForTesting
    internal fun onLoadParkingContentValuesSuccess(content: List<BaseContentValueResponse>) {
        // The same marking for parks. With no current row or no stored values, every entry starts
        // unselected.
        val newList = content.map {
            BaseContentValueResponse(
                identity = it.identity,
                selected = interactor.currentContentItem?.values?.contains(it) ?: false,
                name = it.name
            )
        }
        viewState.showContentValuesDialog(newList)
    }

    private fun getListNameElement(): OrderFilterDistrContentItemResponse {
        // The synthetic name row is what getFilterName, setFilterItemName and getListItems
        // recognise by type -100. Its remoteId is the list id, or -1 for a new list.
        return OrderFilterDistrContentItemResponse(
            remoteId = interactor.currentListItem?.id ?: -1,
            type = -100,
            viewType = CollectionViewTypeEnum.EDIT_TEXT.ordinal,
            name = interactor.currentListItem?.name ?: ""
        )
    }

    private fun setDistribBaseContentName(item: OrderFilterDistrContentItemResponse) {
        // oldList is taken before any branch rewrites item.values, and only the zone and park
        // branch uses it.
        val oldList = item.values ?: emptyList()
        val isParksType =
            item.type == OrderDistribsEnum.DEST_PARKS.ordinal || item.type == OrderDistribsEnum.SOURCE_PARKS.ordinal
        val isZonesType =
            item.type == OrderDistribsEnum.DEST_ZONES.ordinal || item.type == OrderDistribsEnum.SOURCE_ZONES.ordinal

        when (item.type) {
            OrderDistribsEnum.MARKET_ORDER_CLASS.ordinal -> {
                // Names are copied by position from the default list, so that list must have at
                // least as many entries as item.values.
                val newList = getMarketOrderClassContent()
                if (!item.values.isNullOrEmpty()) {
                    for (index in item.values!!.indices) {
                        item.values!![index].name = newList[index].name
                    }
                }
            }
            OrderDistribsEnum.SOURCE_TIME_LIMIT.ordinal, OrderDistribsEnum.SOURCE_ADDRESS_RADIUS.ordinal -> {
                val availableValues = item.availableValues
                val baseContentValues = item.values

                // Names come from availableValues by position only when both lists have the same
                // size. Example: availableValues ["5","10"] and two values give names "5" and
                // "10"; with three values, each name becomes its own identity. If either list is
                // empty, nothing changes.
                if (availableValues?.isNotEmpty() == true && baseContentValues?.isNotEmpty() == true) {
                    if (availableValues.count() == baseContentValues.count()) {
                        for (index in baseContentValues.indices) {
                            baseContentValues[index].name = availableValues[index]
                        }
                    } else {
                        for (index in baseContentValues.indices) {
                            baseContentValues[index].name = baseContentValues[index].identity
                        }
                    }
                }
            }
            OrderDistribsEnum.CITY_COUNTRY_ORDERS.ordinal -> {
                // The same positional copy as market classes. The default list must be at least as
                // long as the stored values.
                val newList = getListContentCityCountry()
                if (!item.values.isNullOrEmpty()) {
                    for (index in item.values!!.indices) {
                        item.values!![index].name = newList[index].name
                    }
                }
            }
            else -> {
                if (isZonesType || isParksType) {
                    // Zone and park rows are replaced by the full catalog with the user's stored
                    // choices merged in.
                    item.values = getNewUserList(oldList, isParksType)
                }
            }
        }
    }

    @VisibleForTesting
    internal fun onFilterContentSuccess(content: List<OrderFilterDistrContentItemResponse>) {
        val listNameElement = getListNameElement()
        LogUtils.debug("onFilterContentSuccess success  $content")
        // The cast lets the name row be inserted into the same list object that setBaseContentName
        // relabelled in place.
        val newContent = setBaseContentName(content) as MutableList<OrderFilterDistrContentItemResponse>

        LogUtils.debug("onFilterContentSuccess newList  $newContent")

        val newList = arrayListOf<OrderFilterDistrContentItemResponse>()
        newContent.add(0, listNameElement)
        newList.addAll(newContent)
        LogUtils.debug("currentListItem $newList")

        // The interactor gets its own ArrayList, separate from the rendered one. The row objects
        // are shared, so later edits to a row's name or values are seen through both lists.
        val copyContentItems = arrayListOf<OrderFilterDistrContentItemResponse>()
        copyContentItems.addAll(newList)
        interactor.contentItems = copyContentItems
        viewState.renderFilterContent(newList)

        onFilterStateChange()
    }

    private fun getContentItemByType(type: Int): OrderFilterDistrContentItemResponse? {
        return interactor.contentItems?.find { it.type == type }
    }

    /**
     * Rows are changed in place, and the same list is returned. Rows with null or empty values are
     * skipped, so they keep whatever names they arrived with.
     */
    private fun setBaseContentName(content: List<OrderFilterDistrContentItemResponse>): List<OrderFilterDistrContentItemResponse> {
        if (content.isNotEmpty()) {
            for (item in content) {
                if (!item.values.isNullOrEmpty()) {
                    when (interactor.mode) {
                        FilterDistribWorkMode.FILTER -> setFilterBaseContentName(item)
                        FilterDistribWorkMode.DISTRIB -> setDistribBaseContentName(item)
                        else -> Unit
                    }
                }
            }
        }
        return content
    }

    private fun setFilterBaseContentName(item: OrderFilterDistrContentItemResponse) {
        // toList snapshots the values so the mismatch branch below can rebuild from them after
        // item.values is replaced.
        val oldList = item.values?.toList() ?: emptyList()
        val isParksType =
            item.type == OrderFiltersEnum.DEST_PARKS.ordinal || item.type == OrderFiltersEnum.SOURCE_PARKS.ordinal
        val isZonesType =
            item.type == OrderFiltersEnum.DEST_ZONES.ordinal || item.type == OrderFiltersEnum.SOURCE_ZONES.ordinal

        if (item.type == OrderFiltersEnum.CITY_COUNTRY_ORDERS_ENABLED.ordinal) {
            val newList = getListContentCityCountry()
            if (!item.values.isNullOrEmpty()) {
                for (index in item.values!!.indices) {
                    item.values!![index].name = newList[index].name
                }
            }
        } else {
            when {
                // Distances are relabelled only when availableValues is non-empty. Equal sizes
                // copy names by position in place. Otherwise the values are replaced by copies
                // named after their identity, so these entries are new objects, unlike the
                // distribution variant.
                item.type == OrderFiltersEnum.ORDER_DISTANCES.ordinal && !item.availableValues.isNullOrEmpty() -> {
                    val availableValues = item.availableValues
                    if (oldList.isNotEmpty() && availableValues != null) {
                        if (availableValues.count() == oldList.count()) {
                            for (index in item.values!!.indices) {
                                item.values!![index].name = availableValues[index]
                            }
                        } else {
                            item.values =
                                oldList.map { base -> base.copy(name = base.identity) }
                        }
                    }
                }
                isZonesType || isParksType -> {
                    item.values = getNewUserList(oldList, isParksType)
                }
            }
        }
    }

    private fun getNewUserList(
        userList: List<BaseContentValueResponse>,
        isParks: Boolean
    ): List<BaseContentValueResponse> {
        // The catalog from interactor state is the base, so catalog entries the user never stored
        // keep their catalog flags. Each stored value is applied through replace with an identity
        // predicate; its selected flag is carried over and its name is looked up again.
        return if (isParks) {
            var newList = interactor.state.parks.toList()
            for (item in userList) {
                newList = newList.replace({ park -> park.identity == item.identity }) { listItem ->
                    listItem.copy(
                        selected = item.selected,
                        name = getParkingById(item.identity)
                    )
                }
            }
            newList
        } else {
            var newList = interactor.state.zones.toList()
            for (item in userList) {
                newList = newList.replace({ zone -> zone.identity == item.identity }) { listItem ->
                    listItem.copy(
                        selected = item.selected,
                        name = getZoneById(item.identity)
                    )
                }
            }
            newList
        }
    }

    private fun getMarketOrderClassContent(): List<BaseContentValueResponse> {
        // Both default-list helpers build from the current row, which loadContentValues sets
        // before opening a dialog.
        return interactor.getMarketOrderClassContent(interactor.currentContentItem)
    }

    private fun getListContentCityCountry(): List<BaseContentValueResponse> {
        return interactor.getListContentCityCountry(interactor.currentContentItem)
    }

    private fun getFilterContentItems(item: OrderFilterDistrListItem?) {
        // The zone and park results are not used here. The flatMaps only order the requests so the
        // rows load after both lists have emitted, and each new zones emission starts the chain
        // again.
        disposeOnDestroy(
            interactor.zonesList
                .flatMap { interactor.parkingList }
                .flatMap { getContentItems(item) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = LogUtils::error,
                    onNext = { onFilterContentSuccess(it) }
                )
        )
    }

    private fun getContentItems(item: OrderFilterDistrListItem?): Observable<List<OrderFilterDistrContentItemResponse>> {
        return when (interactor.mode) {
            FilterDistribWorkMode.FILTER -> interactor.getFilterContentItems(item)
            FilterDistribWorkMode.DISTRIB -> interactor.getDistribContentItems(item)
            else -> Observable.error(Exception("work mode error"))
        }
    }

    private fun getUpdatedDistribsConfig(
        useDistribOrders: Boolean,
        driverUseOwnParams: Boolean,
        collectionId: Int,
        distribsSettings: DistribsSettingsEntity?
    ): DistribsSettingsEntity {
        // With no stored settings the id defaults to 1 and the version starts from 0.
        return DistribsSettingsEntity(
            id = distribsSettings?.id ?: 1,
            version = getUserVersion(distribsSettings?.version ?: 0),
            useDistribOrders = useDistribOrders,
            driverUseOwnParams = driverUseOwnParams,
            collectionId = collectionId
        )
    }

    // Next odd version number after the given one
    private fun getUserVersion(version: Int): Int {
        // Worked: 4 gives 5; 5 gives 7; 0 gives 1.
        val newVersion = version + 1
        return if (newVersion % 2 != 0) {
            newVersion
        } else {
            version + 2
        }
    }

    private fun loadCurrentDistribsSettings(): Observable<DistribsSettingsEntity> {
        // Reads the current list item at the moment the chain reaches this step, after save or
        // update has emitted.
        val currentCollection = interactor.currentListItem
        // Settings are loaded only for an enabled collection that is a user type, or a system type
        // the user may edit. Otherwise an empty entity lets the chain go on without a read.
        return if (currentCollection != null && currentCollection.enabled && (currentCollection.filterType.isUser() || currentCollection.filterType.isSystem() && currentCollection.canEditSystemFilter)) {
            interactor.loadCurrentDistribsSettings()
        } else {
            Observable.just(DistribsSettingsEntity.empty)
        }
    }

    private fun saveCurrentVersion(distribsSettings: DistribsSettingsEntity?): Observable<Int> {
        val currentCollection = interactor.currentListItem
        // The same guard as loadCurrentDistribsSettings. A passing collection has settings written
        // with both flags true, collection id 0 and a new odd version; otherwise 0 is emitted and
        // nothing is written.
        return if (currentCollection != null && currentCollection.enabled && (currentCollection.filterType.isUser() || (currentCollection.filterType.isSystem() && currentCollection.canEditSystemFilter))) {
            interactor.saveCurrentVersion(
                getUpdatedDistribsConfig(
                    true,
                    true,
                    0,
                    distribsSettings
                )
            )
        } else {
            Observable.just(0)
        }
    }

    private fun onEnabledItemChanged(list: List<OrderFilterDistrContentItemResponse>) {
        val currentCollection = interactor.currentListItem
        // Nothing is sent for an empty row list, for a missing or disabled collection, or in
        // FILTER mode. Parameters go out only for a user type, or a system type the user may edit.
        if (list.isNotEmpty() && currentCollection != null && currentCollection.enabled) {
            if (interactor.mode == FilterDistribWorkMode.DISTRIB && (currentCollection.filterType.isUser() || (currentCollection.filterType.isSystem() && currentCollection.canEditSystemFilter))) {
                // The version comes from the interactor's cached settings and falls back to 0; a
                // missing remote id is sent as 0.
                val version = interactor.distribsSettingsEntity?.version ?: 0
                LogUtils.debug("useDistribOrdersParams VERSION = $version")
                interactor.sendDistribOrdersParams(version, currentCollection.remoteId ?: 0)
                interactor.sendOrderDistrib(list)
            }
        }
    }
}

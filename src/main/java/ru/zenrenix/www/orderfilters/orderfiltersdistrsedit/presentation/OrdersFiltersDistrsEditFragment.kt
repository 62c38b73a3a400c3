/*
 * Drives a screen that creates or edits one order filter or distribution entry. It passes the
 * entry and work mode from its arguments to the presenter, then shows the entry's content items in
 * a list with several row types. Row clicks update presenter state. Select and address rows ask
 * the presenter to load values, and those values come back through showContentValuesDialog. The
 * bottom sheet returns its choice as a JSON fragment result, which goes back to the presenter. A
 * map picker launched through showMapPicker returns its point to presenter.onSelectAddress. Saving
 * posts a fragment result under EDIT_REQUEST_CODE and then navigates back.
 */
package ru.zenrenix.www.orderfilters.orderfiltersdistrsedit.presentation

import android.app.Activity.RESULT_OK
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import dagger.hilt.android.AndroidEntryPoint
import ru.zenrenix.www.core.presentation.BaseFragment
import javax.inject.Inject
import ru.zenrenix.www.core.data.orderfiltersdistrs.BaseContentValueResponse
import ru.zenrenix.www.core.data.orderfiltersdistrs.CollectionType
import ru.zenrenix.www.core.data.orderfiltersdistrs.CollectionViewTypeEnum
import ru.zenrenix.www.core.data.orderfiltersdistrs.OrderFilterDistrContentItemResponse
import ru.zenrenix.www.core.data.orderfiltersdistrs.OrderFilterDistrListItem
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.domain.map.MapPoint
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder
import ru.zenrenix.www.core.presentation.listadapter.MultiHolderAdapter
import ru.zenrenix.www.core.presentation.map.MapNavigatorDelegate
import ru.zenrenix.www.core.presentation.map.MapPointParcelable
import ru.zenrenix.www.core.presentation.utils.unsafeLazy
import ru.zenrenix.www.orderfilters.R
import ru.zenrenix.www.orderfilters.databinding.FragmentOrdersFiltersEditBinding
import ru.zenrenix.www.orderfilters.orderfiltersdistrscontrol.presentation.OrderFiltersDistrsControlBottomSheetDialogFragment
import ru.zenrenix.www.orderfilters.orderfiltersdistrsedit.domain.OrderFiltersDistrsEditState
import ru.zenrenix.www.orderfilters.orderfiltersdistrsedit.presentation.adapter.OrderFilterEdItTextViewHolderCreator
import ru.zenrenix.www.orderfilters.orderfiltersdistrsedit.presentation.adapter.OrderFilterSelectViewHolderCreator
import ru.zenrenix.www.orderfilters.orderfiltersdistrsedit.presentation.adapter.OrderFilterSelectWithDescriptionViewHolderCreator
import ru.zenrenix.www.orderfilters.orderfiltersdistrsedit.presentation.adapter.OrderFilterSwitchViewHolderCreator
import ru.zenrenix.www.orderfilters.orderfiltersdistrsitemscontent.presentation.OrderFiltersDistrsContentBottomSheetDialogFragment
import ru.zenrenix.www.orderfilters.orderfiltersdistrslists.domain.FilterDistribWorkMode

/**
 * Acts as the presenter's view; the generated Hilt base is typed by the view binding, domain
 * state, parcelable state and presenter.
 */
@AndroidEntryPoint(BaseFragment::class)
internal class OrdersFiltersDistrsEditFragment : Hilt_OrdersFiltersDistrsEditFragment<FragmentOrdersFiltersEditBinding, OrderFiltersDistrsEditState,
        OrderFiltersDistrsEditParcelableState, OrderFiltersDistrsEditPresenter>(), OrderFiltersDistrsEditView {
    /**
     * Set to true only by select and address row clicks, and cleared when a dialog opens, so each
     * click opens at most one values dialog and values that arrive with no pending click are
     * ignored.
     */
    private var canOpenContentDialog = false

    @Inject
    lateinit var mapNavigator: MapNavigatorDelegate

    /**
     * Registered as a property initializer because the Activity Result API requires registration
     * before the fragment is started; results other than RESULT_OK, such as a cancelled picker,
     * are ignored.
     */
    private val mapPointPickerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
        if (activityResult.resultCode == RESULT_OK) {
            val mapPoint = activityResult.data?.extras?.getParcelable<MapPointParcelable>(RESULT_MAP_POINT)
            if (mapPoint != null) {
                presenter.onSelectAddress(mapPoint.address, mapPoint.latitude, mapPoint.longitude)
            } else {
                // An OK result that carries no map point under RESULT_MAP_POINT is treated as a
                // broken contract and throws.
                throw IllegalStateException("Get map point exception")
            }
        }
    }

    /**
     * Lazy because building the adapter needs requireContext() and the presenter, which are not
     * ready at construction. Each creator is keyed by its CollectionViewTypeEnum ordinal. The
     * editable flag from isUserTypeListItem is read once, on first access, so later changes to
     * currentListItem do not reach the creators.
     */
    private val contentAdapter by unsafeLazy {
        MultiHolderAdapter<OrderFilterDistrContentItemResponse,
                BaseViewHolder<OrderFilterDistrContentItemResponse>>().apply {
            registerViewHolderCreators(
                OrderFilterSwitchViewHolderCreator(
                    CollectionViewTypeEnum.SWITCH.ordinal,
                    this@OrdersFiltersDistrsEditFragment::onSwitchItemClick,
                    isUserTypeListItem(presenter.currentListItem)
                ),
                OrderFilterSelectViewHolderCreator(
                    CollectionViewTypeEnum.SELECT.ordinal,
                    this@OrdersFiltersDistrsEditFragment::onEnumClickListener,
                    isUserTypeListItem(presenter.currentListItem)
                ),
                OrderFilterSelectWithDescriptionViewHolderCreator(
                    CollectionViewTypeEnum.SELECT_DESCRIPTION.ordinal,
                    this@OrdersFiltersDistrsEditFragment::onAddressClickListener,
                    isUserTypeListItem(presenter.currentListItem)
                ),
                OrderFilterEdItTextViewHolderCreator(
                    CollectionViewTypeEnum.EDIT_TEXT.ordinal,
                    this@OrdersFiltersDistrsEditFragment::onNameChangeListener,
                    requireContext(),
                    if (presenter.mode == FilterDistribWorkMode.DISTRIB) {
                        // The name field's hint depends on the mode: DISTRIB uses the distribution
                        // text, and every other mode uses the filter text.
                        R.string.frament_filters_distrib_set_name
                    } else {
                        R.string.frament_filters_filters_set_name
                    },
                    isUserTypeListItem(presenter.currentListItem)
                )
            )
        }
    }

    override fun inflateBinding(container: ViewGroup?) = FragmentOrdersFiltersEditBinding.inflate(layoutInflater, container, false)

    /**
     * Order matters: checkMode throws before any setup; setMode and setCurrentItem fill the
     * presenter only where it holds no value yet; the toolbar, button and invalid banner then read
     * currentListItem, so it must already be set.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        checkMode()
        setMode()
        setCurrentItem()
        showInvalidGroup(isInvalid(), showNeedToFillSystemFilter())
        setupToolbar()
        setupActionButton()
        setupAddToMenuButton()
        setupResultListeners()
    }

    /**
     * The adapter and layout manager are attached again on every render. A null itemAnimator
     * removes change animations. notifyDataSetChanged after submitList makes every row rebind,
     * whatever submitList finds changed.
     */
    override fun renderFilterContent(items: List<OrderFilterDistrContentItemResponse>) {
        binding.ordersFilterContent.apply {
            adapter = contentAdapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            itemAnimator = null
            visibility = View.VISIBLE
        }
        LogUtils.debug("renderFilterContent $items")
        contentAdapter.submitList(items)
        contentAdapter.notifyDataSetChanged()
    }

    override fun showContentValuesDialog(items: List<BaseContentValueResponse>) {
        LogUtils.debug("showContentValuesDialog $items")
        // The flag is cleared before the dialog is built, so a second delivery of values does not
        // open a second sheet.
        if (canOpenContentDialog) {
            canOpenContentDialog = false
            // Values are editable for editable items, new filters and user filters
            OrderFiltersDistrsContentBottomSheetDialogFragment.newInstance(
                ORDERS_FILTERS_CONTENT_REQUEST,
                items,
                presenter.currentContentItem?.name ?: "",
                presenter.getListContentSelectionMode(),
                presenter.currentContentItem?.canEdit == true ||
                        presenter.currentListItem == null ||
                        presenter.currentListItem?.filterType == CollectionType.USER,
                {}
            ).show(parentFragmentManager, OrderFiltersDistrsControlBottomSheetDialogFragment::class.simpleName)
        }
    }

    /**
     * Updates are skipped for an empty list or a null position. notifyItemChanged runs in the
     * commit callback, so the position refers to the list that was actually applied.
     */
    override fun updateContentListItem(items: List<OrderFilterDistrContentItemResponse>, position: Int?) {
        if (items.isNotEmpty() && position != null) {
            contentAdapter.submitList(items) {
                LogUtils.debug("filterDescription address updateContentListItem ${contentAdapter.currentList}")
                contentAdapter.notifyItemChanged(position)
            }
        }
    }

    override fun setActionButtonState(enabled: Boolean) {
        binding.ordersFilterActionBtn.isEnabled = enabled
    }

    /**
     * The result is posted before going back so the previous screen's listener receives it when it
     * resumes.
     */
    override fun onFilterListItemSave() {
        sendResult()
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    override fun showMapPicker(point: MapPoint?) {
        mapNavigator.showMapPointPicker(
            context = requireContext(),
            hint = getString(R.string.destination_address),
            initPoint = point?.let { MapPointParcelable.from(it) },
            resultLauncher = mapPointPickerLauncher
        )
    }

    /**
     * Copies the toggled use flag onto the first presenter content item with the same type,
     * matched by type and not by identity. If contentItems is null or has no match, only
     * currentContentItem changes before onFilterStateChange runs.
     */
    internal fun onSwitchItemClick(listItem: OrderFilterDistrContentItemResponse) {
        presenter.currentContentItem = listItem
        presenter.contentItems?.firstOrNull { it.type == listItem.type }?.use = listItem.use
        presenter.onFilterStateChange()
    }

    /**
     * Keeps the clicked row as currentContentItem so the dialog can use its name and edit rights
     * once values arrive.
     */
    internal fun onEnumClickListener(listItem: OrderFilterDistrContentItemResponse) {
        LogUtils.debug("onEnumClickListener $listItem")
        presenter.currentContentItem = listItem
        canOpenContentDialog = true
        presenter.loadContentValues(listItem)
    }

    internal fun onAddressClickListener(listItem: OrderFilterDistrContentItemResponse) {
        presenter.currentContentItem = listItem
        canOpenContentDialog = true
        presenter.loadContentValues(listItem)
    }

    /**
     * A null name is sent to the presenter as an empty string.
     */
    internal fun onNameChangeListener(listItem: OrderFilterDistrContentItemResponse) {
        presenter.setFilterItemName(listItem.name.orEmpty())
    }

    /**
     * The request key matches the one given to the bottom sheet in showContentValuesDialog. A
     * bundle without the ORDER_FILTER_CONTENT_DIALOG string is ignored.
     */
    private fun setupResultListeners() {
        setFragmentResultListener(ORDERS_FILTERS_CONTENT_REQUEST) { _, bundle ->
            val jsonData = bundle.getString("ORDER_FILTER_CONTENT_DIALOG")
            if (jsonData != null) {
                presenter.handleContentDialogResult(jsonData)
            }
        }
    }

    private fun sendResult() {
        // EDIT_RESULT is always true, so a listener learns only that a save happened.
        setFragmentResult(EDIT_REQUEST_CODE, bundleOf(EDIT_RESULT to true))
    }

    /**
     * The argument value is used only when the presenter holds no item, so presenter state that
     * already exists wins. A missing ORDER_FILTER argument parses to null, and null is treated as
     * a new entry.
     */
    private fun setCurrentItem() {
        if (presenter.currentListItem == null) {
            presenter.currentListItem = filter
        }
    }

    /**
     * NONE is rejected outright, because the rest of the screen branches on a real mode.
     */
    private fun checkMode() {
        if (workMode == FilterDistribWorkMode.NONE) {
            throw IllegalArgumentException("WORK_MODE_ERROR")
        }
    }

    private fun setMode() {
        if (presenter.mode == FilterDistribWorkMode.NONE) {
            presenter.mode = workMode
        }
    }

    private fun setupToolbar() {
        binding.toolbarFilter.setNavigationOnClickListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
        if (presenter.currentListItem == null) {
            binding.toolbarFilter.setTitle(R.string.order_filters_title_new)
        } else {
            // currentListItem is known to be non-null in this branch because of the check above.
            binding.toolbarFilter.setTitle(presenter.currentListItem!!.name)
        }
    }

    /**
     * The button label is "add" for a new entry (null item) and "save" for an existing one. The
     * click is always delegated to the presenter.
     */
    private fun setupActionButton() {
        when (presenter.currentListItem) {
            null -> binding.ordersFilterActionBtn.text = getText(R.string.order_filters_add_item_title)
            else -> binding.ordersFilterActionBtn.text =
                getText(R.string.order_filters_save_curent_item_btn)
        }
        binding.ordersFilterActionBtn.setOnClickListener {
            presenter.onFilterListItemSaveSuccess()
        }
    }

    /**
     * The row is visible only in DISTRIB mode. The listener is removed before isChecked is set, so
     * the initial value, which defaults to true for a new entry, does not call onAddToMenuClick.
     */
    private fun setupAddToMenuButton() {
        binding.switchAddToMenu.apply {
            root.isVisible = workMode == FilterDistribWorkMode.DISTRIB
            filterName.text = getString(R.string.filter_need_add_to_menu)
            switchDivider.visibility = View.GONE
            filterSwitch.visibility = View.VISIBLE
            filterSwitch.setOnCheckedChangeListener(null)
            filterSwitch.isChecked = presenter.currentListItem?.isAddedToMenu ?: true
            filterSwitch.setOnCheckedChangeListener { _, isChecked ->
                filter?.filterType?.let {
                    if (it.isSystem()) {
                        binding.ordersFilterActionBtn.isEnabled = true
                    }
                }
                presenter.onAddToMenuClick(isChecked)
            }
        }
    }

    /**
     * Example: null gives true (a new entry), a USER entry gives true, and any other filterType
     * gives false.
     */
    private fun isUserTypeListItem(listItem: OrderFilterDistrListItem?) =
        listItem == null || listItem.filterType == CollectionType.USER

    /**
     * Gson reads the ORDER_FILTER JSON argument; a missing string yields null.
     */
    private val filter by unsafeLazy {
        val orderFilterJson = arguments?.getString("ORDER_FILTER")
        val listType = object : TypeToken<OrderFilterDistrListItem>() {}.type
        Gson().fromJson<OrderFilterDistrListItem>(orderFilterJson, listType)
    }
    private val workMode by unsafeLazy {
        // Bundle.getInt returns 0 when the key is missing, so the fallback of 2 applies only when
        // there is no arguments bundle at all.
        FilterDistribWorkMode.fromInt(arguments?.getInt("WORK_MODE") ?: 2)
    }

    /**
     * The icon, background and message share one visibility. The need-to-fill text takes
     * precedence: show=true with showNeedToFill=true displays the need-to-fill message.
     */
    private fun showInvalidGroup(show: Boolean, showNeedToFill: Boolean) {
        binding.apply {
            filterItemInvalidIcon.isVisible = show || showNeedToFill
            filterItemInvalidBackground.isVisible = show || showNeedToFill
            filterItemInvalidMsg.isVisible = show || showNeedToFill
            filterItemInvalidMsg.text = if (showNeedToFill) {
                getText(R.string.filter_item_need_to_fill_msg)
            } else if (show) {
                getText(R.string.filter_item_invalid_msg)
            } else {
                ""
            }
        }
    }

    /**
     * A null current item counts as valid.
     */
    private fun isInvalid() = presenter.currentListItem?.invalid == true

    /**
     * True only for an existing system-type entry that allows editing and still has unfilled
     * editable filters; a null item gives false.
     */
    private fun showNeedToFillSystemFilter(): Boolean {
        presenter.currentListItem?.let { item ->
            return item.filterType.isSystem() && item.canEditSystemFilter && !item.allEditableFiltersAreFilled
        }
        return false
    }

    /**
     * Only the content request key is private. RESULT_MAP_POINT is the extra the launcher reads,
     * and EDIT_REQUEST_CODE and EDIT_RESULT form the result that sendResult posts.
     */
    companion object {
        private const val ORDERS_FILTERS_CONTENT_REQUEST = "ORDERS_FILTERS_CONTENT_REQUEST"
        const val RESULT_MAP_POINT = "RESULT_MAP_POINT"
        const val EDIT_REQUEST_CODE = "EDIT_REQUEST_CODE"
        const val EDIT_RESULT = "EDIT_RESULT"
    }
}

/*
 * Shows the stored order filters or distributions in one list and routes every action through the
 * presenter. The presenter answers through the view methods here. Tapping a row stores it as the
 * current item and opens an action sheet, whose chosen action comes back as a fragment result and
 * goes to the presenter. A result from the edit screen, or the save notice, makes the presenter
 * reload the list. renderGroups switches the screen between three display states: the list, an
 * empty message and a disabled-distribution group.
 */
package ru.zenrenix.www.orderfilters.orderfiltersdistrslists.presentation

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import dagger.hilt.android.AndroidEntryPoint
import ru.zenrenix.www.core.data.orderfiltersdistrs.CollectionType
import ru.zenrenix.www.core.data.orderfiltersdistrs.OrderFilterDistrListItem
import ru.zenrenix.www.core.presentation.BaseFragment
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolderCreator
import ru.zenrenix.www.core.presentation.listadapter.MultiHolderAdapter
import ru.zenrenix.www.core.presentation.utils.unsafeLazy
import ru.zenrenix.www.orderfilters.R
import ru.zenrenix.www.orderfilters.databinding.FragmentOrderFiltersBinding
import ru.zenrenix.www.orderfilters.orderfiltersdistrscontrol.presentation.OrderFiltersDistrsControlBottomSheetDialogFragment
import ru.zenrenix.www.orderfilters.orderfiltersdistrsedit.presentation.OrdersFiltersDistrsEditFragment
import ru.zenrenix.www.orderfilters.orderfiltersdistrslists.domain.FilterDistribWorkMode
import ru.zenrenix.www.orderfilters.orderfiltersdistrslists.domain.OrderFiltersDistrsState
import ru.zenrenix.www.orderfilters.orderfiltersdistrslists.presentation.adapter.OrderFilterViewHolder

/**
 * The driver's order filters (WORK_MODE 0) or distributions (WORK_MODE 1): a tap on a row offers
 * its actions, the add button opens the edit screen for a new one.
 */
@AndroidEntryPoint(BaseFragment::class)
class OrderFiltersDistrsDistrsFragment : Hilt_OrderFiltersDistrsDistrsFragment<FragmentOrderFiltersBinding, OrderFiltersDistrsState,
        OrderFiltersDistrsParcelableState, OrderFiltersDistrsPresenter>(), OrderFiltersDistrsView {

    /**
     * A missing arguments bundle falls back to 0, and a bundle without the key also gives 0 from
     * getInt.
     */
    private val workMode by unsafeLazy { FilterDistribWorkMode.fromInt(arguments?.getInt("WORK_MODE") ?: 0) }

    /**
     * The only creator uses type 0, which toListItem gives every stored row. canTurnOffDistrib is
     * asked each time a holder is created, so holders built before and after its answer changes
     * can differ.
     */
    private val filtersAdapter by unsafeLazy {
        MultiHolderAdapter<OrderFilterDistrListItem, BaseViewHolder<OrderFilterDistrListItem>>().apply {
            registerViewHolderCreators(object : BaseViewHolderCreator<OrderFilterDistrListItem,
                    BaseViewHolder<OrderFilterDistrListItem>>(0, R.layout.item_order_filter) {
                override fun createViewHolder(itemView: View) =
                    OrderFilterViewHolder(itemView, ::onFilterClick, presenter.canTurnOffDistrib())
            })
        }
    }

    override fun inflateBinding(container: ViewGroup?) = FragmentOrderFiltersBinding.inflate(layoutInflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The mode is set before the presenter first attaches and loads the list.
        if (presenter.getMode() == FilterDistribWorkMode.NONE) {
            // Only a NONE mode is replaced, so after recreation the presenter keeps the mode it
            // already holds.
            presenter.setMode(workMode)
        }
        super.onViewCreated(view, savedInstanceState)
        binding.toolbarFilters.setTitle(if (workMode == FilterDistribWorkMode.DISTRIB) R.string.distrib else R.string.order_filters_title)
        // Back goes through the activity's dispatcher so any registered back callbacks run first.
        binding.toolbarFilters.setNavigationOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        binding.ordersFiltersList.layoutManager = LinearLayoutManager(requireContext())
        binding.ordersFiltersList.adapter = filtersAdapter
        binding.ordersFiltersAddBtn.setOnClickListener { openFilterItemEditContent(null) }
        binding.ordersFiltersEnableDefaultBtn.setOnClickListener { presenter.onEnableDefaultDistrib() }

        // The sheet sends a single Int action under its RESULT_ACTION key; getInt gives 0 if the
        // key is absent.
        setFragmentResultListener(CONTROL_REQUEST) { _, bundle ->
            presenter.handleListItemDialogResult(bundle.getInt(OrderFiltersDistrsControlBottomSheetDialogFragment.RESULT_ACTION))
        }
        // Any result from the edit screen, whatever its bundle holds, triggers a reload.
        setFragmentResultListener(OrdersFiltersDistrsEditFragment.EDIT_REQUEST_CODE) { _, _ ->
            presenter.getFilterListItems()
        }
    }

    override fun setActionButtonState(isVisible: Boolean, isEnabled: Boolean) {
        binding.ordersFiltersAddBtn.isVisible = isVisible
        binding.ordersFiltersAddBtn.isEnabled = isEnabled
    }

    /**
     * Also empties the adapter, so stale rows do not appear if the list is shown again.
     */
    override fun renderEmptyFilterList() {
        renderGroups(empty = true)
        filtersAdapter.submitList(emptyList())
    }

    override fun renderFilters(filters: List<OrderFilterDistrListItem>) {
        // With both defaults false, only the list is visible.
        renderGroups()
        filtersAdapter.submitList(filters)
        // Rows are rebound in place, as their enabled state changes without a new item.
        filtersAdapter.notifyDataSetChanged()
    }

    /**
     * Unlike the empty case, the adapter's contents are left as they were; only visibility
     * changes.
     */
    override fun renderDisabledDistribState() {
        renderGroups(disabled = true)
    }

    override fun openFilterItemEditContent(item: OrderFilterDistrListItem?) {
        // The edit screen reads the collection back from JSON; none means a new one.
        NavHostFragment.findNavController(this).navigate(
            R.id.filtersFragmentEdit,
            bundleOf("ORDER_FILTER" to item?.let { Gson().toJson(it) }, "WORK_MODE" to workMode.ordinal)
        )
    }

    override fun openFilterItemViewContent(item: OrderFilterDistrListItem?) {
        // A system collection opens on the same screen, locked for all but its editable rows.
        openFilterItemEditContent(item)
    }

    /**
     * Reloads through the presenter instead of editing the adapter directly.
     */
    override fun onFilterListItemSave() {
        presenter.getFilterListItems()
    }

    /**
     * Example: empty = true shows the message and hides the disabled group and the list. Both
     * false show only the list. Both true show both groups and hide the list.
     */
    private fun renderGroups(empty: Boolean = false, disabled: Boolean = false) {
        binding.ordersFiltersEmptyMsg.isVisible = empty
        binding.ordersFiltersDisabledGroup.isVisible = disabled
        binding.ordersFiltersList.isVisible = !empty && !disabled
    }

    private fun onFilterClick(item: OrderFilterDistrListItem) {
        // Stored first, because the sheet's result carries only an action, not which row it was
        // for.
        presenter.setCurrentListItem(item)
        // A USER row is always editable, and a system row only when canEditSystemFilter is set.
        // Because canView requires not editable, edit and view are never offered together. Remove
        // is offered only for USER rows.
        val editable = item.filterType == CollectionType.USER || (item.filterType.isSystem() && item.canEditSystemFilter)
        OrderFiltersDistrsControlBottomSheetDialogFragment.newInstance(
            requestKey = CONTROL_REQUEST,
            title = item.name,
            isEnabled = item.enabled,
            // The default distribution stays on while distribution cannot be turned off.
            canChangeState = !(item.filterType == CollectionType.DEFAULT && item.enabled && !presenter.canTurnOffDistrib()),
            canEdit = editable,
            canView = !editable && item.filterType.isSystem(),
            canRemove = item.filterType == CollectionType.USER
        ).show(parentFragmentManager, OrderFiltersDistrsControlBottomSheetDialogFragment::class.simpleName)
    }

    companion object {
        /**
         * The same key is given to the sheet as its request key and to the result listener.
         */
        private const val CONTROL_REQUEST = "ORDER_FILTERS_CONTROL_REQUEST"
    }
}

/*
 * Android fragment that shows an account's operations. It pairs an account picker with filter,
 * sort and date chips and a list of operations. On phones the picker is a horizontal snapping
 * pager, and on tablets it is a toolbar spinner. User actions go to the presenter, and the
 * presenter drives the screen back through the OperationsView render and show methods. Dialog
 * results come back through fragment result listeners registered in onCreate, keyed by the same
 * request codes that the show methods pass. The adapters, snap helper and scroll listener live as
 * long as the fragment, so onDestroyView must detach them from each view before it is dropped.
 */
package ru.zenrenix.www.account.operations.presentation

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import dagger.hilt.android.AndroidEntryPoint
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import ru.zenrenix.www.account.R
import ru.zenrenix.www.account.core.presentation.adapter.AccountItem
import ru.zenrenix.www.account.core.presentation.adapter.AccountViewHolder
import ru.zenrenix.www.account.core.presentation.adapter.AccountViewHolderCreator
import ru.zenrenix.www.account.core.presentation.adapter.TopBorderViewHolderCreator
import ru.zenrenix.www.account.databinding.FragmentOperationsBinding
import ru.zenrenix.www.account.operations.domain.OperationSort
import ru.zenrenix.www.account.operations.domain.OperationTypeFilter
import ru.zenrenix.www.account.operations.domain.OperationsState
import ru.zenrenix.www.account.operations.presentation.adapter.OperationBottomBorderViewHolderCreator
import ru.zenrenix.www.account.operations.presentation.adapter.OperationDateViewHolderCreator
import ru.zenrenix.www.account.operations.presentation.adapter.OperationDividerViewHolderCreator
import ru.zenrenix.www.account.operations.presentation.adapter.OperationViewHolderCreator
import ru.zenrenix.www.core.presentation.BaseFragment
import ru.zenrenix.www.core.presentation.extensions.setThrottleClickListener
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder
import ru.zenrenix.www.core.presentation.listadapter.MultiHolderAdapter
import ru.zenrenix.www.core.presentation.recyclerview.DotsDecoration
import ru.zenrenix.www.core.presentation.recyclerview.SnapHelperOnScrollListener
import ru.zenrenix.www.core.presentation.utils.unsafeLazy
import ru.zenrenix.www.core.presentation.view.ToolbarSpinnerItem

@AndroidEntryPoint(BaseFragment::class)
class OperationsFragment :
    Hilt_OperationsFragment<FragmentOperationsBinding, OperationsState, OperationsParcelableState, OperationsPresenter>(),
    OperationsView {

    /**
     * Created on first access and kept across view recreation, so onViewCreated reattaches the
     * same instance and onDestroyView only unsets it.
     */
    private val accountAdapter by unsafeLazy {
        MultiHolderAdapter<AccountItem, AccountViewHolder>().apply {
            registerViewHolderCreators(AccountViewHolderCreator())
        }
    }

    /**
     * The bound reference presenter::onOperationClick reads presenter only when this lazy block
     * first runs, which is in onViewCreated, not at construction.
     */
    private val adapter by unsafeLazy {
        MultiHolderAdapter<BaseListItem, BaseViewHolder<BaseListItem>>().apply {
            registerViewHolderCreators(
                OperationDateViewHolderCreator(),
                OperationViewHolderCreator(presenter::onOperationClick),
                TopBorderViewHolderCreator(),
                OperationBottomBorderViewHolderCreator(),
                OperationDividerViewHolderCreator()
            )
        }
    }

    /**
     * Zero-padded day and month, then a four-digit year, all dot-separated.
     */
    private val chipDateFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("dd.MM.yyyy")

    /**
     * Lazy because requireContext throws until the fragment is attached.
     */
    private val dotsDecoration by unsafeLazy { DotsDecoration(requireContext()) }

    /**
     * Kept in fields so onDestroyView can detach the exact instances attached in onViewCreated.
     */
    private val pagerSnapHelper = PagerSnapHelper()
    /**
     * Maps the snapped page position to an account id through accountAdapter, so the position must
     * index the list currently submitted there.
     */
    private val snapOnScrollListener =
        SnapHelperOnScrollListener(pagerSnapHelper) { position ->
            val accountId = accountAdapter.getItemByPosition(position).id
            presenter.onAccountChanged(accountId)
        }

    override fun inflateBinding(container: ViewGroup?): FragmentOperationsBinding =
        FragmentOperationsBinding.inflate(layoutInflater, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The key must match the requestCode used in showCalendarDialog, and a missing or
        // non-LocalDate result is ignored.
        setFragmentResultListener("CALENDAR_REQUEST_CODE") { _, bundle ->
            (bundle["DIALOG_RESULT"] as? LocalDate)?.let { presenter.onDateDialogResult(it) }
        }
        // A result is forwarded only when both the filter and the sort are present, and otherwise
        // the whole result is dropped.
        setFragmentResultListener("FILTER_AND_SORT_REQUEST_CODE") { _, bundle ->
            val resultOperationTypeFilter =
                bundle["RESULT_OPERATION_TYPE_FILTER"] as? OperationTypeFilter
            val resultOperationSort = bundle["RESULT_OPERATION_SORT"] as? OperationSort
            if (resultOperationTypeFilter != null && resultOperationSort != null) {
                presenter.onFilterDialogResult(resultOperationTypeFilter, resultOperationSort)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbarSpinner.apply {
            setNavigationOnClickListener {
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
            // On phones the toolbar shows a fixed title and hides the spinner, while on tablets
            // the spinner replaces the title.
            if (!resources.getBoolean(R.bool.isTablet)) {
                setTitle(R.string.detail)
            }
            setSpinnerVisible(resources.getBoolean(R.bool.isTablet))
            setSpinnerItemSelectListener { presenter.onAccountSelected(it) }
        }

        // The safe call skips the pager set-up in layouts whose binding lacks this view.
        binding.recyclerViewAccounts?.apply {
            this.adapter = accountAdapter
            itemAnimator = null
            layoutManager = LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false)
            // The snap helper makes each swipe settle on exactly one account page, which the
            // scroll listener then reports.
            pagerSnapHelper.attachToRecyclerView(this)
            addOnScrollListener(snapOnScrollListener)
            // Restore the last snapped account once the list has been laid out
            postDelayed({ scrollToPosition(snapOnScrollListener.lastPosition) }, 100)
        }

        binding.operationChips.apply {
            chipMenu.setThrottleClickListener(action = presenter::onFilterAndSortClick)
            chipDate.setThrottleClickListener(action = presenter::onDateClick)
            // Closing the order chip first brings back the date and menu chips, then clears the
            // order id before the presenter resets filters and sort.
            chipOrder.setOnCloseIconClickListener {
                chipOrder.isVisible = false
                chipDate.isVisible = true
                chipMenu.isVisible = true
                presenter.clearCurrentOrderId()
                presenter.onResetFiltersAndSortClick()
            }
        }

        // This is the second chip set, and renderChipResetToDefault swaps it in place of
        // operationChips. Its type and sort chips open the same dialog as the menu chip.
        binding.operationChipsScrolled.apply {
            chipMenu.setThrottleClickListener(action = presenter::onFilterAndSortClick)
            chipResetToDefault.setThrottleClickListener(action = presenter::onResetFiltersAndSortClick)
            chipDate.setThrottleClickListener(action = presenter::onDateClick)
            chipOperationType.setThrottleClickListener(action = presenter::onFilterAndSortClick)
            chipSortType.setThrottleClickListener(action = presenter::onFilterAndSortClick)
        }

        binding.recyclerView.apply {
            this.adapter = this@OperationsFragment.adapter
            itemAnimator = null
        }
    }

    /**
     * The views are released while the binding is still reachable, and only then is super called.
     * Attaching the snap helper to null removes its listeners so it can attach to the next view.
     */
    override fun onDestroyView() {
        binding.recyclerViewAccounts?.adapter = null

        binding.recyclerViewAccounts?.removeOnScrollListener(snapOnScrollListener)
        pagerSnapHelper.attachToRecyclerView(null)

        binding.recyclerView.adapter = null

        super.onDestroyView()
    }

    /**
     * Tablets build spinner items from the list, while phones submit the list to the pager
     * adapter. The value uses the default locale, so a sum of 1234.5 with currency RUB becomes
     * 1234.50 RUB, or 1234,50 RUB where the comma is the decimal separator.
     */
    override fun renderAccounts(list: List<AccountItem>, position: Int) {
        if (resources.getBoolean(R.bool.isTablet)) {
            val spinnerItems = ArrayList<ToolbarSpinnerItem>(list.size)
            list.forEach { item ->
                spinnerItems.add(
                    ToolbarSpinnerItem(
                        id = item.id,
                        title = if (item.isMain) getString(R.string.s_main_account) else item.name,
                        value = "${"%.2f".format(item.sum)} ${item.currency}"
                    )
                )
            }
            binding.toolbarSpinner.apply {
                // With a single account the spinner is disabled and drawn without the arrow
                // background.
                setSpinnerEnabled(list.size > 1)
                setSpinnerItems(spinnerItems)
                setSpinnerBackground(
                    if (list.size > 1) R.drawable.toolbar_spinner_with_arrow_background
                    else R.drawable.toolbar_spinner_background
                )
                setSelection(position)
            }
        } else {
            binding.recyclerViewAccounts?.apply {
                // Removing the decoration first keeps repeated renders from adding it twice, and
                // the dots appear only when there is more than one account.
                removeItemDecoration(dotsDecoration)
                if (list.size > 1) {
                    addItemDecoration(dotsDecoration)
                }
            }
            // Scrolling runs in the commit callback so that position refers to the newly submitted
            // list rather than the previous one.
            accountAdapter.submitList(list) {
                binding.recyclerViewAccounts?.layoutManager?.scrollToPosition(position)
            }
        }
    }

    /**
     * Exactly one of the two chip sets is visible at a time, and the reset chip follows the
     * scrolled set.
     */
    override fun renderChipResetToDefault(isVisible: Boolean) {
        binding.operationChips.root.isVisible = isVisible.not()
        binding.operationChipsScrolled.root.isVisible = isVisible
        binding.operationChipsScrolled.chipResetToDefault.isVisible = isVisible
    }

    /**
     * Both chip sets get the same text, so whichever set is visible stays in sync.
     */
    override fun renderChipDate(date: LocalDate) {
        binding.operationChips.chipDate.text = date.format(chipDateFormatter)
        binding.operationChipsScrolled.chipDate.text = date.format(chipDateFormatter)
    }

    override fun renderChipOperationType(
        operationTypeFilter: OperationTypeFilter,
        isVisible: Boolean
    ) {
        binding.operationChipsScrolled.chipOperationType.apply {
            // The when is exhaustive over the enum, so a new filter value will not compile until
            // it has a label here.
            text = when (operationTypeFilter) {
                OperationTypeFilter.REPLENISH_AND_WITHDRAWAL -> getString(R.string.replenish_and_withdrawal)
                OperationTypeFilter.REPLENISH -> getString(R.string.only_replenish)
                OperationTypeFilter.WITHDRAWAL -> getString(R.string.only_withdrawal)
            }
            this.isVisible = isVisible
        }
    }

    override fun renderChipSortType(sort: OperationSort, isVisible: Boolean) {
        binding.operationChipsScrolled.chipSortType.apply {
            // The when covers both sort values, so a new sort value will not compile until it has
            // a label here.
            text = when (sort) {
                OperationSort.ASC_DATE -> getString(R.string.by_asc_time)
                OperationSort.DESC_DATE -> getString(R.string.by_desc_time)
            }
            this.isVisible = isVisible
        }
    }

    override fun renderList(list: List<BaseListItem>) {
        adapter.submitList(list)
    }

    override fun renderProgressBar(isVisible: Boolean) {
        binding.progressBar.isVisible = isVisible
    }

    /**
     * Setting maxDate to today blocks future dates, and the pick returns through the
     * CALENDAR_REQUEST_CODE listener.
     */
    override fun showCalendarDialog(date: LocalDate, minDate: LocalDate) {
        mainActivityRouter.showDatePickerDialog(
            requestCode = "CALENDAR_REQUEST_CODE",
            date = date,
            minDate = minDate,
            maxDate = LocalDate.now()
        )
    }

    override fun showFilterAndSortDialog(
        operationTypeFilter: OperationTypeFilter,
        operationSort: OperationSort
    ) {
        // The dialog is shown on parentFragmentManager, the same manager the result listeners in
        // onCreate register with, so its result reaches them.
        OperationsFilterBottomSheetDialog.newInstance(
            requestCode = "FILTER_AND_SORT_REQUEST_CODE",
            operationTypeFilter = operationTypeFilter,
            operationSort = operationSort
        )
            .show(parentFragmentManager, OperationsFilterBottomSheetDialog::class.simpleName)
    }

    override fun showOrderHistory(orderId: Long) {
        mainActivityRouter.showOrderHistory(orderId)
    }

    override fun showMessageOrderIsNotAccessible() {
        mainActivityRouter.showSnackBar(
            view = binding.root,
            text = getString(R.string.order_is_not_accessible)
        )
    }

    override fun showMessage(message: String) {
        mainActivityRouter.showSnackBar(view = binding.root, text = message)
    }

    override fun renderOrderChip(orderId: Long) {
        // An id of zero or below means no order is set, so the date and menu chips show instead of
        // the order chip. The chip text is still formatted even when the chip is hidden.
        val isCurrentOrderPassed = orderId > 0
        binding.operationChips.chipDate.isVisible = !isCurrentOrderPassed
        binding.operationChips.chipMenu.isVisible = !isCurrentOrderPassed
        binding.operationChips.chipOrder.apply {
            isVisible = isCurrentOrderPassed
            text = String.format(getString(R.string.operation_order_chip_msg), orderId)
        }
    }

}

/*
 * Shows the list of waybills that can start a shift, with a progress bar and a no-data line. Row
 * taps pass the waybill id to the presenter. When the presenter calls close, the router goes back,
 * just as the toolbar's navigation button does. The adapter is created on first use and detached
 * from the RecyclerView in onDestroyView, so it does not hold on to a destroyed view.
 */
package ru.zenrenix.www.waybill.waybilllist.presentation

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import dagger.hilt.android.AndroidEntryPoint
import ru.zenrenix.www.core.presentation.BaseFragment
import ru.zenrenix.www.core.presentation.listadapter.MultiHolderAdapter
import ru.zenrenix.www.core.presentation.utils.unsafeLazy
import ru.zenrenix.www.waybill.databinding.FragmentWaybillListBinding
import ru.zenrenix.www.waybill.waybilllist.domain.WaybillListState
import ru.zenrenix.www.waybill.waybilllist.presentation.adapter.WaybillListItem
import ru.zenrenix.www.waybill.waybilllist.presentation.adapter.WaybillViewHolder
import ru.zenrenix.www.waybill.waybilllist.presentation.adapter.WaybillViewHolderCreator

/**
 * The waybills a shift can start with; picking an open one starts the shift and closes the list.
 */
@AndroidEntryPoint(BaseFragment::class)
class WaybillListFragment :
    Hilt_WaybillListFragment<FragmentWaybillListBinding, WaybillListState, WaybillListParcelableState, WaybillListPresenter>(),
    WaybillListView {

    private val adapter by unsafeLazy {
        MultiHolderAdapter<WaybillListItem, WaybillViewHolder>().apply {
            // Rows report only the waybill id, and the presenter decides what the tap does.
            registerViewHolderCreators(WaybillViewHolderCreator { id -> presenter.onWaybillClick(id) })
        }
    }

    override fun inflateBinding(container: ViewGroup?) = FragmentWaybillListBinding.inflate(layoutInflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.setNavigationOnClickListener { mainActivityRouter.back() }
        binding.recyclerView.adapter = adapter
    }

    override fun onDestroyView() {
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    override fun renderList(list: List<WaybillListItem>) = adapter.submitList(list)

    override fun renderProgress(isInProgress: Boolean) {
        binding.progressBar.isVisible = isInProgress
    }

    /**
     * Shown or hidden on the presenter's call, separately from the list and the progress bar.
     */
    override fun renderNoData(isVisible: Boolean) {
        binding.textNoData.isVisible = isVisible
    }

    override fun close() {
        mainActivityRouter.back()
    }
}

/*
 * Shows the new free orders as regular order cards in a vertical `RecyclerView`, with a toolbar
 * that goes back through the router. The presenter pushes the card list through `renderList` and
 * the picked order through `showOrder`. The fragment then opens the matching order screen in the
 * free category.
 */
package ru.zenrenix.www.order.newfreeorders.presentation

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import dagger.hilt.android.AndroidEntryPoint
import ru.zenrenix.www.core.presentation.BaseFragment
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder
import ru.zenrenix.www.core.presentation.listadapter.MultiHolderAdapter
import ru.zenrenix.www.core.presentation.order.AuctionOrderCategoryParcelable
import ru.zenrenix.www.core.presentation.order.OrderCategoryParcelable
import ru.zenrenix.www.core.presentation.utils.unsafeLazy
import ru.zenrenix.www.order.core.presentation.orderlist.adapter.RegularOrderViewHolderCreator
import ru.zenrenix.www.order.databinding.FragmentNewFreeOrdersBinding
import ru.zenrenix.www.order.newfreeorders.domain.NewFreeOrdersState

/** The free orders that have just come in (showNewFreeOrders); a card opens the order. */
@AndroidEntryPoint(BaseFragment::class)
class NewFreeOrdersFragment :
    Hilt_NewFreeOrdersFragment<FragmentNewFreeOrdersBinding, NewFreeOrdersState, NewFreeOrdersStateParcelable, NewFreeOrdersPresenter>(),
    NewFreeOrdersView {

    /** The cards carry no buttons here, so only the card click does something. */
    private val adapter by unsafeLazy {
        // One shared no-op lambda fills all six button callbacks, which take a Long and a Boolean.
        val noAction: (Long, Boolean) -> Unit = { _, _ -> }
        // Built on first use in `onViewCreated`, after injection, so `presenter::onItemClick` is
        // bound to the live presenter.
        MultiHolderAdapter<BaseListItem, BaseViewHolder<BaseListItem>>().apply {
            // The only creator registered is for regular order cards, so any other item type
            // submitted has no holder.
            registerViewHolderCreators(
                RegularOrderViewHolderCreator(
                    itemClick = presenter::onItemClick,
                    onAcceptOrderClick = noAction,
                    onAcceptOrderByTimeClick = noAction,
                    onInQueueOrderClick = noAction,
                    onInQueueConfirmClick = noAction,
                    onGetOrderClick = noAction,
                    onGetOrderConfirmClick = noAction,
                )
            )
        }
    }

    /**
     * Not attached to the container here; the fragment framework attaches the returned view.
     */
    override fun inflateBinding(container: ViewGroup?): FragmentNewFreeOrdersBinding =
        FragmentNewFreeOrdersBinding.inflate(layoutInflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back closes the popup through the main activity's router.
        binding.toolbar.setNavigationOnClickListener { mainActivityRouter.back() }
        // Layout manager and adapter are set on each view creation, because a new binding means a
        // new `RecyclerView`.
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
    }

    override fun renderList(list: List<BaseListItem>) {
        // Each render hands over the whole list, replacing the previous cards.
        adapter.submitList(list)
    }

    /**
     * Auction is checked before combine. For example, an order flagged both auction and combine
     * opens the auction screen, and one flagged neither opens the regular screen, always in the
     * free category.
     */
    override fun showOrder(orderId: Int, isAuctionOrder: Boolean, isCombineOrder: Boolean) {
        when {
            isAuctionOrder -> mainActivityRouter.showAuctionOrder(orderId, AuctionOrderCategoryParcelable.CategoryFreeParcelable)
            isCombineOrder -> mainActivityRouter.showCombineOrder(orderId, OrderCategoryParcelable.CategoryFreeParcelable)
            else -> mainActivityRouter.showRegularOrder(orderId, OrderCategoryParcelable.CategoryFreeParcelable)
        }
    }
}

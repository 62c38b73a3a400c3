/*
 * Shows the accounts as a horizontal pager, one account per page, and the actions for the account
 * in view as a vertical list. Page changes and action clicks go to BalancePresenter. The presenter
 * renders lists back through BalanceView, and its navigation requests are handed to
 * mainActivityRouter. Both adapters, the snap helper and the scroll listener are fields that
 * outlive the view, so onDestroyView detaches them before the binding is dropped.
 */
package ru.zenrenix.www.account.balance.presentation

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import dagger.hilt.android.AndroidEntryPoint
import ru.zenrenix.www.account.R
import ru.zenrenix.www.account.balance.domain.BalanceState
import ru.zenrenix.www.account.balance.presentation.adapter.BalanceManagementAccountTitleViewHolderCreator
import ru.zenrenix.www.account.balance.presentation.adapter.BalanceManagementAccountViewHolderCreator
import ru.zenrenix.www.account.core.presentation.adapter.AccountItem
import ru.zenrenix.www.account.core.presentation.adapter.AccountViewHolder
import ru.zenrenix.www.account.core.presentation.adapter.AccountViewHolderCreator
import ru.zenrenix.www.account.databinding.FragmentBalanceBinding
import ru.zenrenix.www.core.presentation.BaseFragment
import ru.zenrenix.www.core.presentation.account.AccountParcelable
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder
import ru.zenrenix.www.core.presentation.listadapter.MultiHolderAdapter
import ru.zenrenix.www.core.presentation.recyclerview.DotsDecoration
import ru.zenrenix.www.core.presentation.recyclerview.SnapHelperOnScrollListener
import ru.zenrenix.www.core.presentation.utils.unsafeLazy

/**
 * The balance hub: the driver's accounts, paged one at a time, and what may be done with the
 * account shown.
 */
@AndroidEntryPoint(BaseFragment::class)
class BalanceFragment :
    Hilt_BalanceFragment<FragmentBalanceBinding, BalanceState, BalanceParcelableState, BalancePresenter>(),
    BalanceView {

    /**
     * Built on first use; AccountViewHolderCreator is its only kind of row.
     */
    private val accountAdapter by unsafeLazy {
        MultiHolderAdapter<AccountItem, AccountViewHolder>().apply {
            registerViewHolderCreators(AccountViewHolderCreator())
        }
    }

    /**
     * Mixes a title row with action rows; a click on an action row passes its type to the
     * presenter.
     */
    private val adapter by unsafeLazy {
        MultiHolderAdapter<BaseListItem, BaseViewHolder<BaseListItem>>().apply {
            registerViewHolderCreators(
                BalanceManagementAccountTitleViewHolderCreator(),
                BalanceManagementAccountViewHolderCreator(presenter::onManagementItemClick)
            )
        }
    }

    private val pagerSnapHelper = PagerSnapHelper()
    /**
     * Fires when the pager settles on a page and reports the account id at that page, not the
     * position, so the presenter never has to map positions back to accounts.
     */
    private val snapOnScrollListener = SnapHelperOnScrollListener(pagerSnapHelper) { position ->
        presenter.onAccountChanged(accountAdapter.getItemByPosition(position).id)
    }

    override fun inflateBinding(container: ViewGroup?): FragmentBalanceBinding =
        FragmentBalanceBinding.inflate(layoutInflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.setNavigationOnClickListener { mainActivityRouter.back() }
        binding.toolbar.setTitle(R.string.s_balance)

        binding.recyclerViewAccounts.apply {
            adapter = accountAdapter
            // Animations are off, so rebinding after submitList shows no change animation.
            itemAnimator = null
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            addItemDecoration(DotsDecoration(context))
            // Snapping turns each account into a page; the listener added next reports the snapped
            // position.
            pagerSnapHelper.attachToRecyclerView(this)
            addOnScrollListener(snapOnScrollListener)
        }

        binding.recyclerView.apply {
            adapter = this@BalanceFragment.adapter
            layoutManager = LinearLayoutManager(context)
            itemAnimator = null
        }
    }

    override fun onDestroyView() {
        // The listener and snap helper are removed first because they are fields that outlive the
        // view and would otherwise keep the old RecyclerView attached.
        binding.recyclerViewAccounts.removeOnScrollListener(snapOnScrollListener)
        pagerSnapHelper.attachToRecyclerView(null)
        // The adapters outlive the view, so clearing them releases the old RecyclerViews.
        binding.recyclerViewAccounts.adapter = null
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    override fun renderAccounts(list: List<AccountItem>, position: Int) {
        // Scrolls only after the new list has been applied, so the position refers to that list;
        // for example, 3 accounts with position 2 lands on the last one.
        accountAdapter.submitList(list) { binding.recyclerViewAccounts.scrollToPosition(position) }
    }

    override fun renderManagementItems(list: List<BaseListItem>) {
        adapter.submitList(list)
    }

    /**
     * Each navigation call goes straight to the router with the account it was given.
     */
    override fun showOperations(account: AccountParcelable) = mainActivityRouter.showAccountOperations(account)

    override fun showWithdrawal(account: AccountParcelable) = mainActivityRouter.showAccountWithdrawal(account)

    override fun showReplenish(account: AccountParcelable) = mainActivityRouter.showAccountReplenish(account)

    override fun showLifePayReplenish(account: AccountParcelable) = mainActivityRouter.showLifePayReplenish(account)

    override fun showVirtualCard() = mainActivityRouter.showVirtualAccount()

    override fun showTerminalAccounts() = mainActivityRouter.showTerminalAccounts()

    override fun showSafeDeal() = mainActivityRouter.showSafeDeal()
}

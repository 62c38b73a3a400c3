/*
 * Shows the terminal accounts in a list through a MultiHolderAdapter, filled by
 * TerminalAccountPresenter through renderList. The adapter is created with the fragment and
 * outlives each view: onViewCreated attaches it to the recycler, and onDestroyView detaches it
 * before calling super. The toolbar's back arrow returns through the main activity router.
 */
package ru.zenrenix.www.account.terminalaccount.presentation

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import dagger.hilt.android.AndroidEntryPoint
import ru.zenrenix.www.account.R
import ru.zenrenix.www.account.databinding.FragmentSafeDealBinding
import ru.zenrenix.www.account.terminalaccount.domain.TerminalAccountState
import ru.zenrenix.www.account.terminalaccount.presentation.adapter.TerminalAccountViewHolderCreator
import ru.zenrenix.www.core.presentation.BaseFragment
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder
import ru.zenrenix.www.core.presentation.listadapter.MultiHolderAdapter

/**
 * Lists the terminal accounts. Opened by the router's showTerminalAccounts from the balance; its
 * toolbar and list are the safe deal's layout, under its own title.
 */
@AndroidEntryPoint(BaseFragment::class)
class TerminalAccountFragment :
    Hilt_TerminalAccountFragment<FragmentSafeDealBinding, TerminalAccountState, TerminalAccountParcelableState, TerminalAccountPresenter>(),
    TerminalAccountView {

    /**
     * Only the terminal account holder creator is registered, so this adapter is built for
     * terminal account rows alone.
     */
    private val adapter = MultiHolderAdapter<BaseListItem, BaseViewHolder<BaseListItem>>().apply {
        registerViewHolderCreators(TerminalAccountViewHolderCreator())
    }

    override fun inflateBinding(container: ViewGroup?): FragmentSafeDealBinding =
        FragmentSafeDealBinding.inflate(layoutInflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.setTitle(R.string.s_term_account)
        binding.toolbar.setNavigationOnClickListener { mainActivityRouter.back() }
        binding.recyclerView.adapter = adapter
    }

    override fun onDestroyView() {
        // Clearing the adapter makes the RecyclerView drop its registration as the adapter's
        // observer, so the longer-lived adapter no longer keeps the old view.
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    override fun renderList(list: List<BaseListItem>) {
        adapter.submitList(list)
    }
}

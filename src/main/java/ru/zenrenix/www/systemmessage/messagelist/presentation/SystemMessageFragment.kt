/*
 * Screen that lists the driver's system messages, with a back arrow and a remove entry in the
 * toolbar menu. The presenter maps state into SystemMessageItem rows and calls renderMessages,
 * which hands them to a list adapter with one row type. The remove entry only forwards the click
 * to the presenter, which runs the deletion. The toolbar and list are set up in onViewCreated,
 * after the base class has created the binding.
 */
package ru.zenrenix.www.systemmessage.messagelist.presentation

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import dagger.hilt.android.AndroidEntryPoint
import ru.zenrenix.www.core.presentation.BaseFragment
import ru.zenrenix.www.core.presentation.listadapter.MultiHolderAdapter
import ru.zenrenix.www.R
import ru.zenrenix.www.systemmessage.databinding.FragmentSystemMessageBinding
import ru.zenrenix.www.systemmessage.messagelist.domain.SystemMessageState
import ru.zenrenix.www.systemmessage.messagelist.presentation.adapter.SystemMessageItem
import ru.zenrenix.www.systemmessage.messagelist.presentation.adapter.SystemMessageViewHolder
import ru.zenrenix.www.systemmessage.messagelist.presentation.adapter.SystemMessageViewHolderCreator

/**
 * Сообщения сервиса водителю; открытый список отмечает их прочитанными.
 */
@AndroidEntryPoint(BaseFragment::class)
class SystemMessageFragment :
    Hilt_SystemMessageFragment<FragmentSystemMessageBinding, SystemMessageState, SystemMessageParcelableState, SystemMessagePresenter>(),
    SystemMessageView {

    /**
     * The adapter is a field built with the fragment, and the single registered creator lets it
     * build rows of view type SYSTEM.
     */
    private val listAdapter = MultiHolderAdapter<SystemMessageItem, SystemMessageViewHolder>().apply {
        registerViewHolderCreators(SystemMessageViewHolderCreator())
    }

    override fun inflateBinding(container: ViewGroup?): FragmentSystemMessageBinding =
        FragmentSystemMessageBinding.inflate(layoutInflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        binding.toolbar.setNavigationOnClickListener { mainActivityRouter.back() }
        binding.toolbar.setTitle(R.string.system_messages_title)
        // The menu item is added in code with no id; the listener returns true to mark the click
        // as handled.
        binding.toolbar.menu.add(R.string.system_messages_remove).setOnMenuItemClickListener {
            presenter.onRemoveClick()
            true
        }
        binding.recyclerMessages.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerMessages.adapter = listAdapter
    }

    override fun renderMessages(items: List<SystemMessageItem>) {
        // The adapter takes the new list as a whole, so each render replaces every row shown.
        listAdapter.submitList(items)
    }
}

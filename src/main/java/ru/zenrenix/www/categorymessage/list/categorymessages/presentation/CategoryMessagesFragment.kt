/*
 * Shows the category inbox with a back toolbar, a list of categories and a button to the
 * add-message screen. The presenter pushes lists through renderCategories into the adapter. Row
 * clicks skip the presenter and go straight to onCategoryClick here, which picks a router
 * destination by category type.
 */
package ru.zenrenix.www.categorymessage.list.categorymessages.presentation

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import dagger.hilt.android.AndroidEntryPoint
import ru.zenrenix.www.categorymessage.R
import ru.zenrenix.www.categorymessage.databinding.FragmentCategoryMessagesBinding
import ru.zenrenix.www.categorymessage.list.categorymessages.domain.CategoryMessage
import ru.zenrenix.www.categorymessage.list.categorymessages.domain.CategoryMessagesState
import ru.zenrenix.www.categorymessage.list.categorymessages.presentation.adapter.CategoryMessageItem
import ru.zenrenix.www.categorymessage.list.categorymessages.presentation.adapter.CategoryMessageViewHolder
import ru.zenrenix.www.categorymessage.list.categorymessages.presentation.adapter.CategoryMessageViewHolderCreator
import ru.zenrenix.www.core.presentation.BaseFragment
import ru.zenrenix.www.core.presentation.listadapter.MultiHolderAdapter
import ru.zenrenix.www.core.presentation.notification.chat.ParcelableChatOpponent

/**
 * Входящие по категориям: каждая открывает свою переписку, новости или системные сообщения.
 */
@AndroidEntryPoint(BaseFragment::class)
class CategoryMessagesFragment :
    Hilt_CategoryMessagesFragment<FragmentCategoryMessagesBinding, CategoryMessagesState, CategoryMessagesParcelableState, CategoryMessagesPresenter>(),
    CategoryMessagesView {

    /**
     * The adapter is kept as a fragment field, so it outlives each view and is reattached to the
     * new RecyclerView in onViewCreated.
     */
    private val listAdapter = MultiHolderAdapter<CategoryMessageItem, CategoryMessageViewHolder>().apply {
        registerViewHolderCreators(CategoryMessageViewHolderCreator(::onCategoryClick))
    }

    override fun inflateBinding(container: ViewGroup?): FragmentCategoryMessagesBinding =
        FragmentCategoryMessagesBinding.inflate(layoutInflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        binding.toolbar.setNavigationOnClickListener { mainActivityRouter.back() }
        binding.toolbar.setTitle(R.string.category_messages_title)
        binding.recyclerCategories.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerCategories.adapter = listAdapter
        // The button goes straight to the router without touching presenter state.
        binding.buttonAddMessage.setOnClickListener { mainActivityRouter.showAddCategoryMessage() }
    }

    override fun renderCategories(items: List<CategoryMessageItem>) {
        listAdapter.submitList(items)
    }

    private fun onCategoryClick(item: CategoryMessageItem) {
        // Handles five category types. Operators and all-drivers open group chats, news and system
        // open their own screens, and a single driver opens a chat built from driverId and
        // driverName. For example, a CategoryDriver with driverId 7 opens
        // ParcelableChatOpponent.Driver with 7 and that driver's name.
        when (val category = item.category) {
            is CategoryMessage.CategoryOperators -> mainActivityRouter.showChat(ParcelableChatOpponent.Operator)
            is CategoryMessage.CategoryDrivers -> mainActivityRouter.showChat(ParcelableChatOpponent.Drivers)
            is CategoryMessage.CategoryNews -> mainActivityRouter.showNews()
            is CategoryMessage.CategorySystem -> mainActivityRouter.showSystemMessages()
            is CategoryMessage.CategoryDriver -> mainActivityRouter.showChat(ParcelableChatOpponent.Driver(category.driverId, category.driverName))
        }
    }
}

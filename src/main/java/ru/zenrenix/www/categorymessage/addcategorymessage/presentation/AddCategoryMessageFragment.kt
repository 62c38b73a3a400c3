/*
 * Shows the screen for starting a new message: a list of message categories, plus a field and a
 * button for writing to one driver by name. It only forwards user input to the presenter and
 * applies what the presenter renders. Category clicks, text edits and the button go to
 * presenter.onCategoryClick, onDriverNameChanged and onWriteDriverClick. The presenter answers
 * through renderCategories, renderDriverEnabled and openChat, and openChat hands the chosen
 * opponent to mainActivityRouter.showChat.
 */
package ru.zenrenix.www.categorymessage.addcategorymessage.presentation

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import dagger.hilt.android.AndroidEntryPoint
import ru.zenrenix.www.categorymessage.R
import ru.zenrenix.www.categorymessage.addcategorymessage.domain.AddCategoryMessageState
import ru.zenrenix.www.categorymessage.addcategorymessage.presentation.adapter.AddCategoryMessageItem
import ru.zenrenix.www.categorymessage.addcategorymessage.presentation.adapter.AddCategoryMessageViewHolder
import ru.zenrenix.www.categorymessage.addcategorymessage.presentation.adapter.AddCategoryMessageViewHolderCreator
import ru.zenrenix.www.categorymessage.databinding.FragmentAddCategoryMessageBinding
import ru.zenrenix.www.core.presentation.BaseFragment
import ru.zenrenix.www.core.presentation.listadapter.MultiHolderAdapter
import ru.zenrenix.www.core.presentation.notification.chat.ParcelableChatOpponent

@AndroidEntryPoint(BaseFragment::class)
class AddCategoryMessageFragment :
    Hilt_AddCategoryMessageFragment<FragmentAddCategoryMessageBinding, AddCategoryMessageState, AddCategoryMessageParcelableState, AddCategoryMessagePresenter>(),
    AddCategoryMessageView {

    /**
     * The adapter is a fragment field, not part of the view, so the same adapter and its list
     * outlive the view and are attached to each new RecyclerView in onViewCreated. The click
     * lambda reads presenter only when a row is clicked.
     */
    private val listAdapter = MultiHolderAdapter<AddCategoryMessageItem, AddCategoryMessageViewHolder>().apply {
        registerViewHolderCreators(AddCategoryMessageViewHolderCreator { presenter.onCategoryClick(it) })
    }

    override fun inflateBinding(container: ViewGroup?): FragmentAddCategoryMessageBinding =
        FragmentAddCategoryMessageBinding.inflate(layoutInflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        binding.toolbar.setNavigationOnClickListener { mainActivityRouter.back() }
        binding.toolbar.setTitle(R.string.add_category_message_title)
        binding.recyclerCategories.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerCategories.adapter = listAdapter
        // A null Editable is sent as an empty string, so the presenter always gets a non-null
        // name.
        binding.editTextDriverName.doAfterTextChanged { presenter.onDriverNameChanged(it?.toString().orEmpty()) }
        binding.buttonWriteDriver.setOnClickListener { presenter.onWriteDriverClick() }
    }

    override fun renderCategories(items: List<AddCategoryMessageItem>) {
        listAdapter.submitList(items)
    }

    override fun renderDriverEnabled(isEnabled: Boolean) {
        binding.buttonWriteDriver.isEnabled = isEnabled
    }

    override fun openChat(opponent: ParcelableChatOpponent) {
        mainActivityRouter.showChat(opponent)
    }
}

/*
 * Shows the driver's message templates in a list with an input field for adding or editing one.
 * All decisions live in `TemplateMessagesPresenter`: row clicks and the save button call its
 * methods, and it answers through `renderTemplates`, `renderInput` and `returnTemplate`. The list
 * adapter is made once per fragment and attached to the `RecyclerView` in `onViewCreated`.
 * Choosing a template stores a fragment result and then navigates back through
 * `mainActivityRouter`.
 */
package ru.zenrenix.www.chat.templatemessages.presentation

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.LinearLayoutManager
import dagger.hilt.android.AndroidEntryPoint
import ru.zenrenix.www.chat.R
import ru.zenrenix.www.chat.databinding.FragmentTemplateMessagesBinding
import ru.zenrenix.www.chat.templatemessages.domain.TemplateMessagesState
import ru.zenrenix.www.chat.templatemessages.presentation.adapter.TemplateMessageItem
import ru.zenrenix.www.chat.templatemessages.presentation.adapter.TemplateMessageViewHolder
import ru.zenrenix.www.chat.templatemessages.presentation.adapter.TemplateMessageViewHolderCreator
import ru.zenrenix.www.core.presentation.BaseFragment
import ru.zenrenix.www.core.presentation.listadapter.MultiHolderAdapter

/**
 * Шаблоны сообщений: выбранный возвращается в чат под кодом запроса из аргументов.
 */
@AndroidEntryPoint(BaseFragment::class)
class TemplateMessagesFragment :
    Hilt_TemplateMessagesFragment<FragmentTemplateMessagesBinding, TemplateMessagesState, TemplateMessagesParcelableState, TemplateMessagesPresenter>(),
    TemplateMessagesView {

    companion object {
        const val RESULT_TEMPLATE_TEXT = "RESULT_TEMPLATE_TEXT"
    }

    /**
     * Evaluated on first use, when the arguments must already be set. `requireArguments` throws if
     * there is no bundle, while a bundle without `ARGUMENT_REQUEST_CODE` gives an empty key.
     */
    private val requestCode by lazy { requireArguments().getString("ARGUMENT_REQUEST_CODE").orEmpty() }

    /**
     * Built with the fragment, before any view exists. The lambdas read `presenter` only when a
     * row is clicked, not when the adapter is created.
     */
    private val listAdapter = MultiHolderAdapter<TemplateMessageItem, TemplateMessageViewHolder>().apply {
        registerViewHolderCreators(
            TemplateMessageViewHolderCreator({ presenter.onTemplateClick(it) }, { presenter.onEditClick(it) }, { presenter.onDeleteClick(it) })
        )
    }

    /**
     * Attaching stays off because the fragment framework adds the returned root to the container
     * itself; attaching here too would give the view two parents.
     */
    override fun inflateBinding(container: ViewGroup?): FragmentTemplateMessagesBinding =
        FragmentTemplateMessagesBinding.inflate(layoutInflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        binding.toolbar.setNavigationOnClickListener { mainActivityRouter.back() }
        binding.toolbar.setTitle(R.string.chat_templates)
        binding.recyclerTemplates.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerTemplates.adapter = listAdapter
        // The text is read at click time and passed untrimmed; the presenter trims it and decides
        // between adding and editing.
        binding.buttonSave.setOnClickListener { presenter.onSaveClick(binding.editTextTemplate.text.toString()) }
    }

    override fun renderTemplates(items: List<TemplateMessageItem>, isEmpty: Boolean, isInProgress: Boolean) {
        listAdapter.submitList(items)
        // Progress and empty text are toggled independently, so both can be visible together when
        // the state flags both.
        binding.progress.visibility = if (isInProgress) View.VISIBLE else View.GONE
        binding.textEmpty.visibility = if (isEmpty) View.VISIBLE else View.GONE
    }

    override fun renderInput(text: String) {
        binding.editTextTemplate.setText(text)
        // Moves the cursor past the last character so typing continues at the end; after
        // `renderInput("")` this is position 0.
        binding.editTextTemplate.setSelection(text.length)
    }

    override fun returnTemplate(text: String) {
        // Stored before navigating back, so the result is waiting under `requestCode` with key
        // `RESULT_TEMPLATE_TEXT` when the caller's listener runs.
        setFragmentResult(requestCode, bundleOf(RESULT_TEMPLATE_TEXT to text))
        mainActivityRouter.back()
    }
}

/*
 * Shows the values as a list whose taps change each value's selected flag according to the
 * selection mode. On the action button it returns the whole list, selected or not. newInstance
 * packs everything but the dismiss callback into the arguments bundle, and lazy properties parse
 * it back on first use, so they must not be read before arguments are set. The adapter, the click
 * handler and the result all read and change one in-memory list. The dismiss callback is a plain
 * field, so a fragment recreated by the system has the empty default.
 */
package ru.zenrenix.www.orderfilters.orderfiltersdistrsitemscontent.presentation

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import ru.zenrenix.www.core.data.orderfiltersdistrs.BaseContentValueResponse
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolderCreator
import ru.zenrenix.www.core.presentation.listadapter.MultiHolderAdapter
import ru.zenrenix.www.orderfilters.R
import ru.zenrenix.www.orderfilters.databinding.FragmentOrderFiltersContentValuesBinding
import ru.zenrenix.www.orderfilters.orderfiltersdistrsitemscontent.presentation.adapter.OrderFilterContentListItemViewHolder

/**
 * The values of one filter or distribution parameter to pick from. The picked list goes back as
 * JSON under ORDER_FILTER_CONTENT_DIALOG in the fragment result of the request key.
 */
class OrderFiltersDistrsContentBottomSheetDialogFragment : BottomSheetDialogFragment() {

    /**
     * Stored in the arguments by ordinal and read back by index into values(), so the order of
     * these constants must not change.
     */
    enum class SelectionMode { NONE, SINGLE_SELECT, MULTI_SELECT }

    private var _binding: FragmentOrderFiltersContentValuesBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Outside that window, requireNotNull
     * throws.
     */
    private val binding get() = requireNotNull(_binding)
    private var onDismiss: () -> Unit = {}

    /**
     * Parsed once from the JSON argument, and a null parse result gives an empty list. Every
     * value's typeId is set to -1 to match the -1 that the only registered creator is built with.
     */
    private val items: List<BaseContentValueResponse> by lazy {
        Gson().fromJson<List<BaseContentValueResponse>>(
            requireArguments().getString(ARG_ITEMS),
            object : TypeToken<List<BaseContentValueResponse>>() {}.type
        )?.onEach { it.typeId = -1 } ?: emptyList()
    }
    /**
     * An ordinal outside the enum's range throws on first read.
     */
    private val selectionMode by lazy { SelectionMode.values()[requireArguments().getInt(ARG_SELECTION_MODE)] }
    private val isEnabled by lazy { requireArguments().getBoolean(ARG_IS_ENABLED) }

    /**
     * The single creator serves every row. The mode and the enabled flag are read when a holder is
     * built.
     */
    private val contentAdapter by lazy {
        MultiHolderAdapter<BaseContentValueResponse, BaseViewHolder<BaseContentValueResponse>>().apply {
            registerViewHolderCreators(object : BaseViewHolderCreator<BaseContentValueResponse,
                    BaseViewHolder<BaseContentValueResponse>>(-1, R.layout.item_filter_content) {
                override fun createViewHolder(itemView: View) =
                    OrderFilterContentListItemViewHolder(itemView, ::onItemClick, selectionMode, isEnabled)
            })
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentOrderFiltersContentValuesBinding.inflate(inflater, container, false).also { _binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.ordersFilterContentValuesTitle.text = requireArguments().getString(ARG_TITLE)
        binding.ordersFilterContentValues.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = contentAdapter
        }
        // The adapter gets the same list object that the click handlers change in place. That is
        // why each change below is followed by notifyDataSetChanged instead of a new list.
        contentAdapter.submitList(items)
        // Only an editable multi-select list can be checked whole, and only an editable one saved.
        binding.buttonCheckAll.isVisible = isEnabled && selectionMode == SelectionMode.MULTI_SELECT
        // Marks every value selected in place. Nothing is sent until the action button is pressed.
        binding.buttonCheckAll.setOnClickListener {
            items.forEach { it.selected = true }
            contentAdapter.notifyDataSetChanged()
        }
        binding.ordersFilterContentValuesActionBtn.isVisible = isEnabled
        binding.ordersFilterContentValuesBtnSeparator.isVisible = isEnabled
        // The result carries every value with its selected flag, not only the picked ones.
        binding.ordersFilterContentValuesActionBtn.setOnClickListener {
            setFragmentResult(
                requireArguments().getString(ARG_REQUEST_KEY).orEmpty(),
                bundleOf(RESULT_CONTENT to Gson().toJson(items))
            )
            dismiss()
        }
    }

    /**
     * Changes selection in place on the shared list. Example in SINGLE_SELECT with A selected and
     * B not: tapping B leaves A false and B true, and tapping B again keeps it true. Any value
     * equal to the tapped one by equals is marked too.
     */
    private fun onItemClick(item: BaseContentValueResponse) {
        when (selectionMode) {
            // One value at a time: picking one clears the others.
            SelectionMode.SINGLE_SELECT -> items.forEach { it.selected = it == item }
            SelectionMode.MULTI_SELECT -> item.selected = !item.selected
            // Returns before the refresh, so a tap changes nothing.
            SelectionMode.NONE -> return
        }
        contentAdapter.notifyDataSetChanged()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs the callback on every dismissal, including the one after the action button.
        onDismiss()
    }

    override fun onDestroyView() {
        // Cleared before super so the binding does not outlive the destroyed view.
        _binding = null
        super.onDestroyView()
    }

    companion object {
        private const val ARG_REQUEST_KEY = "ARG_REQUEST_KEY"
        private const val ARG_ITEMS = "ARG_ITEMS"
        private const val ARG_TITLE = "ARG_TITLE"
        private const val ARG_SELECTION_MODE = "ARG_SELECTION_MODE"
        private const val ARG_IS_ENABLED = "ARG_IS_ENABLED"
        const val RESULT_CONTENT = "ORDER_FILTER_CONTENT_DIALOG"

        /**
         * Items go into the arguments as JSON, so the fragment works on its own parsed copies,
         * never on the caller's objects.
         */
        fun newInstance(
            requestKey: String,
            items: List<BaseContentValueResponse>,
            title: String,
            selectionMode: SelectionMode,
            isEnabled: Boolean,
            onDismiss: () -> Unit
        ) = OrderFiltersDistrsContentBottomSheetDialogFragment().apply {
            arguments = bundleOf(
                ARG_REQUEST_KEY to requestKey,
                ARG_ITEMS to Gson().toJson(items),
                ARG_TITLE to title,
                ARG_SELECTION_MODE to selectionMode.ordinal,
                ARG_IS_ENABLED to isEnabled
            )
            this.onDismiss = onDismiss
        }
    }
}

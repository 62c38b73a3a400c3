/*
 * A bottom sheet that edits the history state's filter and sort order. The state arrives as JSON
 * in the arguments and is parsed once on first use, and its values check the matching radio
 * buttons. Apply maps the checked ids back to enum values and returns the state with only those
 * two fields changed. The two maps are the only link between the enum values and the radio button
 * ids.
 */
package ru.zenrenix.www.ordershistory.ordershistorylistfilter.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import ru.zenrenix.www.ordershistory.R
import ru.zenrenix.www.ordershistory.databinding.FragmentOrdersHistoryFilterBinding
import ru.zenrenix.www.ordershistory.ordershistorylist.domain.OrdersHistoryState
import ru.zenrenix.www.ordershistory.ordershistorylist.domain.StateFilter
import ru.zenrenix.www.ordershistory.ordershistorylist.domain.TimeAmountOrder
import ru.zenrenix.www.ordershistory.ordershistorylistfilter.domain.OrdersHistoryFilterState

/**
 * The state filter and the sort order of the history. Apply hands the list's state, changed, back
 * as JSON under "ORDER_HISTORY_FILTER_CONTENT_DIALOG" for the request "ARGUMENT_REQUEST_CODE".
 */
class OrdersHistoryFilterBottomSheetDialogFragment : BottomSheetDialogFragment() {

    /**
     * Cleared in onDestroyView, so the fragment holds no views while it exists without them.
     */
    private var binding: FragmentOrdersHistoryFilterBinding? = null

    /**
     * Parsed at first access in onViewCreated, after which the same object is reused.
     */
    private val filterState by lazy {
        OrdersHistoryFilterState(Gson().fromJson(requireArguments().getString(ARGUMENT_STATE), OrdersHistoryState::class.java))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentOrdersHistoryFilterBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing state falls back to a default OrdersHistoryState.
        val state = filterState.currentState ?: OrdersHistoryState()
        binding?.apply {
            // Every constant of both enums has an entry, so getValue finds an id for any state.
            ordersHistoryFilterState.check(FILTER_IDS.getValue(state.filter))
            ordersHistoryFilterOrder.check(ORDER_IDS.getValue(state.order))
            ordersHistoryFilterApply.setOnClickListener {
                // first always finds a key, since both groups were given a checked button above
                // and a RadioGroup cannot be unchecked by a tap.
                val filter = FILTER_IDS.entries.first { it.value == ordersHistoryFilterState.checkedRadioButtonId }.key
                val order = ORDER_IDS.entries.first { it.value == ordersHistoryFilterOrder.checkedRadioButtonId }.key
                // The request and result keys are literal strings, so the receiving side must use
                // the same text. Fields other than filter and order, such as the date, come back
                // unchanged through copy.
                setFragmentResult(
                    "ARGUMENT_REQUEST_CODE",
                    bundleOf("ORDER_HISTORY_FILTER_CONTENT_DIALOG" to Gson().toJson(state.copy(filter = filter, order = order)))
                )
                dismiss()
            }
        }
    }

    override fun onDestroyView() {
        // Cleared before super, so no later callback reaches the old views through binding.
        binding = null
        super.onDestroyView()
    }

    companion object {
        private const val ARGUMENT_STATE = "ARGUMENT_STATE"

        private val FILTER_IDS = mapOf(
            StateFilter.ALL to R.id.orders_history_filter_all,
            StateFilter.COMPLETED to R.id.orders_history_filter_completed,
            StateFilter.CANCELED to R.id.orders_history_filter_canceled
        )

        private val ORDER_IDS = mapOf(
            TimeAmountOrder.TIME_DESCENDANT to R.id.orders_history_filter_time_desc,
            TimeAmountOrder.TIME_ASCENDANT to R.id.orders_history_filter_time_asc,
            TimeAmountOrder.AMOUNT_DESCENDANT to R.id.orders_history_filter_amount_desc,
            TimeAmountOrder.AMOUNT_ASCENDANT to R.id.orders_history_filter_amount_asc
        )

        /**
         * Going through newInstance sets the arguments that filterState later needs, since
         * requireArguments throws without them.
         */
        fun newInstance(state: OrdersHistoryState) = OrdersHistoryFilterBottomSheetDialogFragment().apply {
            arguments = bundleOf(ARGUMENT_STATE to Gson().toJson(state))
        }
    }
}

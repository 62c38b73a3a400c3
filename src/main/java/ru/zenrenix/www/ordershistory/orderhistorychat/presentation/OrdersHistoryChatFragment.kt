/*
 * Shows a past order's chat as a list the presenter builds: day headers and client or driver
 * messages, each drawn by the view holder registered for its type code. The presenter drives the
 * screen through OrdersHistoryChatView by pushing item lists, progress and the connection
 * snackbar, and the fragment passes each one to the adapter or a view. The adapter is created
 * lazily on first use and lives as long as the fragment. It is attached to the RecyclerView in
 * onViewCreated and detached in onDestroyView, so the same adapter serves every view the fragment
 * creates.
 */
package ru.zenrenix.www.ordershistory.orderhistorychat.presentation

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import dagger.hilt.android.AndroidEntryPoint
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import ru.zenrenix.www.core.presentation.BaseFragment
import ru.zenrenix.www.core.presentation.extensions.epochMilliToLocalDateTime
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolderCreator
import ru.zenrenix.www.core.presentation.listadapter.MultiHolderAdapter
import ru.zenrenix.www.core.presentation.utils.unsafeLazy
import ru.zenrenix.www.ordershistory.R
import ru.zenrenix.www.ordershistory.databinding.FragmentOrdersHistoryChatBinding
import ru.zenrenix.www.ordershistory.orderhistorychat.domain.OrdersHistoryChatMessage
import ru.zenrenix.www.ordershistory.orderhistorychat.domain.OrdersHistoryChatState
import ru.zenrenix.www.ordershistory.orderhistorychat.domain.OrdersHistoryChatTitle
import ru.zenrenix.www.ordershistory.orderhistorychat.presentation.adapter.OrderHistoryChatClientViewHolder
import ru.zenrenix.www.ordershistory.orderhistorychat.presentation.adapter.OrderHistoryChatDriverViewHolder
import ru.zenrenix.www.ordershistory.orderhistorychat.presentation.adapter.OrderHistoryHeaderViewHolder

/** The chat of a past order with its client, opened from the order's detail ("history_item_id"). */
@AndroidEntryPoint(BaseFragment::class)
class OrdersHistoryChatFragment :
    Hilt_OrdersHistoryChatFragment<FragmentOrdersHistoryChatBinding, OrdersHistoryChatState, OrdersHistoryChatParcelableState, OrdersHistoryChatPresenter>(),
    OrdersHistoryChatView {

    /**
     * Message times use the 24-hour clock with two-digit hours and minutes, e.g. 14:05 or 09:30.
     */
    private val timeFormatter = DateTimeFormatter.ofPattern("HH:mm")
    /**
     * Day headers show day, month and four-digit year, separated by dots and padded to two digits.
     */
    private val dayFormatter = DateTimeFormatter.ofPattern("dd.MM.yyyy")

    /**
     * Each creator's type code is one of the presenter's TYPE_TITLE, TYPE_CLIENT and TYPE_DRIVER,
     * so the codes here and in the presenter must change together.
     */
    private val listAdapter by unsafeLazy {
        MultiHolderAdapter<BaseListItem, BaseViewHolder<BaseListItem>>().apply {
            registerViewHolderCreators(
                object : BaseViewHolderCreator<OrdersHistoryChatTitle, OrderHistoryHeaderViewHolder>(
                    OrdersHistoryChatPresenter.TYPE_TITLE, R.layout.item_order_chat_header
                ) {
                    // The header holder is given a function that turns epoch milliseconds into the
                    // day text.
                    override fun createViewHolder(itemView: View) =
                        OrderHistoryHeaderViewHolder(itemView) { dayFormatter.format(it.epochMilliToLocalDateTime()) }
                },
                object : BaseViewHolderCreator<OrdersHistoryChatMessage, OrderHistoryChatClientViewHolder>(
                    OrdersHistoryChatPresenter.TYPE_CLIENT, R.layout.chat_item_incoming_message_item
                ) {
                    // Incoming messages use the incoming layout and take their time text from
                    // formatTime.
                    override fun createViewHolder(itemView: View) = OrderHistoryChatClientViewHolder(itemView, ::formatTime)
                },
                object : BaseViewHolderCreator<OrdersHistoryChatMessage, OrderHistoryChatDriverViewHolder>(
                    OrdersHistoryChatPresenter.TYPE_DRIVER, R.layout.chat_item_outcoming_message_item
                ) {
                    // Driver messages use the outgoing layout and also get the item's context.
                    override fun createViewHolder(itemView: View) =
                        OrderHistoryChatDriverViewHolder(itemView, itemView.context, ::formatTime)
                }
            )
        }
    }

    override fun inflateBinding(container: ViewGroup?) =
        FragmentOrdersHistoryChatBinding.inflate(layoutInflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The toolbar's navigation icon goes back through the main activity's router.
        binding.toolbarHistoryChat.setNavigationOnClickListener { mainActivityRouter.back() }
        binding.ordersHistoryChatContent.layoutManager = LinearLayoutManager(requireContext())
        binding.ordersHistoryChatContent.adapter = listAdapter
    }

    override fun onDestroyView() {
        // The adapter outlives the view, so it is detached before the view is torn down; without
        // this the RecyclerView and the adapter would keep references to each other after the view
        // is gone.
        binding.ordersHistoryChatContent.adapter = null
        super.onDestroyView()
    }

    override fun renderMessages(list: List<BaseListItem>) {
        // Hands the presenter's complete, already ordered item list to the adapter.
        listAdapter.submitList(list)
    }

    override fun showProgress(show: Boolean) {
        // The presenter shows this while a load runs and hides it when the chat arrives or the
        // connection drops during the load.
        binding.ordersHistoryChatWaitLayout.isVisible = show
    }

    override fun showConnectionSnackbar() {
        // The repeat action calls loadMessages, which sets the loading flag, shows progress and
        // asks for the messages again.
        Snackbar.make(binding.root, getString(R.string.history_load_error_msg), Snackbar.LENGTH_LONG)
            .setAction(getText(R.string.s_button_repeat)) { presenter.loadMessages() }
            .show()
    }

    /**
     * Both message holders share this, so incoming and outgoing times look the same.
     */
    private fun formatTime(date: LocalDateTime): String = timeFormatter.format(date)
}

/*
 * Row with a fixed rate-client title and star icon whose clickable area passes the current order
 * info to a handler the caller supplies. Callers assign commonInfo and, optionally,
 * onRateClickHandler, then call updateSelf to bind the text, icon and listener.
 */
package ru.zenrenix.www.ordershistory.ordershistorydetail.presentation.adapter.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import ru.zenrenix.www.ordershistory.R
import ru.zenrenix.www.ordershistory.databinding.LayoutClientRateViewBinding
import ru.zenrenix.www.ordershistory.ordershistorydetail.domain.OrdersHistoryDetailCommon

class ClientRateView : ConstraintLayout {
    private val binding = LayoutClientRateViewBinding.inflate(LayoutInflater.from(context), this)

    lateinit var commonInfo: OrdersHistoryDetailCommon
    var onRateClickHandler: ((OrdersHistoryDetailCommon) -> Unit)? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    )

    fun updateSelf() {
        setContent()
    }

    private fun setContent() {
        binding.apply {
            historyItemRateClientIconTitle.text =
                context.getText(R.string.orders_history_detail_rate_client_title)
            historyItemRateClientIcon.setImageResource(R.drawable.ic_rate_client_star)
            historyItemRateClientClickable.setOnClickListener {
                // The handler and commonInfo are both read at tap time, so either can change after
                // updateSelf. A null handler makes the tap do nothing, and commonInfo is then
                // never read. With a handler set, an unassigned commonInfo throws.
                onRateClickHandler?.invoke(commonInfo)
            }
        }
    }
}

/*
 * Rebuilds the payment rows on every bind from the item's sums, one TextView per row. It also sets
 * the account button through the callbacks given when the holder was created.
 */
package ru.zenrenix.www.ordershistory.ordershistorydetail.presentation.adapter

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import ru.zenrenix.www.core.domain.order.OrderAccessType
import ru.zenrenix.www.core.domain.order.OrderSettings
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder
import ru.zenrenix.www.ordershistory.R
import ru.zenrenix.www.ordershistory.ordershistorydetail.domain.OrdersHistoryDetailPayment

/**
 * How a past order was paid: each part that is not zero and the total, where the settings let the
 * sum be seen, and the way to the account's operations of that day.
 */
class OrderHistoryPaymentsViewHolder(
    itemView: View,
    private val currencyFormatter: (Float, String) -> String,
    private val drawableTintColored: (Int, Int) -> Drawable?,
    private val orderSettings: () -> OrderSettings?,
    private val actionHandler: () -> Unit,
    private val canShowAccountDetails: () -> Boolean
) : BaseViewHolder<OrdersHistoryDetailPayment>(itemView) {

    private val container: LinearLayout = itemView.findViewById(R.id.history_item_payment_container)
    private val details: Button = itemView.findViewById(R.id.history_item_payment_details)

    override fun bind(listItem: OrdersHistoryDetailPayment) {
        itemView.tag = listItem
        val context = itemView.context
        // A missing currency name becomes an empty string, so the formatter always receives text.
        val currency = listItem.currencyName.orEmpty()
        // Parts equal to 0f are dropped and the total always comes last; e.g. cashSum 300,
        // bankCardSum 150, other parts 0 and amount 450 give three rows in the order s_cash,
        // s_bank_card, s_summ.
        val parts = listOf(
            R.string.s_cash to listItem.cashSum,
            R.string.s_cashless to listItem.cashlessSum,
            R.string.s_bank_card to listItem.bankCardSum,
            R.string.order_comment_bonus to listItem.bonusSum
        ).filter { it.second != 0f } + (R.string.s_summ to listItem.amount)

        // Old rows are removed first, since a reused holder may still carry another order's rows.
        container.removeAllViews()
        // Hidden only when the settings mark the sum DISABLED; null settings leave it shown.
        container.isVisible = orderSettings()?.sumAccess != OrderAccessType.DISABLED
        parts.forEach { (name, sum) ->
            container.addView(TextView(context).apply {
                text = context.getString(name) + ": " + currencyFormatter(sum, currency)
                if (name == R.string.s_bank_card) {
                    // Only the bank card row gets the tinted card icon, placed at its left.
                    setCompoundDrawablesWithIntrinsicBounds(drawableTintColored(R.drawable.ic_bank_card_2, R.color.title), null, null, null)
                }
            })
        }

        // Asked on every bind, so the button follows the callback's answer at that moment.
        details.isVisible = canShowAccountDetails()
        details.setOnClickListener { actionHandler() }
    }
}

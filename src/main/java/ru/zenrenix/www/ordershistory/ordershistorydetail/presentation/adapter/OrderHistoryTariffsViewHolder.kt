/*
 * Fills one order-history detail row with the tariff name, the trip's timestamps, its duration,
 * its distance and the bill buttons. The holder owns no formatting: times, durations and distances
 * are turned into text by the lambdas passed in by its creator. Order settings are fetched through
 * a provider on every bind, so the tariff gate uses whatever settings exist at that moment.
 * Optional rows are filled only when their value is present, and their visibility is reset on
 * every bind. The click callbacks take no arguments, so the creator decides which order they act
 * on.
 */
package ru.zenrenix.www.ordershistory.ordershistorydetail.presentation.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import ru.zenrenix.www.core.domain.order.OrderAccessType
import ru.zenrenix.www.core.domain.order.OrderSettings
import ru.zenrenix.www.core.presentation.extensions.setThrottleClickListener
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder
import ru.zenrenix.www.ordershistory.R
import ru.zenrenix.www.ordershistory.databinding.ItemOrderHistoryDetailTariffsBinding
import ru.zenrenix.www.ordershistory.ordershistorydetail.domain.OrdersHistoryDetailTariff

/**
 * The corporate flag is fixed for the holder's lifetime and affects every item it binds. The time
 * formatter receives a timestamp together with the item's time offset.
 */
class OrderHistoryTariffsViewHolder(
    itemView: View,
    private val timeFormatter: (Int, Int) -> String,
    private val durationFormatter: (Int) -> String,
    private val distanceFormatter: (Float) -> String,
    private val orderHistorySettings: () -> OrderSettings?,
    private val corporate: Boolean,
    private val onBillDetailsClick: () -> Unit,
    private val onFiscalBillDetailsClick: () -> Unit
) : BaseViewHolder<OrdersHistoryDetailTariff>(itemView) {

    private val binding = ItemOrderHistoryDetailTariffsBinding.bind(itemView)

    private val context: Context = itemView.context

    override fun bind(listItem: OrdersHistoryDetailTariff) {
        // Stores the bound item on the row view so it can be read back from the view.
        itemView.tag = listItem
        with(binding) {
            headerTitle.isVisible = !corporate
            headerValue.isVisible = !corporate
            headerTitle.text = context.getText(R.string.order_str_tariff)
            // A dash is shown when access is denied or when counterTariff is null. For example, a
            // null settings object gives a dash even when a tariff name exists.
            headerValue.text = if (isTariffAccessGranted()) listItem.counterTariff ?: "—" else "—"

            // The header is hidden for corporate orders, so the accepted row gets an 8 margin
            // instead of 16 and does not leave a gap where the header was.
            if (!corporate) {
                with(accepted.layoutParams as ViewGroup.MarginLayoutParams) {
                    topMargin = context.resources.getDimension(R.dimen.uikit_padding_16).toInt()
                    // The params are written back because assigning layoutParams is what makes the
                    // view lay out again with the new margin.
                    accepted.layoutParams = this
                }
            } else {
                with(accepted.layoutParams as ViewGroup.MarginLayoutParams) {
                    topMargin = context.resources.getDimension(R.dimen.uikit_padding_8).toInt()
                    accepted.layoutParams = this
                }
            }
            // The text is set only when a value exists, but the row's visibility is toggled
            // unconditionally. A recycled row whose earlier item had a value is therefore hidden
            // rather than showing stale text.
            if (listItem.crewAcceptTime != null) {
                if (listItem.isSpecialTransportOrder) {
                    acceptedTitle.text = context.getText(R.string.orders_history_detail_bundle_accept_msg)
                } else {
                    acceptedTitle.text = context.getText(R.string.orders_history_detail_accept_msg)
                }
                acceptedValue.text = timeFormatter.invoke(listItem.crewAcceptTime, listItem.timeOffset)
            }
            (acceptedValue.parent as View).isVisible = listItem.crewAcceptTime != null
            // For this timestamp, a value of zero means "absent", whereas the accept time uses
            // null for the same purpose.
            if (listItem.movingToSourceAddressTime != 0) {
                if (listItem.isSpecialTransportOrder) {
                    movingTitle.text = context.getText(R.string.bundle_str_feed)
                } else {
                    movingTitle.text = context.getText(R.string.btn_moving_to_source_address)
                }
                movingValue.text = timeFormatter.invoke(listItem.movingToSourceAddressTime, listItem.timeOffset)
            }
            (movingValue.parent as View).isVisible = listItem.movingToSourceAddressTime != 0
            // The departure, start and finish rows are always shown, with no absence check. Each
            // row picks a special-transport wording or a regular wording.
            if (listItem.isSpecialTransportOrder) {
                departureTitle.text = context.getText(R.string.bundle_str_feed_sp_trans)
            } else {
                departureTitle.text = context.getText(R.string.order_str_feed)
            }
            departureValue.text = timeFormatter.invoke(listItem.atPlaceTime, listItem.timeOffset)
            if (listItem.isSpecialTransportOrder) {
                startTitle.text = context.getText(R.string.orders_history_detail_bandle_start)
            } else {
                startTitle.text = context.getText(R.string.orders_history_detail_trip_start)
            }
            startValue.text = timeFormatter.invoke(listItem.clientInsideTime, listItem.timeOffset)

            if (listItem.isSpecialTransportOrder) {
                finishTitle.text = context.getText(R.string.bundle_finished)
            } else {
                finishTitle.text = context.getText(R.string.finished)
            }
            finishValue.text = timeFormatter.invoke(listItem.finishTime, listItem.timeOffset)
            if (listItem.taximeterDuration != null) {
                if (listItem.isSpecialTransportOrder) {
                    durationTitle.text = context.getText(R.string.orders_history_detail_bundle_duration)
                } else {
                    durationTitle.text = context.getText(R.string.orders_history_detail_trip_duration)
                }
                durationValue.text = durationFormatter.invoke(listItem.taximeterDuration)
            }
            (durationValue.parent as View).isVisible = listItem.taximeterDuration != null
            if (listItem.taximeterDistance != null) {
                val distanceText = context.getText(R.string.taximetr_way)
                // A trailing colon is trimmed, so a label of "Way:" becomes "Way". A label without
                // a colon is used as it is.
                distanceTitle.text = if (distanceText.endsWith(":")) {
                    distanceText.subSequence(0, distanceText.length - 1)
                } else distanceText

                distanceValue.text = distanceFormatter.invoke(listItem.taximeterDistance)
            }
            (distanceValue.parent as View).isVisible = listItem.taximeterDistance != null

            // The listeners are replaced on every bind rather than added, so each click fires the
            // callback only once.
            buttonBillDetail.setThrottleClickListener {
                onBillDetailsClick.invoke()
            }
            buttonFiscalBill.setThrottleClickListener {
                onFiscalBillDetailsClick.invoke()
            }
            // The fiscal bill button appears only for items that have a fiscal operation. The bill
            // details button is never hidden here.
            buttonFiscalBill.isVisible = listItem.hasFiscalOperation
        }
    }

    /**
     * Returns false when there are no settings. Any access type other than DISABLED counts as
     * granted.
     */
    private fun isTariffAccessGranted(): Boolean {
        val settings = orderHistorySettings.invoke()
        return settings != null && settings.tariffAccess != OrderAccessType.DISABLED
    }
}

/*
 * Shows an order address as a title plus an optional subtitle: the caller sets address and
 * addressParser, then calls updateSelf, which splits the address and fills the inflated layout.
 */
package ru.zenrenix.www.ordershistory.ordershistorydetail.presentation.adapter.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import ru.zenrenix.www.core.data.ordershistory.OrderHistoryAddress
import ru.zenrenix.www.ordershistory.databinding.LayoutArrivalViewBinding

internal class ArrivalView : ConstraintLayout {

    lateinit var address: OrderHistoryAddress
    /**
     * Returns the (title, subtitle) pair; both lateinit fields must be set before updateSelf, or
     * reading them throws.
     */
    lateinit var addressParser: (OrderHistoryAddress) -> Pair<String, String>

    private val binding = LayoutArrivalViewBinding.inflate(LayoutInflater.from(context), this)

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    fun updateSelf() {
        setAddresses()
    }

    private fun setAddresses() {
        val orderAddress = addressParser.invoke(address)
        binding.historyItemAddressTitle.text = orderAddress?.first ?: ""
        binding.historyItemAddressSubtitle.text =
            orderAddress?.second?.ifEmpty { null }
        // Subtitle and spacer visibility are always opposite: with subtitle "" the spacer is shown
        // in its place, and with "Entrance 2" the subtitle is shown and the spacer hidden.
        binding.historyItemAddressSubtitle.isVisible = !orderAddress?.second.isNullOrEmpty()
        binding.historyItemAddressSpace.isVisible = orderAddress?.second.isNullOrEmpty()
    }
}

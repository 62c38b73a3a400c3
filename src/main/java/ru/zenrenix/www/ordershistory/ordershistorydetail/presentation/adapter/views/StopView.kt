/*
 * Address row that binds a title/subtitle pair from a parser to two text views, the same way
 * DepartureView does, but with no line to toggle. Set addressParser and address before calling
 * updateSelf, or the lateinit reads throw.
 */
package ru.zenrenix.www.ordershistory.ordershistorydetail.presentation.adapter.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import ru.zenrenix.www.core.data.ordershistory.OrderHistoryAddress
import ru.zenrenix.www.ordershistory.databinding.LayoutStopViewBinding

class StopView : ConstraintLayout {

    private val binding = LayoutStopViewBinding.inflate(LayoutInflater.from(context), this)

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    lateinit var addressParser: (OrderHistoryAddress) -> Pair<String?, String?>?
    lateinit var address: OrderHistoryAddress

    fun updateSelf() {
        setAddresses()
    }

    private fun setAddresses() {
        val parsedAddress = addressParser(address)

        binding.historyItemAddressTitle.text = parsedAddress?.first ?: ""
        // ifEmpty turns an empty subtitle into null text, and the visibility line below hides the
        // subtitle in the same case, so a blank subtitle takes no space.
        binding.historyItemAddressSubtitle.text = (parsedAddress?.second ?: "").ifEmpty { null }

        binding.historyItemAddressSubtitle.isVisible = !parsedAddress?.second.isNullOrEmpty()
    }
}

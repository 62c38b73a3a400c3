/*
 * Address row: an injected parser turns an OrderHistoryAddress into an optional title/subtitle
 * pair, which is written to two text views, and a connecting line is hidden in single-address
 * mode. Set addressParser and address, then call updateSelf.
 */
package ru.zenrenix.www.ordershistory.ordershistorydetail.presentation.adapter.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import ru.zenrenix.www.core.data.ordershistory.OrderHistoryAddress
import ru.zenrenix.www.ordershistory.databinding.LayoutDepartureViewBinding

class DepartureView : ConstraintLayout {
    private val binding = LayoutDepartureViewBinding.inflate(LayoutInflater.from(context), this)

    /**
     * The parser may return null or null parts. A null result gives an empty title and a hidden
     * subtitle.
     */
    lateinit var addressParser: (OrderHistoryAddress) -> Pair<String?, String?>?
    lateinit var address: OrderHistoryAddress
    var singleAddressMode: Boolean = false

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    )

    fun updateSelf() {
        setAddresses()
    }

    private fun setAddresses() {
        val parsedAddress = addressParser(address)

        binding.historyItemAddressTitle.text = parsedAddress?.first ?: ""
        binding.historyItemAddressSubtitle.text = (parsedAddress?.second ?: "").ifEmpty { null }

        binding.historyItemAddressSubtitle.isVisible = !parsedAddress?.second.isNullOrEmpty()
        // With singleAddressMode true the line is hidden. The default of false keeps it shown.
        binding.historyItemAddressLine.isVisible = !singleAddressMode
    }
}

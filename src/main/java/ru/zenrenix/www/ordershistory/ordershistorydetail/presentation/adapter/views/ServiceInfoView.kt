/*
 * Row showing a fixed creator title and the trimmed creator name from the order info. updateSelf
 * applies the paddings, then the title, then the name. commonInfo must be assigned before the
 * call, or the lateinit read in setName throws.
 */
package ru.zenrenix.www.ordershistory.ordershistorydetail.presentation.adapter.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import ru.zenrenix.www.ordershistory.R
import ru.zenrenix.www.ordershistory.databinding.LayoutServiceInfoViewBinding
import ru.zenrenix.www.ordershistory.ordershistorydetail.domain.OrdersHistoryDetailCommon

class ServiceInfoView : ConstraintLayout {
    private val binding = LayoutServiceInfoViewBinding.inflate(LayoutInflater.from(context), this)

    lateinit var commonInfo: OrdersHistoryDetailCommon

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    )

    fun updateSelf() {
        setCurrentPaddings()
        setTitle()
        setName()
    }

    /**
     * The left padding uses the 8 dimen while the right uses 16, so the horizontal padding is
     * asymmetric. All values are truncated to whole pixels by toInt.
     */
    private fun setCurrentPaddings() {
        setPadding(
            resources.getDimension(R.dimen.uikit_padding_8).toInt(),
            resources.getDimension(R.dimen.uikit_padding_8).toInt(),
            resources.getDimension(R.dimen.uikit_padding_16).toInt(),
            resources.getDimension(R.dimen.uikit_padding_8).toInt()
        )
    }

    private fun setTitle() {
        // For example, a text of "Creator:" (length 8) becomes subSequence(0, 7), that is
        // "Creator". Only a single trailing colon is removed, and text without one is used
        // unchanged.
        val title = context.getText(R.string.service_creator)
        // Title is shown without its trailing colon
        binding.historyItemServiceTitle.text =
            if (title.endsWith(":")) title.subSequence(0, title.length - 1) else title
    }

    private fun setName() {
        // A null name leaves the text empty.
        binding.historyItemServiceName.text = commonInfo.creatorTaxiName?.trim()
    }
}

/*
 * Builds one AttributeSingleView row for each non-null entry of commonInfo.orderAttributes once
 * the caller sets commonInfo and calls updateSelf. Each call clears the container first, so
 * repeated updates rebuild the rows rather than append to them.
 */
package ru.zenrenix.www.ordershistory.ordershistorydetail.presentation.adapter.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import ru.zenrenix.www.ordershistory.R
import ru.zenrenix.www.ordershistory.databinding.LayoutAttributesListViewBinding
import ru.zenrenix.www.ordershistory.ordershistorydetail.domain.OrdersHistoryDetailCommon

internal class AttributesListView : ConstraintLayout {

    private val binding = LayoutAttributesListViewBinding.inflate(LayoutInflater.from(context), this)
    lateinit var commonInfo: OrdersHistoryDetailCommon

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    fun updateSelf() {
        setCurrentPaddings()
        setAttributes()
    }

    private fun setCurrentPaddings() {
        setPadding(
            resources.getDimension(R.dimen.uikit_padding_8)
                .toInt(),
            resources.getDimension(R.dimen.uikit_padding_20)
                .toInt(),
            resources.getDimension(R.dimen.uikit_padding_16)
                .toInt(),
            resources.getDimension(R.dimen.uikit_padding_8)
                .toInt()
        )
    }

    private fun setAttributes() {
        binding.historyItemAttrsContainer.removeAllViews()
        val list = commonInfo.orderAttributes
        if (list.isNullOrEmpty().not()) {
            // Null entries are skipped but still use up an index, so if entry 0 is null, no row
            // gets the first-row margin rule.
            for (i in list!!.indices) {
                if (list[i] != null) {
                    val itemView = AttributeSingleView(context)
                    // The first row gets a top margin only when there is a non-empty comment or a
                    // creatorTaxiName; with neither, it sits flush at the top. Every later row
                    // gets the margin.
                    itemView.needAddMargin = if (i == 0) {
                        (commonInfo.comments?.length ?: 0) > 0 ||
                            commonInfo.creatorTaxiName.isNullOrEmpty().not()
                    } else {
                        true
                    }
                    itemView.attribute = list[i]!!
                    // The row's fields are set and updateSelf runs before addView, so its texts
                    // are filled and needAddMargin is decided before onAttachedToWindow reads it.
                    itemView.updateSelf()

                    binding.historyItemAttrsContainer.addView(itemView)
                }
            }
        }
    }
}

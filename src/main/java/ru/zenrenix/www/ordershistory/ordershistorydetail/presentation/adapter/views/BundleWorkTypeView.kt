/*
 * Shows the order's bundle type name under the application_type_title string, reusing the
 * comment-view layout. The caller sets commonInfo and calls updateSelf, which applies paddings,
 * the background and the text. A top margin of uikit_padding_16 is set separately, each time the
 * view is attached to a window.
 */
package ru.zenrenix.www.ordershistory.ordershistorydetail.presentation.adapter.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import ru.zenrenix.www.ordershistory.R
import ru.zenrenix.www.ordershistory.databinding.LayoutCommentViewBinding
import ru.zenrenix.www.ordershistory.ordershistorydetail.domain.OrdersHistoryDetailCommon

internal class BundleWorkTypeView : ConstraintLayout {

    private val binding = LayoutCommentViewBinding.inflate(LayoutInflater.from(context), this)
    lateinit var commonInfo: OrdersHistoryDetailCommon

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Runs on every attach; the margin is set only when the parent gives MarginLayoutParams, and
     * otherwise nothing changes.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (layoutParams as MarginLayoutParams?)?.let { newParams ->
            newParams.topMargin =
                context.resources.getDimension(R.dimen.uikit_padding_16)
                    .toInt()
            layoutParams = newParams
            requestLayout()
        }
    }

    fun updateSelf() {
        setCurrentPaddings()
        setCurrentBackground()
        setContent()
    }

    private fun setCurrentBackground() {
        setBackgroundResource(R.drawable.client_info_view_back)
    }

    /**
     * Left and right padding are 16 and top and bottom are 8, taken from the uikit dimens and
     * reapplied on every updateSelf.
     */
    private fun setCurrentPaddings() {
        setPadding(
            resources.getDimension(R.dimen.uikit_padding_16)
                .toInt(),
            resources.getDimension(R.dimen.uikit_padding_8)
                .toInt(),
            resources.getDimension(R.dimen.uikit_padding_16)
                .toInt(),
            resources.getDimension(R.dimen.uikit_padding_8)
                .toInt()
        )
    }

    private fun setContent() {
        binding.historyItemClientTitle.text = context.getText(R.string.application_type_title)
        // orderBundleTypeName is shown as-is; commonInfo is lateinit and must be set before
        // updateSelf.
        binding.historyItemClientComment.text = commonInfo.orderBundleTypeName
    }
}

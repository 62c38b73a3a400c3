/*
 * Block with a rounded background that shows a fixed comment title and the order's trimmed comment
 * text. It gets a top margin when attached to a window. updateSelf applies the paddings, the
 * background and the content, and commonInfo must be assigned before it runs.
 */
package ru.zenrenix.www.ordershistory.ordershistorydetail.presentation.adapter.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import ru.zenrenix.www.ordershistory.R
import ru.zenrenix.www.ordershistory.databinding.LayoutCommentViewBinding
import ru.zenrenix.www.ordershistory.ordershistorydetail.domain.OrdersHistoryDetailCommon

class CommentView : ConstraintLayout {
    private val binding = LayoutCommentViewBinding.inflate(LayoutInflater.from(context), this)

    lateinit var commonInfo: OrdersHistoryDetailCommon

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    )

    /**
     * layoutParams may be null before a parent adds the view, and then nothing changes. The cast
     * fails if the parent's params are not MarginLayoutParams. Assigning the params back and
     * requesting layout makes the new margin take effect.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        layoutParams?.let {
            val layoutParams = it as MarginLayoutParams

            layoutParams.topMargin = context.resources
                .getDimension(R.dimen.uikit_padding_16).toInt()

            this.layoutParams = layoutParams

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

    private fun setCurrentPaddings() {
        setPadding(
            resources.getDimension(R.dimen.uikit_padding_16).toInt(),
            resources.getDimension(R.dimen.uikit_padding_8).toInt(),
            resources.getDimension(R.dimen.uikit_padding_16).toInt(),
            resources.getDimension(R.dimen.uikit_padding_8).toInt()
        )
    }

    private fun setContent() {
        binding.apply {
            historyItemClientTitle.text = context.getText(R.string.comment)
            // A null comment leaves the text empty, and trim drops leading and trailing
            // whitespace.
            historyItemClientComment.text = commonInfo.comments?.trim()
        }
    }
}

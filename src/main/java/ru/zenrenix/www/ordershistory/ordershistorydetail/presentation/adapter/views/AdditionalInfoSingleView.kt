/*
 * Draws one badge, made of an icon and a label, that describes an order trait chosen by type. The
 * caller must assign type before calling updateSelf, because the lateinit property throws if it is
 * read while unset. When the badge is attached to a parent, it gives itself an 8 top margin to
 * space it from the previous badge.
 */
package ru.zenrenix.www.ordershistory.ordershistorydetail.presentation.adapter.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import ru.zenrenix.www.ordershistory.R
import ru.zenrenix.www.ordershistory.databinding.LayoutAdditionalInfoSingleViewBinding
import ru.zenrenix.www.ordershistory.utils.BitmapUtils

class AdditionalInfoSingleView : ConstraintLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Inflating with this view as the root adds the layout's children directly into this
     * ConstraintLayout.
     */
    private val binding = LayoutAdditionalInfoSingleViewBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Must be set before updateSelf; setContent reads it to choose the icon and the text.
     */
    lateinit var type: Type

    enum class Type {
        INTERCITY, COUNTRY, HOURLY, MARKET, PRIZE, AUCTION
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A view with no layoutParams is skipped. The nullable cast still requires any existing
        // params to be MarginLayoutParams, otherwise it throws.
        val params = layoutParams as ViewGroup.MarginLayoutParams?
        if (params != null) {
            params.topMargin = context.resources.getDimension(R.dimen.uikit_padding_8).toInt()
            layoutParams = params
            requestLayout()
        }
    }

    /**
     * Padding is applied after the background because setting a background whose drawable declares
     * padding can replace the view's padding. Running it the other way round would lose the 16/5
     * insets.
     */
    fun updateSelf() {
        setCurrentBackground()
        setCurrentPaddings()
        setContent()
    }

    private fun setCurrentPaddings() {
        setPadding(
            resources.getDimension(R.dimen.uikit_padding_16).toInt(),
            resources.getDimension(R.dimen.uikit_padding_5).toInt(),
            resources.getDimension(R.dimen.uikit_padding_16).toInt(),
            resources.getDimension(R.dimen.uikit_padding_5).toInt()
        )
    }

    private fun setContent() {
        with(binding) {
            when (type) {
                Type.INTERCITY -> {
                    historyItemAdditionalInfoIcon.setImageResource(R.drawable.ic_intercity)
                    historyItemAdditionalInfoText.text = context.getText(R.string.order_comment_intercity)
                }
                Type.COUNTRY -> {
                    historyItemAdditionalInfoIcon.setImageResource(R.drawable.ic_country)
                    historyItemAdditionalInfoText.text = context.getText(R.string.order_comment_country)
                }
                Type.HOURLY -> {
                    historyItemAdditionalInfoIcon.setImageResource(R.drawable.ic_access_time)
                    historyItemAdditionalInfoText.text = context.getText(R.string.s_hourly)
                }
                Type.MARKET -> {
                    historyItemAdditionalInfoIcon.setImageResource(R.drawable.ic_oec)
                    historyItemAdditionalInfoText.text = context.getText(R.string.center_exchange_orders)
                }
                Type.PRIZE -> {
                    historyItemAdditionalInfoIcon.setImageResource(R.drawable.ic_prize)
                    historyItemAdditionalInfoText.text = context.getText(R.string.order_comment_prize)
                }
                // This is the only type whose icon is tinted at runtime, with the accent color. If
                // the helper returns null, setImageDrawable clears the icon and the label still
                // shows.
                Type.AUCTION -> {
                    val orderDrawable: Drawable? = BitmapUtils.getDrawableTintColored(
                        context, R.drawable.ic_auction, R.color.accent
                    )
                    historyItemAdditionalInfoIcon.setImageDrawable(orderDrawable)
                    historyItemAdditionalInfoText.text = context.getText(R.string.auction)
                }
                else -> {
                }
            }
        }
    }

    private fun setCurrentBackground() {
        setBackgroundResource(R.drawable.additional_info_view_back)
    }
}

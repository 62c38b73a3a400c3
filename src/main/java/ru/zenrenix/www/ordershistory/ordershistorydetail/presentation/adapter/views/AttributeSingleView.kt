/*
 * Renders one order attribute as a short badge label and a long text that joins the attribute name
 * with its value, formatted according to the attribute type. The caller sets attribute, and
 * optionally needAddMargin, then calls updateSelf, which fills both texts and tints the badge. The
 * top margin is applied later, when the view is attached to a window. Whole numbers print without
 * a fraction. Date-like values are read as seconds, shifted by the device's current UTC offset and
 * formatted in the current locale.
 */
package ru.zenrenix.www.ordershistory.ordershistorydetail.presentation.adapter.views

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import ru.zenrenix.www.core.data.network.attribute.AttributeTypeResponse
import ru.zenrenix.www.core.data.ordershistory.OrderHistoryAttribute
import ru.zenrenix.www.ordershistory.R
import ru.zenrenix.www.ordershistory.databinding.LayoutAttributeSingleViewBinding

internal class AttributeSingleView : ConstraintLayout {

    private val binding = LayoutAttributeSingleViewBinding.inflate(LayoutInflater.from(context), this)
    lateinit var attribute: OrderHistoryAttribute
    /**
     * When true, onAttachedToWindow sets the top margin to uikit_padding_20; AttributesListView
     * may set it false for its first row.
     */
    var needAddMargin: Boolean = true

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (needAddMargin) {
            (layoutParams as MarginLayoutParams?)?.let { newParams ->
                newParams.topMargin =
                    context.resources.getDimension(R.dimen.uikit_padding_20)
                        .toInt()
                layoutParams = newParams
                requestLayout()
            }
        }
    }

    fun updateSelf() {
        setNames()
        setShortBackground()
    }

    private fun setNames() {
        binding.historyItemSingleAttrShort.text = attribute.shortName
        binding.historyItemSingleAttrShort.isVisible = attribute.shortName.isNullOrEmpty().not()
        binding.historyItemSingleAttrLong.text = getFullName(attribute)
        // Long-text visibility follows name, not the formatted value, so an attribute with an
        // empty or null name hides this text whatever its value.
        binding.historyItemSingleAttrLong.isVisible = attribute.name.isNullOrEmpty().not()
    }

    private fun getFullName(attribute: OrderHistoryAttribute): String? =
        when (attribute.type) {
            AttributeTypeResponse.BOOLEAN -> attribute.name
            AttributeTypeResponse.NUMBER -> attribute.name + " (" + formatNumberValue(attribute.numValue) + ")"
            AttributeTypeResponse.NUMBER_LIST -> attribute.name + " (" + formatNumberValue(attribute.numValue) + ")"
            // The numeric value is taken as seconds; a null value becomes 0, which formatDate
            // turns into an empty string inside the brackets.
            AttributeTypeResponse.DATE_TIME -> "${attribute.name} (${formatDate(attribute.numValue?.toLong() ?: 0L, "dd.MM.yyyy HH:mm")})"
            AttributeTypeResponse.DATE_TIME_SEC -> "${attribute.name} (${formatDate(attribute.numValue?.toLong() ?: 0L, "dd.MM.yyyy HH:mm:ss")})"
            AttributeTypeResponse.DATE -> "${attribute.name} (${formatDate(attribute.numValue?.toLong() ?: 0L, "dd.MM.yyyy")})"
            AttributeTypeResponse.STRING -> attribute.name + " (" + attribute.strValue + ")"
            AttributeTypeResponse.ENUM -> attribute.name + " (" + attribute.strValue + ")"
            else -> attribute.name
        }

    private fun formatNumberValue(numValue: Double?): String {
        return if (numValue == null) {
            "0"
        } else if (numValue - numValue.toInt() != 0.0) {
            numValue.toString()
        } else {
            numValue.toInt().toString()
        }
    }

    // Offset of the default time zone from UTC, in seconds.
    private fun getUTCDateFromLocal(): Int {
        val defaultTimeZone: TimeZone = TimeZone.getDefault()
        val defaultTime: Long = Date().time
        return defaultTimeZone.getOffset(defaultTime) / 1000
    }

    private fun formatDate(value: Long, fmt: String): String {
        return if (value > 0) {
            // Subtracts the current local offset before converting seconds to milliseconds: a
            // value of 100000 with a +3 h offset (10800 s) gives (100000 - 10800) * 1000 =
            // 89200000 ms.
            val date = Date((value - getUTCDateFromLocal()) * 1000)
            var d = ""
            val sdf = SimpleDateFormat(fmt, context.getCurrentLocale())
            try {
                d = sdf.format(date)
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
            d
        } else {
            ""
        }
    }

    private fun Context.getCurrentLocale(): Locale {
        // Configuration.locales exists from API 24 (N) on; older versions read the deprecated
        // single locale field.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            resources.configuration.locales[0]
        } else {
            @Suppress("DEPRECATION")
            resources.configuration.locale
        }
    }

    private fun setShortBackground() {
        // A null or 0 color removes the badge background entirely; otherwise the color is applied
        // only when the layout's background is a GradientDrawable, which keeps its shape.
        if (attribute.shortNameColor == null || attribute.shortNameColor == 0) {
            binding.historyItemSingleAttrShort.background = null
        } else {
            val drawable = binding.historyItemSingleAttrShort.background
            if (drawable is GradientDrawable) {
                attribute.shortNameColor?.let { drawable.setColor(it) }
            }
        }
    }
}

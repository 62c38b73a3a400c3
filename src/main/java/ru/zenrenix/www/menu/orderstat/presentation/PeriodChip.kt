package ru.zenrenix.www.menu.orderstat.presentation

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.chip.Chip

/**
 * A period chip of a stats page: checked to pick its period; the calendar period's chip also
 * has a close icon.
 */
class PeriodChip(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : Chip(context, attrs, defStyleAttr) {

    init {
        isCheckable = true
    }
}

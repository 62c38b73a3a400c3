package ru.zenrenix.www.core.presentation.view

import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import kotlinx.parcelize.Parcelize

/**
 * One button of a navigation panel: its id, icon and optional title.
 */
@Parcelize
data class NavigationPanelViewItem(
    val id: Int,
    @DrawableRes val icon: Int,
    @StringRes val textRes: Int? = null
) : Parcelable

/**
 * The number shown on a panel button's badge.
 */
@Parcelize
data class NavigationPanelViewBadge(
    val id: Int,
    val value: Int
) : Parcelable

fun interface NavigationPanelViewClickListener {
    fun onItemClick(itemId: Int)
}

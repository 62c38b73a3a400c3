package ru.zenrenix.www.core.presentation.view

/**
 * A value of SpinnerView: its id and the text shown.
 */
data class SpinnerViewItem(
    val id: String,
    val text: String
)

fun interface SpinnerViewSelectListener {
    fun onItemSelect(item: SpinnerViewItem?)
}

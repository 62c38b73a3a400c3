package ru.zenrenix.www.core.presentation.view

/**
 * A value of the toolbar spinner: its id, title and the value shown under it.
 */
data class ToolbarSpinnerItem(
    val id: Long,
    val title: String,
    val value: String
)

fun interface ToolbarSpinnerItemSelectListener {
    fun onItemSelected(position: Int)
}

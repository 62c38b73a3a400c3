package ru.zenrenix.www.order.core.presentation.render

/**
 * A titled text block (the order comment); a collapsed body shows at most bodyMaxLines lines.
 */
data class OrderTitleBodyBackgroundTextItem(
    val isVisible: Boolean = false,
    val titleText: String = "",
    val body: String = "",
    val bodyMaxLines: Int = Int.MAX_VALUE,
    val isBodyExpanded: Boolean = true
)

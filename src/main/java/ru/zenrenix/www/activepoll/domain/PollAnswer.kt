package ru.zenrenix.www.activepoll.domain

/**
 * The variant the driver chose and the comment to it; nothing is chosen until isSelected.
 */
data class PollAnswer(
    val variantCode: Int = 0,
    val comment: String = "",
    val isSelected: Boolean = false
)

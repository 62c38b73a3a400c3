package ru.zenrenix.www.core.presentation.view

/**
 * Told when the countdown of a TimeOutButtonView reaches zero.
 */
fun interface TimeOutButtonViewListener {
    fun onTimeOver()
}

package ru.zenrenix.www.ui.fragments

import ru.zenrenix.www.core.presentation.taximeter.TaximeterState

/**
 * A part of the taximeter screen that the taximeter presenter refreshes.
 */
interface BaseTaximeterContract {

    fun updateByState(
        state: TaximeterState,
        visibilityPausingBtn: Boolean,
        visibilityStoppingBtn: Boolean,
        stoppingMode: Boolean,
        startPausing: Boolean,
        isButtonReleaseVisible: Boolean
    )

    fun updateView()
}

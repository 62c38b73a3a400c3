package ru.zenrenix.www.core.presentation.standoutwindow

import io.reactivex.Observable

/**
 * Carries events of the floating windows (standout) to the main screen.
 */
interface StandOutWindowDelegate {

    /**
     * The driver tapped the floating taximeter.
     */
    fun onTapTaximeter()

    fun observeOnTapTaximeter(): Observable<Unit>
}

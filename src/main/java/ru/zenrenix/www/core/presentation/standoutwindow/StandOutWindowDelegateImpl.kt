/*
 * Passes taps on the floating taximeter to everyone observing them, through one subject shared
 * app-wide as a singleton.
 */
package ru.zenrenix.www.core.presentation.standoutwindow

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class StandOutWindowDelegateImpl @Inject constructor() : StandOutWindowDelegate {

    /**
     * Replays nothing: a tap before anyone subscribes is lost.
     */
    private val tapTaximeterSubject = PublishSubject.create<Unit>()

    override fun onTapTaximeter() {
        tapTaximeterSubject.onNext(Unit)
    }

    /**
     * hide() stops subscribers from casting back to the subject and pushing taps.
     */
    override fun observeOnTapTaximeter(): Observable<Unit> = tapTaximeterSubject.hide()
}

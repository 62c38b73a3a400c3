/*
 * Contract of the about screen's domain side: the presenter forwards resume, permission results
 * and taps here, and the state drives rendering.
 */
package ru.zenrenix.www.aboutapplication.domain

import io.reactivex.Observable
import ru.zenrenix.www.core.domain.Interactor

interface AboutApplicationInteractor : Interactor<AboutApplicationState> {

    fun getDriverPayId(): Observable<String>

    fun copySettingsToClipBoard()

    fun onResume()

    fun onPermissionResult()
}

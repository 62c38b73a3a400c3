/*
 * Keeps three pieces of authorization state in memory, each in its own BehaviorSubject, so the
 * setters and the observers share state through these subjects. Each setter pushes a new value,
 * and each subscriber first gets the latest value and then every later change. Auth mode and
 * duplicate driver hold an empty Optional until their setter is first called. The settings-connect
 * flag starts at false.
 */
package ru.zenrenix.www.authorization.core.data

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

import java.util.Optional

import javax.inject.Inject

class AuthMainSourceImpl @Inject constructor(): AuthMainSource {

    private val authModeSubject: BehaviorSubject<Optional<Boolean>> = BehaviorSubject.createDefault(Optional.empty())
    private val authSettingsConnectSubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    private val duplicateDriverSubject: BehaviorSubject<Optional<Boolean>> = BehaviorSubject.createDefault(Optional.empty())

    /**
     * Each observer returns the subject itself. A new subscriber therefore replays the current
     * value at once, and never waits for the next set call.
     */
    override fun observeAuthMode(): Observable<Optional<Boolean>> = authModeSubject
    override fun observeAuthSettingsConnect(): Observable<Boolean> = authSettingsConnectSubject
    override fun observeDuplicateDriver(): Observable<Optional<Boolean>> = duplicateDriverSubject

    override fun setAuthSettingsConnect(waiting: Boolean) {
        authSettingsConnectSubject.onNext(waiting)
    }

    override fun setLoadingAuthSettingsMode(authMode: Boolean) {
        authModeSubject.onNext(Optional.of(authMode))
    }

    override fun setDuplicateDriver(value: Boolean) {
        duplicateDriverSubject.onNext(Optional.of(value))
    }

}

/*
 * Domain contract of the authorization activity, holding AuthMainState for AuthMainPresenter. The
 * presenter subscribes once to each of its ten stream members on first view attach. onChangedSheet
 * takes a navigation destination id, and onDestroy is called by the presenter before the
 * presenter's own teardown.
 */
package ru.zenrenix.www.authorization.authmain.domain

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.util.Optional
import ru.zenrenix.www.authorization.core.domain.AuthConnectResultData
import ru.zenrenix.www.core.domain.Interactor

interface AuthMainInteractor : Interactor<AuthMainState> {
    fun onDestroy()
    fun getConnectResult(): Observable<AuthConnectResultData>
    fun getConnectStatus(): Observable<Boolean>
    fun getTaxiPhone(): Single<String>
    fun onChangedSheet(destination: Int)
    fun getCandidateStateObservable(): Observable<AuthSheet>
    fun observeLoadingAuthSettingsMode(): Observable<Boolean>
    fun useCandidate(): Boolean
    fun onChangeTheme(): Observable<Unit>
    fun onStartAuth()
    fun setFinishAuth()
    fun applyDeepLinkObservable(): Observable<Optional<Boolean>>
    fun onCandidateStart()
    fun setLoadingAuthSettingsMode(authMode: Boolean)
    fun getNewAuthType(): Observable<Boolean>
    fun observeDuplicateDriver(): Completable
    fun observeAuthorizationWrongVersion(): Observable<Boolean>
    fun resetChangedPreferences()
    fun setInvisiblePreferences()
    fun writeLogException(log: String)
}

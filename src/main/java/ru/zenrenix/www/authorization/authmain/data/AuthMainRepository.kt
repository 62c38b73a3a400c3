/*
 * Data side of the authorization activity: the start sheet, stored preference flags, connection
 * and authorization network streams, candidate state and logging. The flags such as wasSuccessAuth
 * or useCandidate are plain synchronous reads, while the Observable members report connect
 * results, theme and deep-link changes.
 */
package ru.zenrenix.www.authorization.authmain.data

import io.reactivex.Observable
import io.reactivex.Single
import java.util.Optional
import ru.zenrenix.www.authorization.authmain.domain.AuthSheet
import ru.zenrenix.www.authorization.core.domain.AuthConnectResultData

interface AuthMainRepository {
    val isTablet: Boolean
    fun getStartState(): AuthSheet
    fun needShowPhone(): Boolean
    fun wasSuccessAuth(): Boolean
    fun authBeforeStart(): Boolean
    fun useCandidate(): Boolean
    fun isUserChanged(): Boolean
    fun finish()
    fun resetApplyDeepLink()
    fun connect()
    /**
     * needAuth decides whether the network also authorizes after connecting; the implementation's
     * connect derives it from whether login data are stored.
     */
    fun startNetwork(needAuth: Boolean)
    fun observeConnectResult(): Observable<AuthConnectResultData>
    fun getConnectStatus(): Observable<Boolean>
    fun getTaxiPhone(): Single<String>
    fun getCandidateStateObservable(): Observable<AuthSheet>
    fun observeLoadingAuthSettingsMode(): Observable<Boolean>
    fun setLoadingAuthSettingsMode(authMode: Boolean)
    fun onChangeTheme(): Observable<Unit>
    fun applyDeepLinkObservable(): Observable<Optional<Boolean>>
    fun getNewAuthType(): Observable<Boolean>
    fun observeDuplicateDriver(): Observable<Boolean>
    fun observeAuthorizationWrongVersion(): Observable<Boolean>
    fun resetChangedPreferences()
    fun setInvisiblePreferences()
    fun writeLogException(log: String)
}

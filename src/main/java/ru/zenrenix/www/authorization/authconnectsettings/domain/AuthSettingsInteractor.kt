/*
 * Actions the settings presenter uses: streams of connect results and deep-link application, the
 * check triggered by the connect button, and saving the typed address and port.
 */
package ru.zenrenix.www.authorization.authconnectsettings.domain

import io.reactivex.Observable
import java.util.Optional
import ru.zenrenix.www.core.domain.Interactor

interface AuthSettingsInteractor : Interactor<AuthSettingsState> {
    fun getConnectResult(): Observable<Optional<Boolean>>
    fun checkCorrectSettings(address: String, port: String)
    fun saveSettings(address: String, port: String)
    fun applyDeepLinkObservable(): Observable<Optional<Boolean>>
}

/*
 * This is the domain contract of the login screen, holding an AuthLoginState for its presenter.
 * AuthLoginPresenter subscribes to six of its streams on first view attach. It forwards user
 * actions, such as saving login data, checking a phone or switching the settings loading mode,
 * through the methods that return nothing.
 */
package ru.zenrenix.www.authorization.authlogin.domain

import io.reactivex.Completable
import io.reactivex.Observable
import java.util.Optional
import ru.zenrenix.www.core.domain.Interactor
import ru.zenrenix.www.core.domain.authorization.AuthServerSettings

interface AuthLoginInteractor : Interactor<AuthLoginState> {
    fun observeAuthResult(): Completable
    fun observeStartAuthWithConfirmCode(): Completable
    fun observeSMSAuthSent(): Completable
    fun observeAuthServerSettings(): Observable<AuthServerSettings>
    fun saveLoginData(login: String, password: String, carId: String, visibleCarId: Boolean)
    fun onLoadingAuthSettingsMode()
    fun saveLoginAndCarId(login: String, carId: String)
    fun authWithSMS(login: String)
    fun checkPhone(login: String)
    fun getAuthServerSettings(): Completable
    fun getDoubleAuthorization(): Completable
    fun onResume()
    fun getApplyDeepLinkObservable(): Observable<Optional<Boolean>>
    fun setLoadingAuthSettingsMode(authMode: Boolean)
    fun observeDuplicateDriver(): Completable
    fun resetError()
    fun resetDuplicateDriver()
}

/*
 * Contract for the login screen's data: the stored login and car id, password hashing and storage,
 * starting a login by id or phone, SMS confirmation, and streams of authorization results and
 * duplicate-driver signals. Results come back only through observeAuthResult, not from the calls
 * that start a login.
 */
package ru.zenrenix.www.authorization.authlogin.data

import io.reactivex.Observable
import io.reactivex.Single
import java.util.Optional
import ru.zenrenix.www.authorization.authlogin.domain.AuthLogin
import ru.zenrenix.www.core.data.network.authorization.CommonAuthorizationResult

interface AuthLoginRepository {
    val authBeforeStart: Boolean
    val loginData: AuthLogin
    val loginDataSingle: Single<AuthLogin>
    val applyDeepLinkObservable: Observable<Optional<Boolean>>
    fun isUserChanged(): Boolean
    fun wasSuccessAuth(): Boolean
    fun useCarId(): Boolean
    /**
     * Returns a hash without storing anything, unlike savePassword.
     */
    fun getHashPassword(password: String): Int
    fun savePassword(password: String): Int
    fun savePasswordHash(passwordHash: String, newPasswordHash: String)
    fun saveLoginOrPhoneData(login: String, carId: String, hashPassword: Int)
    fun saveLoginAndCarId(login: String, carId: String)
    fun connectWithAuth(isAuthByPhone: Boolean)
    fun stopAuth()
    fun startNetwork()
    fun startAuthWithSMS(phone: String, recovery: Boolean)
    fun setLoadingAuthSettingsMode(authMode: Boolean)
    fun observeAuthResult(): Observable<CommonAuthorizationResult>
    fun observeDuplicateDriver(): Observable<Optional<Boolean>>
    fun resetDuplicateDriver()
}

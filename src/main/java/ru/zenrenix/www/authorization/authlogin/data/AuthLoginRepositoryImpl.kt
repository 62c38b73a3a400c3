/*
 * Backs the login screen with Preferences, AppPreference, the shared AuthMainSource and the
 * authorization network. Login data is read fresh from Preferences on each access, and
 * loginDataSingle defers that read until subscription. Starting a login sets the phone-or-id mode
 * and needAuth on the network. It then either sends the request over an open connection or starts
 * the network. Authorization results arrive later through observeAuthResult, with empty values
 * filtered out.
 */
package ru.zenrenix.www.authorization.authlogin.data

import io.reactivex.Observable
import io.reactivex.Single
import java.util.Optional
import javax.inject.Inject
import ru.zenrenix.www.Preferences
import ru.zenrenix.www.authorization.authlogin.domain.AuthLogin
import ru.zenrenix.www.authorization.core.data.AuthMainSource
import ru.zenrenix.www.core.data.network.authorization.AuthorizationNetwork
import ru.zenrenix.www.core.data.network.authorization.CommonAuthorizationResult
import ru.zenrenix.www.core.data.preferences.AppPreference
import ru.zenrenix.www.utils.Utils

class AuthLoginRepositoryImpl @Inject constructor(
    private val appPreference: AppPreference,
    private val authMainSource: AuthMainSource,
    private val authorizationNetwork: AuthorizationNetwork
) : AuthLoginRepository {

    override val authBeforeStart: Boolean
        get() = appPreference.authBeforeStart

    override val loginData: AuthLogin
        get() = AuthLogin(login = Preferences.getLogin(), carId = Preferences.getCarId(), useCarId = useCarId())

    override val loginDataSingle: Single<AuthLogin>
        get() = Single.fromCallable { loginData }

    override val applyDeepLinkObservable: Observable<Optional<Boolean>>
        get() = appPreference.observeApplyDeepLink()

    /**
     * With no stored lastDriverId there is no change. For example, lastDriverId "7" with login "8"
     * is a change, while "7" with "7" is not.
     */
    override fun isUserChanged(): Boolean =
        appPreference.lastDriverId.isNotEmpty() && appPreference.lastDriverId != appPreference.login

    override fun wasSuccessAuth(): Boolean = appPreference.wasSuccessAuthorization()

    override fun useCarId(): Boolean = Preferences.getEditCarIdBeforeStart()

    /**
     * Hashes the text without storing it.
     */
    override fun getHashPassword(password: String): Int = Utils.hashString(password)

    /**
     * Stores the password as its hashes (an empty one clears them) and returns the stored hash.
     */
    override fun savePassword(password: String): Int {
        Preferences.setPassword(password)
        return Preferences.getPasswordHash()
    }

    override fun savePasswordHash(passwordHash: String, newPasswordHash: String) {
        // Both values go to Preferences as given; no hashing happens here.
        Preferences.setPasswordHash(passwordHash, newPasswordHash)
    }

    /**
     * The password hashes were stored by savePassword, so only the login and car id are written.
     */
    override fun saveLoginOrPhoneData(login: String, carId: String, hashPassword: Int) {
        Preferences.setSingleLogin(login)
        Preferences.setCarId(carId)
    }

    /**
     * Writes the login through setLogin, whereas saveLoginOrPhoneData writes it through
     * setSingleLogin; the car id is stored the same way by both.
     */
    override fun saveLoginAndCarId(login: String, carId: String) {
        Preferences.setLogin(login)
        Preferences.setCarId(carId)
    }

    /**
     * Hands the saved login to the connection and asks the server to authorize it: at once when
     * connected, else on connect.
     */
    override fun connectWithAuth(isAuthByPhone: Boolean) {
        authorizationNetwork.resetAuth()
        appPreference.connect()
        // The mode and needAuth are set before either branch runs, so both the immediate send and
        // a later connect see the new values.
        authorizationNetwork.setAuthByPhone(isAuthByPhone)
        authorizationNetwork.setNeedAuth(true)
        if (authorizationNetwork.isConnectionServer()) {
            authorizationNetwork.sendAuthByPhoneOrId()
        } else {
            authorizationNetwork.startNetwork()
        }
    }

    override fun stopAuth() {
        // Only needAuth is cleared; the connection itself is left running.
        authorizationNetwork.setNeedAuth(false)
    }

    override fun startNetwork() {
        appPreference.connect()
        // needAuth is left untouched, so whether a login follows the connect depends on its
        // earlier value.
        authorizationNetwork.startNetwork()
    }

    override fun startAuthWithSMS(phone: String, recovery: Boolean) {
        // Goes straight to the network; unlike connectWithAuth, it neither connects nor changes
        // needAuth.
        authorizationNetwork.sendStartAuthWithSMSConfirm(phone, recovery)
    }

    override fun setLoadingAuthSettingsMode(authMode: Boolean) {
        authMainSource.setLoadingAuthSettingsMode(authMode)
    }

    override fun observeAuthResult(): Observable<CommonAuthorizationResult> =
        authorizationNetwork.observeAuthorizationResultType().filter { it.isPresent }.map { it.get() }

    override fun observeDuplicateDriver(): Observable<Optional<Boolean>> = authMainSource.observeDuplicateDriver()

    override fun resetDuplicateDriver() {
        authMainSource.setDuplicateDriver(false)
        // The flag is cleared both in the shared source and in Preferences, so neither one keeps
        // reporting a duplicate driver.
        Preferences.setDuplicateDriver(false)
    }
}

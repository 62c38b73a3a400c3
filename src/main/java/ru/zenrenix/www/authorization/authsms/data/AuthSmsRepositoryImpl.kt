package ru.zenrenix.www.authorization.authsms.data

import io.reactivex.Observable
import javax.inject.Inject
import ru.zenrenix.www.Preferences
import ru.zenrenix.www.authorization.core.data.AuthMainSource
import ru.zenrenix.www.core.data.network.authorization.AuthorizationNetwork

class AuthSmsRepositoryImpl @Inject constructor(
    private val authMainSource: AuthMainSource,
    private val authorizationNetwork: AuthorizationNetwork
) : AuthSmsRepository {

    override fun getDriverPhone(): String = Preferences.getPhone()

    override fun isConnectionServer(): Boolean = authorizationNetwork.isConnectionServer()

    override fun observeConnectionServer(): Observable<Boolean> =
        authorizationNetwork.observeSuccessConnect().map { it.orElse(false) }

    override fun resumeNetwork() {
        authorizationNetwork.resumeNetwork()
    }

    /**
     * A login with password and code: the login is sent again and the server answers with a new
     * code on its way.
     */
    override fun requestConfirmCode() {
        authorizationNetwork.resetAuth()
        authorizationNetwork.setNeedAuth(true)
    }

    override fun sendAuthConfirmCode(code: String) {
        authorizationNetwork.sendFinishAuthWithSMSConfirm(getDriverPhone(), false, code)
    }

    /**
     * The login and password given for the phone are kept, so the next start logs in with them.
     */
    override fun saveResultAuthData(phone: String, login: String, password: String) {
        Preferences.setSingleLogin(login)
        Preferences.setPassword(password)
    }

    override fun resetCandidateAuthorization() {
        Preferences.setCandidatePasswordLegacy("")
    }

    override fun observeDuplicateAuthorization(): Observable<Boolean> =
        authMainSource.observeDuplicateDriver().filter { it.orElse(false) }.map { it.get() }
}

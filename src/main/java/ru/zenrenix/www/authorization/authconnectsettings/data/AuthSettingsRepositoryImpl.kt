/*
 * Keeps the server address and port in Preferences and runs a test connect through the
 * authorization network. A flag in the shared AuthMainSource marks that this screen is waiting.
 * startConnect sets it, stopConnect and setSuccessConnect clear it, and connectResult passes real
 * results only while it is set; at other times it emits an empty Optional.
 */
package ru.zenrenix.www.authorization.authconnectsettings.data

import io.reactivex.Observable
import java.util.Optional
import javax.inject.Inject
import ru.zenrenix.www.Preferences
import ru.zenrenix.www.authorization.authconnectsettings.domain.ConnectSetting
import ru.zenrenix.www.authorization.core.data.AuthMainSource
import ru.zenrenix.www.core.data.network.authorization.AuthorizationNetwork
import ru.zenrenix.www.core.data.preferences.AppPreference

class AuthSettingsRepositoryImpl @Inject constructor(
    private val appPreference: AppPreference,
    private val authMainSource: AuthMainSource,
    private val authorizationNetwork: AuthorizationNetwork
) : AuthSettingsRepository {

    override val isAvailablePort: Boolean
        get() = appPreference.resIsAvailablePort

    /**
     * Only connects started from this screen answer; a connect result from before is not one.
     */
    override val connectResult: Observable<Optional<Boolean>>
        get() = authorizationNetwork.observeSuccessConnect()
            .withLatestFrom(authMainSource.observeAuthSettingsConnect()) { result, waiting ->
                if (waiting) result else Optional.empty()
            }

    override val applyDeepLinkObservable: Observable<Optional<Boolean>>
        get() = appPreference.observeApplyDeepLink()

    override fun getSettings() = ConnectSetting(Preferences.getServerAddress1(), Preferences.getServerPort1())

    override fun setSettings(address: String, port: String) {
        // Whitespace is trimmed before storing, so getSettings returns the trimmed values.
        Preferences.setServerAddress1(address.trim())
        Preferences.setServerPort1(port.trim())
    }

    /**
     * Connects to the stored address without logging in, which checks the address and brings the
     * server's login settings.
     */
    override fun startConnect() {
        // The waiting flag is set before the network is touched, so a result that arrives at once
        // is not turned into an empty value by withLatestFrom.
        authMainSource.setAuthSettingsConnect(true)
        appPreference.connect()
        authorizationNetwork.setNeedAuth(false)
        // An open connection is reset so it reconnects to the newly stored address; otherwise the
        // network is started from scratch.
        if (authorizationNetwork.isConnectionServer()) {
            authorizationNetwork.resetConnection()
        } else {
            authorizationNetwork.startNetwork()
        }
    }

    override fun stopConnect() {
        authMainSource.setAuthSettingsConnect(false)
        // The flag is cleared before stopping, so a result produced while the network shuts down
        // is passed on as empty.
        authorizationNetwork.stopNetwork()
    }

    override fun setSuccessConnect() {
        // Only the flag is cleared; unlike stopConnect, the network keeps running.
        authMainSource.setAuthSettingsConnect(false)
    }
}

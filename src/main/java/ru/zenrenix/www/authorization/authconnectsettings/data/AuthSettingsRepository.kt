/*
 * Contract for the server settings screen: the stored address and port, whether the port may be
 * edited, and starting, stopping and confirming a test connect.
 */
package ru.zenrenix.www.authorization.authconnectsettings.data

import io.reactivex.Observable
import java.util.Optional
import ru.zenrenix.www.authorization.authconnectsettings.domain.ConnectSetting

interface AuthSettingsRepository {
    val isAvailablePort: Boolean
    val connectResult: Observable<Optional<Boolean>>
    val applyDeepLinkObservable: Observable<Optional<Boolean>>
    fun getSettings(): ConnectSetting
    fun setSettings(address: String, port: String)
    fun startConnect()
    fun stopConnect()
    fun setSuccessConnect()
}

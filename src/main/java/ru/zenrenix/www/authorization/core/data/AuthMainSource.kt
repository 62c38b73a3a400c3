package ru.zenrenix.www.authorization.core.data

import io.reactivex.Observable
import java.util.Optional

/**
 * Flags shared by the authorization screens while the activity lives.
 */
interface AuthMainSource {
    fun observeAuthMode(): Observable<Optional<Boolean>>
    fun observeAuthSettingsConnect(): Observable<Boolean>
    fun observeDuplicateDriver(): Observable<Optional<Boolean>>
    fun setAuthSettingsConnect(waiting: Boolean)
    fun setLoadingAuthSettingsMode(authMode: Boolean)
    fun setDuplicateDriver(value: Boolean)
}

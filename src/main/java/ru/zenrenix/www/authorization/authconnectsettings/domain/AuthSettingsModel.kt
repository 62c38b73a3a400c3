/*
 * Keeps the connection-settings screen state and runs a connection check through the repository,
 * starting from its stored settings and port availability. checkCorrectSettings either flags a
 * blank field or sets waitConnect, stores the settings and starts connecting; the outcome only
 * reaches the state while getConnectResult is subscribed. saveSettings and the deep-link stream
 * keep settingsData in step with the repository.
 */
package ru.zenrenix.www.authorization.authconnectsettings.domain

import io.reactivex.Observable
import java.util.Optional
import javax.inject.Inject
import ru.zenrenix.www.authorization.authconnectsettings.data.AuthSettingsRepository
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.extensions.ioToMain

/**
 * Модель для работы с данными для подключения в приложении
 */
class AuthSettingsModel @Inject constructor(
    schedulers: RxSchedulers,
    private val repository: AuthSettingsRepository
) : BaseModel<AuthSettingsState>(
    AuthSettingsState(settingsData = repository.getSettings(), isAvailablePort = repository.isAvailablePort),
    schedulers
), AuthSettingsInteractor {

    override fun getConnectResult(): Observable<Optional<Boolean>> {
        return repository.connectResult
            .ioToMain(schedulers)
            .doOnNext {
                // Empty values carry no outcome and leave the state unchanged.
                if (it.isPresent) {
                    updateState(state.copy(waitConnect = false))
                    if (it.get()) {
                        repository.setSuccessConnect()
                        updateState(state.copy(resultConnect = ConnectResult.Success))

                    } else {
                        updateState(state.copy(resultConnect = ConnectResult.Error))
                        repository.stopConnect()
                    }
                    // Resetting to None right after publishing makes Success or Error a transient
                    // state that observers see once.
                    updateState(state.copy(resultConnect = ConnectResult.None))
                }
            }
    }

    override fun checkCorrectSettings(address: String, port: String) {
        // Address is checked first, so with both fields blank only FieldError.Address is reported.
        val error: FieldError = when {
            address.isBlank() -> FieldError.Address
            port.isBlank() -> FieldError.Port
            else -> FieldError.None
        }
        if (error.isError()) {
            updateState(state.copy(dataError = error))
            // Same pattern as the connect result: the error is published and then immediately
            // cleared back to None.
            updateState(state.copy(dataError = FieldError.None))
        } else {
            updateState(state.copy(waitConnect = true))
            repository.apply {
                setSettings(address, port)
                startConnect()
            }
        }

    }

    override fun saveSettings(address: String, port: String) {
        updateState(state.copy(settingsData = state.settingsData.copy(address = address, port = port)))
        repository.setSettings(address, port)
    }

    override fun applyDeepLinkObservable(): Observable<Optional<Boolean>> {
        return repository.applyDeepLinkObservable
            .doOnNext {
                // Only a present false value reloads settings from the repository; true and empty
                // values pass through unchanged.
                if (it.isPresent && !it.get()) {
                    updateState(state.copy(settingsData = repository.getSettings()))
                }
            }
    }


}

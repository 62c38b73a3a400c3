package ru.zenrenix.www.authorization.authconnectsettings.domain

/**
 * Состояние настроечных данных
 */
data class AuthSettingsState(
    val settingsData: ConnectSetting = ConnectSetting(),
    val dataError: FieldError = FieldError.None,
    val waitConnect: Boolean = false,
    val resultConnect: ConnectResult = ConnectResult.None,
    val isAvailablePort: Boolean
)

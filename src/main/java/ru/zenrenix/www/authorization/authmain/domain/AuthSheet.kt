package ru.zenrenix.www.authorization.authmain.domain

sealed class AuthSheet {

    fun isNotSettings() = this != SettingsSheet

    /**
     * Checked by type, not equality: ErrorSheet carries isWrongVersion, so instances with either
     * true or false count as errors.
     */
    fun isNotError() = this is ErrorSheet == false

    fun isSuccessCandidate() = this == SuccessCandidateStart

    fun isEmptySheet() = this == Unknown || this == EmptySheet

    fun isLoginSheet() = this == LoginSheet

    /**
     * Like isEmptySheet, but ConnectSheet, the loading sheet, also counts.
     */
    fun isEmptySheetOrLoading() = this == Unknown || this == EmptySheet || this == ConnectSheet

    // пустой лист
    object EmptySheet : AuthSheet()
    // неизвестный лист
    object Unknown : AuthSheet()
    // лист загрузки
    object ConnectSheet : AuthSheet()
    // лист настроек Авторизации
    object SettingsSheet : AuthSheet()
    // лист запроса сообщения
    object QuestSheet : AuthSheet()
    // лист проверки смс
    object SmsSheet : AuthSheet()
    // лист ошибки
    data class ErrorSheet(
        val isWrongVersion: Boolean
    ) : AuthSheet()
    // лист готовности
    object ResultSheet : AuthSheet()
    // лист авторизации Диспетчером для кандидата
    object SuccessCandidateStart : AuthSheet()
    // лист логина
    object LoginSheet : AuthSheet()
    object StartLoginSheet : AuthSheet()
}

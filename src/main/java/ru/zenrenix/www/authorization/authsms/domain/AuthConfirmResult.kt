package ru.zenrenix.www.authorization.authsms.domain

import java.time.LocalDateTime

/**
 * Outcome of a confirmation-code authorization step. Only Fired and Blocked carry data. The
 * mappers fill Blocked.blockingTime with LocalDateTime.MIN when the source gives no end time, and
 * pass an empty reason where the source has none. Every other case is a singleton data object
 * compared by type.
 */
sealed class AuthConfirmResult {

    /** Результат не определён. */
    data object None : AuthConfirmResult()

    /** Неизвестная ошибка. */
    data object Unknown : AuthConfirmResult()

    /** Код подтверждения успешно отправлен. */
    data object SuccessSendCode : AuthConfirmResult()

    /** Успешная авторизация. */
    data object SuccessAuth : AuthConfirmResult()

    /** Неправильный формат телефона. */
    data object IncorrectPhone : AuthConfirmResult()

    /** Неправильный логин или пароль. */
    data object IncorrectLogin : AuthConfirmResult()

    /** Превышен лимит ожидания ввода кода подтверждения. */
    data object TimeIsOver : AuthConfirmResult()

    /** Не верный код подтверждения. */
    data object IncorrectCode : AuthConfirmResult()

    /** Телефон не найден. */
    data object PhoneNotFound : AuthConfirmResult()

    /** Сотрудник уволен. */
    data class Fired(val reason: String) : AuthConfirmResult()

    /** Сотрудник заблокирован. */
    data class Blocked(val blockingTime: LocalDateTime, val reason: String) : AuthConfirmResult()

    /** Нет подключения. */
    data object NoConnection : AuthConfirmResult()

    /** Экипаж не найден. */
    data object CrewNotFound : AuthConfirmResult()

    /** Код подтверждения уже отправлен. */
    data object WaitCode : AuthConfirmResult()

    /** E-mail не был найден. */
    data object EmailNotFound : AuthConfirmResult()

    /** Авторизация или восстановление доступа с помощью подтверждения кодом невозможно. */
    data object CantAuthOrRecoveryByCode : AuthConfirmResult()
}

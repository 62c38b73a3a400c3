package ru.zenrenix.www.authorization.authconnectsettings.domain

/**
 * Перечисление ошибок
 */
enum class FieldError {
    /**
     * None means no error. Address and Port name the blank field.
     */
    None,
    Address,
    Port;

    /**
     * Проверка на ошибку
     */
    fun isError() = this != None
}

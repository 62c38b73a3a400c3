/*
 * Classifies a filter or distribution as user, system, disabled, default or null, with helpers
 * that test the kind.
 */
package ru.zenrenix.www.core.data.orderfiltersdistrs

enum class CollectionType {
    USER, // Пользовательский фильтр/распределение
    SYSTEM, // Системный фильтр/распределение
    DISABLED,
    DEFAULT,
    NULL

    ;

    fun isDefault() = this == DEFAULT

    fun isUser() = this == USER

    /**
     * True for every constant except DEFAULT, including NULL.
     */
    fun isNotDefault() = !isDefault()

    fun isDisabled() = this == DISABLED

    fun isNotDisabled() = !isDisabled()

    fun isSystem() = this == SYSTEM

    fun isUserOrSystem() = (isUser() || isSystem())
}

package ru.zenrenix.www.candidate.candidatedriverlicense.domain

/**
 *
 * Ниже перечислены ошибки, возникающие при заполнении полей на экране.
 */
enum class FieldError {
    /**
     * isError is false for this value only.
     */
    None,
    Number,
    ExpireDate,
    Category;

    fun isError() = this != None
}

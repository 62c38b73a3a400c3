/*
 * Names the first invalid passport field, or None when all pass.
 */
package ru.zenrenix.www.candidate.candidatepassport.domain

enum class FieldError {
    None,
    Number,
    Issue,
    Date;

    fun isError(): Boolean = this != None
}

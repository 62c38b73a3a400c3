/*
 * Names the form field that failed validation; every value except None counts as an error.
 */
package ru.zenrenix.www.candidate.candidatepersonaldata.domain

enum class FieldError {
    None,
    Name,
    Phone,
    Email,
    Address,
    Birthdate,
    City,
    Inn,
    InsuranceNumber;

    fun isError(): Boolean {
        return this != None
    }
}

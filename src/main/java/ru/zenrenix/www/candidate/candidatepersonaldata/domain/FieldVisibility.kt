/*
 * Flags for which optional form fields show, all hidden by default; the model's positional copy
 * depends on this field order.
 */
package ru.zenrenix.www.candidate.candidatepersonaldata.domain

data class FieldVisibility(
    val genderIsVisible: Boolean = false,
    val addressIsVisible: Boolean = false,
    val birthdateIsVisible: Boolean = false,
    val cityIsVisible: Boolean = false,
    val innIsVisible: Boolean = false,
    val insuranceNumberIsVisible: Boolean = false,
    val emailIsVisible: Boolean = false
)

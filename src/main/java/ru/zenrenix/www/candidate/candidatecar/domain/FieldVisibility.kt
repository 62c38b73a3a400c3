/*
 * Show flags for each car form field; every field starts hidden, since all default to false.
 */
package ru.zenrenix.www.candidate.candidatecar.domain

data class FieldVisibility(
    val markIsVisible: Boolean = false,
    val modelIsVisible: Boolean = false,
    val numberIsVisible: Boolean = false,
    val yearIsVisible: Boolean = false,
    val colorIsVisible: Boolean = false,
)

/*
 * Flags for which license fields are shown; all default to hidden.
 */
package ru.zenrenix.www.candidate.candidatedriverlicense.domain

data class FieldVisibility(
        val numberIsVisible: Boolean = false,
        val expireDateIsVisible: Boolean = false,
        val categoryIsVisible: Boolean = false
)

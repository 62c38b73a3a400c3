/*
 * Pairs an enabled flag with minute values; defaults are off and empty.
 */
package ru.zenrenix.www.order.core.domain.usecase

public data class TemplateMinutes(
                val isEnabled: Boolean = false,
                val minutes: List<Int> = listOf())

/*
 * Immutable variant detail grouping its name, message, selectable variants and attributes, all
 * defaulting to zero or empty.
 */
package ru.zenrenix.www.activepoll.domain

data class ActivePollDetail(
    val variantId: Int = 0,
    val name: String = "",
    val message: String = "",

    val listVariants: List<PollVariant> = emptyList(),
    val attributes: List<ActivePollAttribute> = emptyList()
)

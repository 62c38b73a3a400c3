/*
 * A poll type as plain data: its id, title, description and answer variants.
 */
package ru.zenrenix.www.core.data.network.polls

data class PollTypeResponse(
    val id: Int,
    val title: String,
    val description: String,
    val variants: List<PollVariantResponse>
)

/*
 * Input of the rating dialog, starting at rating 0 with an empty comment.
 */
package ru.zenrenix.www.order.clientrating.domain

data class ClientRatingState(
    val rating: Int = 0,
    val comment: String = ""
)

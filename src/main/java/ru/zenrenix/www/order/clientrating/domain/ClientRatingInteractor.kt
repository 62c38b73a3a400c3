/*
 * The setters update the rating state; the presenter calls sendClientRating on Done.
 */
package ru.zenrenix.www.order.clientrating.domain

import ru.zenrenix.www.core.domain.Interactor

interface ClientRatingInteractor : Interactor<ClientRatingState> {
    fun setRating(rating: Int)
    fun setComment(comment: String)
    fun sendClientRating()
}

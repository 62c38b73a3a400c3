/*
 * Keeps the rating and comment entered for one order in a ClientRatingState and sends both, with
 * the injected order id, to the repository.
 */
package ru.zenrenix.www.order.clientrating.domain

import javax.inject.Inject

import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.RxSchedulers

class ClientRatingModel @Inject constructor(
    schedulers: RxSchedulers,
    @ClientRatingDomainModule.ClientRatingOrderId private val orderId: Int,
    private val repository: ClientRatingRepository
) : BaseModel<ClientRatingState>(
    ClientRatingState(),
    schedulers
), ClientRatingInteractor {

    override fun setRating(rating: Int) = updateState(state.copy(rating = rating))

    override fun setComment(comment: String) = updateState(state.copy(comment = comment))

    override fun sendClientRating() {
        // Destructuring is positional: the first component is rating and the second is comment, so
        // reordering ClientRatingState's properties would swap these arguments.
        state.let { (rating, comment) -> repository.sendClientRating(orderId, rating, comment) }
    }
}

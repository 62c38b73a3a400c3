package ru.zenrenix.www.order.clientrating.domain

interface ClientRatingRepository {

    /** Sends the driver's mark and comment about the order's client. */
    fun sendClientRating(orderId: Int, rating: Int, comment: String)
}

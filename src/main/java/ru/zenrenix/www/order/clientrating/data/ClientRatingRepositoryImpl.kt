/*
 * Forwards the driver's rating of a client to DriverInfoNetwork.
 */
package ru.zenrenix.www.order.clientrating.data

import javax.inject.Inject
import ru.zenrenix.www.core.data.network.driverinfo.DriverInfoNetwork
import ru.zenrenix.www.order.clientrating.domain.ClientRatingRepository

class ClientRatingRepositoryImpl @Inject constructor(
    private val driverInfoNetwork: DriverInfoNetwork
) : ClientRatingRepository {

    /**
     * The order id, rating and comment are passed in the same order, without checks.
     */
    override fun sendClientRating(orderId: Int, rating: Int, comment: String) =
        driverInfoNetwork.sendClientRating(orderId, rating, comment)
}

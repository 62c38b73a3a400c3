package ru.zenrenix.www.order.refusereason.data

import io.reactivex.Single
import ru.zenrenix.www.order.refusereason.domain.RefuseReason

internal interface RefuseReasonRepository {

    /** The reasons for refusing an order, as last received from the server. */
    fun getRefuseReasons(): Single<List<RefuseReason>>
}

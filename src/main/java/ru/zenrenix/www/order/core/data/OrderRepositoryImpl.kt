package ru.zenrenix.www.order.core.data

import io.reactivex.Observable
import javax.inject.Inject
import ru.zenrenix.www.core.data.database.dao.order.CurrentOrderDao
import ru.zenrenix.www.core.data.usersource.UserSource

/**
 * Orders the driver holds, shared by the order screens.
 */
interface OrderRepository {

    /** True while the driver has a current order. */
    fun observeIsCurrentOrderExist(): Observable<Boolean>
}

class OrderRepositoryImpl @Inject constructor(
    private val userSource: UserSource,
    private val currentOrderDao: CurrentOrderDao
) : OrderRepository {

    override fun observeIsCurrentOrderExist(): Observable<Boolean> =
        currentOrderDao.observeCurrentOrder(userSource.user.id)
            .map { it.isPresent }
            .distinctUntilChanged()
}

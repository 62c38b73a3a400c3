/*
 * Reads refuse reasons through the DAO and maps each row to the domain RefuseReason.
 * Single.fromCallable delays the DAO call until subscription and routes any exception to onError.
 */
package ru.zenrenix.www.order.refusereason.data

import io.reactivex.Single
import javax.inject.Inject
import ru.zenrenix.www.core.data.database.dao.refusereason.RefuseReasonDao
import ru.zenrenix.www.order.refusereason.domain.RefuseReason

internal class RefuseReasonRepositoryImpl @Inject constructor(
    private val refuseReasonDao: RefuseReasonDao
) : RefuseReasonRepository {

    override fun getRefuseReasons(): Single<List<RefuseReason>> = Single.fromCallable {
        refuseReasonDao.getRefuseReasons().map { it.toRefuseReason() }
    }
}

/*
 * Serves the current user's order settings from the database, mapping each stored entity to the
 * domain OrderSettings.
 */
package ru.zenrenix.www.order.core.data

import io.reactivex.Observable

import javax.inject.Inject

import ru.zenrenix.www.core.data.database.dao.order.OrderSettingsDao
import ru.zenrenix.www.core.data.database.entity.order.OrderSettingsEntity
import ru.zenrenix.www.core.data.usersource.UserSource
import ru.zenrenix.www.core.domain.order.OrderSettings
import ru.zenrenix.www.core.domain.repository.OrderSettingsRepository

class OrderSettingsRepositoryImpl @Inject constructor(
    userSource: UserSource,
    private val orderSettingsDao: OrderSettingsDao
) : OrderSettingsRepository {

    /**
     * The user id is read once at construction, so every later call keeps querying that same user.
     */
    val userId: Long = userSource.user.id

    override fun observeOrderSettings(): Observable<OrderSettings> {
        return orderSettingsDao.observeOrderSettings(userId).map(OrderSettingsEntity::toOrderSettings)
    }

    override fun getOrderSettings(): OrderSettings? {
        // Returns null when the DAO returns no settings row.
        return orderSettingsDao.getOrderSettings(userId)?.toOrderSettings()
    }
}

package ru.zenrenix.www.core.data.repository

import io.reactivex.Observable
import javax.inject.Inject
import ru.zenrenix.www.core.data.database.dao.order.OrderSettingsDao
import ru.zenrenix.www.core.data.usersource.UserSource
import ru.zenrenix.www.core.domain.repository.CrewGroupRepository
import ru.zenrenix.www.core.domain.usecase.crewgroup.CrewGroupSettings

/**
 * The settings of the driver's crew group, as the order settings the server sent carry them.
 */
class CrewGroupRepositoryImpl @Inject constructor(
    private val orderSettingsDao: OrderSettingsDao,
    private val userSource: UserSource
) : CrewGroupRepository {

    override fun observeCrewGroupSettings(): Observable<CrewGroupSettings> =
        userSource.observeUser().switchMap { user ->
            orderSettingsDao.observeOrderSettings(user.id).map { settings ->
                CrewGroupSettings(
                    isDelayedAcceptEnable = settings.isUseDelayedAccept,
                    delayedAcceptTime = settings.delayedAcceptTime
                )
            }
        }
}

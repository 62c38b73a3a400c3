/*
 * Builds one settings object from two sources. The stored order settings row of the signed-in user
 * gives the delayed-accept fields. The crew-group stream from the network gives the way bill flag
 * and the GPS and energy-saving blocks.
 */
package ru.zenrenix.www.core.data.repository

import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import javax.inject.Inject
import ru.zenrenix.www.core.data.database.dao.order.OrderSettingsDao
import ru.zenrenix.www.core.data.network.crewsettings.CrewGroupSettingsNetwork
import ru.zenrenix.www.core.data.usersource.UserSource
import ru.zenrenix.www.core.domain.repository.CrewGroupRepository
import ru.zenrenix.www.core.domain.usecase.crewgroup.CrewGroupSettings

/**
 * The settings of the driver's crew group, as the order settings the server sent carry them.
 */
class CrewGroupRepositoryImpl @Inject constructor(
    private val orderSettingsDao: OrderSettingsDao,
    private val userSource: UserSource,
    private val crewGroupSettingsNetwork: CrewGroupSettingsNetwork
) : CrewGroupRepository {

    /**
     * switchMap drops the old combination when a new user arrives, so no row of the previous user
     * is mixed in. combineLatest waits for one value from each source before its first emission.
     */
    override fun observeCrewGroupSettings(): Observable<CrewGroupSettings> =
        userSource.observeUser().switchMap { user ->
            Observables.combineLatest(
                orderSettingsDao.observeOrderSettings(user.id),
                crewGroupSettingsNetwork.observeCrewGroupSettings()
            ) { settings, block ->
                CrewGroupSettings(
                    useWayBillForStartShift = block.useWayBillForStartShift,
                    isDelayedAcceptEnable = settings.isUseDelayedAccept,
                    delayedAcceptTime = settings.delayedAcceptTime,
                    blockTMDriverGpsOff = block.blockTMDriverGpsOff,
                    blockTMDriverEnergySavingOn = block.blockTMDriverEnergySavingOn
                )
            }
        }
}

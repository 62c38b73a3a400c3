package ru.zenrenix.www.menu.controller

import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import ru.zenrenix.www.core.data.network.crewstate.CrewStateNetwork
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.controller.BaseSimpleController

/**
 * Keeps the CrewState table as the server lists it: each list of a version newer than the stored one
 * is synced in by [CrewStateSync], for the menu's crew state popup.
 */
class CrewStateController @Inject constructor(
    private val crewStateNetwork: CrewStateNetwork,
    private val crewStateSync: CrewStateSync
) : BaseSimpleController() {

    override fun onCreate() {
        disposeOnDestroy(
            crewStateNetwork.observeCrewStates()
                .observeOn(Schedulers.io())
                .filter { crewStateSync.isNewVersion(it.first) }
                .subscribe({ crewStateSync.sync(it.first, it.second) }, LogUtils::error)
        )
    }
}

/*
 * Holds the status panel's state and fills it from two repository streams, crew state and driver
 * block info. Each observe method copies the latest value into the state through updateState. It
 * returns a Completable that finishes only when its source does, so a caller must keep it
 * subscribed to keep the state live.
 */
package ru.zenrenix.www.view.statuspanelview.domain

import io.reactivex.Completable
import javax.inject.Inject
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.extensions.ioToMain
import ru.zenrenix.www.core.domain.repository.CrewStateRepository
import ru.zenrenix.www.core.domain.repository.DriverBlockRepository

class StatusPanelModel @Inject constructor(
    schedulers: RxSchedulers,
    private val crewStateRepository: CrewStateRepository,
    private val driverBlockRepository: DriverBlockRepository
) : BaseModel<StatusPanelState>(StatusPanelState(), schedulers), StatusPanelInteractor {

    override fun observeCrewSate(): Completable {
        return crewStateRepository.observeCrewState()
            .ioToMain()
            .doOnNext {
                updateState(state.copy(crewState = it))
            }
            .ignoreElements()
    }

    override fun observeDriverBlockInfo(): Completable {
        return driverBlockRepository.observeDriverBlockInfo()
            .observeOn(schedulers.main())
            .doOnNext {
                updateState(state.copy(driverBlockInfo = it))
            }
            .ignoreElements()
    }

}

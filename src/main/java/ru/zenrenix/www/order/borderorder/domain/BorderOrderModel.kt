package ru.zenrenix.www.order.borderorder.domain

import io.reactivex.Completable
import java.util.Optional
import javax.inject.Inject
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.extensions.ioToMain
import ru.zenrenix.www.core.domain.repository.ConnectionRepository
import ru.zenrenix.www.core.domain.repository.CrewStateRepository
import ru.zenrenix.www.core.domain.repository.OrderSettingsRepository
import ru.zenrenix.www.core.domain.repository.ShiftRepository
import ru.zenrenix.www.order.core.data.OrderRepository

/**
 * Holds the street trip screen's state. Each observe method maps one repository stream into one
 * state field, passing it through ioToMain before updateState. The values are discarded, so each
 * Completable ends only when its source does. The Optional fields stay empty until their first
 * value arrives. startBorder reads the selected type and writes the result flags back. The initial
 * state lists every BorderOrderType in declaration order, so dialog position 0 is CITY_COUNTRY and
 * position 3 is HOURLY.
 */
class BorderOrderModel @Inject constructor(
    schedulers: RxSchedulers,
    private val repository: BorderOrderRepository,
    private val shiftRepository: ShiftRepository,
    private val connectionRepository: ConnectionRepository,
    private val orderRepository: OrderRepository,
    private val orderSettingsRepository: OrderSettingsRepository,
    private val crewStateRepository: CrewStateRepository
) : BaseModel<BorderOrderState>(BorderOrderState(borderTypes = BorderOrderType.values().toList()), schedulers),
    BorderOrderInteractor {

    /**
     * distinctUntilChanged drops repeated shift flags, so other shift info changes cause no state
     * update.
     */
    override fun observeIsOnShift(): Completable = shiftRepository.observeShiftInfo()
        .map { it.isOnShift }
        .distinctUntilChanged()
        .ioToMain(schedulers)
        .doOnNext { isOnShift -> updateState { s -> s.copy(isOnShift = Optional.of(isOnShift)) } }
        .ignoreElements()

    /**
     * Stored as a plain Boolean, unlike the Optional fields.
     */
    override fun observeIsConnected(): Completable = connectionRepository.observeIsNetworkConnected()
        .ioToMain(schedulers)
        .doOnNext { isConnected -> updateState { s -> s.copy(isConnected = isConnected) } }
        .ignoreElements()

    /**
     * Every emission updates state, repeats included.
     */
    override fun observeIsCurrentOrderExist(): Completable = orderRepository.observeIsCurrentOrderExist()
        .ioToMain(schedulers)
        .doOnNext { isExist -> updateState { s -> s.copy(isCurrentOrderExist = Optional.of(isExist)) } }
        .ignoreElements()

    /**
     * A count of 0 gives false and any positive count gives true. For example, 2 queued orders set
     * areMyQueueOrdersExist to Optional.of(true).
     */
    override fun observeMyQueueOrdersExist(): Completable = repository.observeMyQueueOrdersCount()
        .map { it > 0 }
        .ioToMain(schedulers)
        .doOnNext { isExist -> updateState { s -> s.copy(areMyQueueOrdersExist = Optional.of(isExist)) } }
        .ignoreElements()

    /**
     * Only the permission to pick a border type is taken from the settings.
     */
    override fun observeOrderSettings(): Completable = orderSettingsRepository.observeOrderSettings()
        .ioToMain(schedulers)
        .doOnNext { settings ->
            updateState { s -> s.copy(isAllowedSelectBorderType = Optional.of(settings.isAllowedSelectBorderType)) }
        }
        .ignoreElements()

    /**
     * The repository already drops repeated values.
     */
    override fun observeAlwaysCanStartBorder(): Completable = repository.observeAlwaysCanStartBorder()
        .ioToMain(schedulers)
        .doOnNext { canStart -> updateState { s -> s.copy(alwaysCanStartBorder = canStart) } }
        .ignoreElements()

    override fun observeCrewState(): Completable = crewStateRepository.observeCrewState()
        .ioToMain(schedulers)
        .doOnNext { crewState -> updateState { s -> s.copy(crewState = crewState) } }
        .ignoreElements()

    /**
     * The presenter calls this only on the dialog path. Otherwise startBorder uses whatever
     * currentBorderType the state already holds.
     */
    override fun setBorderType(borderType: BorderOrderType) {
        updateState { s -> s.copy(currentBorderType = borderType) }
    }

    /** Starts the trip of the current type; isUsedTaximeter then tells which screen follows. */
    override fun startBorder() {
        // The taximeter starts first, and isUsedTaximeter is read after it in the same call. The
        // presenter depends on that order when it picks the next screen.
        repository.startBorder(state.currentBorderType)
        updateState { s -> s.copy(startBorder = true, isUsedTaximeter = repository.isUsedTaximeter()) }
    }
}

/*
 * Exercises BorderOrderPresenter over a real BorderOrderModel. Every repository it reads is an
 * anonymous object backed by a BehaviorSubject or a plain field, so a test changes one condition
 * and then clicks. The trampoline schedulers run each subscription on the calling thread. Because
 * of that, every view message and every startBorder call is already recorded in events and started
 * when the next line runs. presenter() builds a fresh model and attaches the recording view.
 */
package ru.zenrenix.www.order.borderorder

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zenrenix.www.core.data.network.order.OrderSettingsResponse
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.repository.ConnectionRepository
import ru.zenrenix.www.core.domain.repository.CrewStateRepository
import ru.zenrenix.www.core.domain.repository.OrderSettingsRepository
import ru.zenrenix.www.core.domain.repository.ShiftRepository
import ru.zenrenix.www.core.domain.usecase.crewstate.CrewState
import ru.zenrenix.www.core.domain.usecase.shift.ShiftInfo
import ru.zenrenix.www.order.borderorder.domain.BorderOrderModel
import ru.zenrenix.www.order.borderorder.domain.BorderOrderRepository
import ru.zenrenix.www.order.borderorder.domain.BorderOrderType
import ru.zenrenix.www.order.borderorder.presentation.BorderOrderPresenter
import ru.zenrenix.www.order.borderorder.presentation.BorderOrderView
import ru.zenrenix.www.order.controller.order.toOrderSettingsEntity
import ru.zenrenix.www.order.core.data.OrderRepository
import ru.zenrenix.www.order.core.data.toOrderSettings

/**
 * A street trip starts only when connected, on shift and without orders (queued ones count unless the
 * driver may always start); the type is asked for when the crew group allows choosing it.
 */
@RunWith(RobolectricTestRunner::class)
class BorderOrderTest {

    /**
     * Both schedulers are trampoline, so an onCreateBorderClick finishes, including its view call,
     * before the test changes the next subject.
     */
    private val schedulers = object : RxSchedulers {
        override fun io() = Schedulers.trampoline()
        override fun main() = Schedulers.trampoline()
    }
    /**
     * Each BehaviorSubject replays its latest value to new subscribers and pushes changes to
     * existing ones. The defaults describe a trip with nothing in its way: connected, on shift, no
     * current order and zero queued.
     */
    private val connected = BehaviorSubject.createDefault(true)
    private val onShift = BehaviorSubject.createDefault(true)
    private val currentOrder = BehaviorSubject.createDefault(false)
    private val queued = BehaviorSubject.createDefault(0)
    /**
     * Read each time getOrderSettings runs, so it must be set before the presenter fetches
     * settings.
     */
    private var chooseType = false
    private val started = mutableListOf<BorderOrderType>()
    private val events = mutableListOf<String>()

    private val repository = object : BorderOrderRepository {
        override fun observeMyQueueOrdersCount(): Observable<Int> = queued
        // Always false, so a non-zero queue count blocks the start, as the first test's "orders"
        // after queued 1 shows.
        override fun observeAlwaysCanStartBorder(): Observable<Boolean> = Observable.just(false)
        // With this returning true, a started trip is followed by "taximeter" in the expected
        // events rather than "hand sum".
        override fun isUsedTaximeter() = true
        override fun startBorder(borderType: BorderOrderType) { started += borderType }
    }
    private val view = object : BorderOrderView {
        override fun showBorderTypeDialog(borderTypes: List<BorderOrderType>) { events += "types ${borderTypes.size}" }
        override fun showTaximeter() { events += "taximeter" }
        override fun showHandSum() { events += "hand sum" }
        override fun showMessageNoShift() { events += "no shift" }
        override fun showMessageThereAreOrders() { events += "orders" }
        override fun showMessageNoConnection() { events += "no connection" }
        // State is ignored; the tests judge only through the recorded messages and started types.
        override fun setState(state: ru.zenrenix.www.order.borderorder.domain.BorderOrderState) = Unit
    }

    private fun presenter() = BorderOrderPresenter(
        BorderOrderModel(
            schedulers, repository,
            object : ShiftRepository { override fun observeShiftInfo() = onShift.map { ShiftInfo(1, it, true, false, false) } },
            object : ConnectionRepository {
                override fun observeIsNetworkConnected(): Observable<Boolean> = connected
                override fun observeIsLocationAvailable(): Observable<Boolean> = Observable.just(true)
            },
            object : OrderRepository {
                override fun observeIsCurrentOrderExist(): Observable<Boolean> = currentOrder
                // These streams never emit, so regular orders play no part in these tests.
                override fun observeCurrentRegularOrder() = Observable.never<java.util.Optional<ru.zenrenix.www.order.regularorder.domain.RegularOrder>>()
                override fun observeRegularOrder(orderId: Int, orderCategory: ru.zenrenix.www.order.core.domain.OrderCategory) =
                    Observable.never<java.util.Optional<ru.zenrenix.www.order.regularorder.domain.RegularOrder>>()
                override fun observeDelayedAcceptRegularOrder(orderId: Int, orderCategory: ru.zenrenix.www.order.core.domain.OrderCategory) =
                    Observable.never<java.util.Optional<ru.zenrenix.www.order.regularorder.domain.RegularOrderDelayedAccept>>()
            },
            object : OrderSettingsRepository {
                // fromCallable defers getOrderSettings to subscription time, so the current
                // chooseType is read then.
                override fun observeOrderSettings() = Observable.fromCallable { getOrderSettings() }
                override fun getOrderSettings() =
                    OrderSettingsResponse(isAllowedSelectBorderType = chooseType).toOrderSettingsEntity(1, false, false).toOrderSettings()
            },
            object : CrewStateRepository { override fun observeCrewState(): Observable<CrewState> = Observable.just(CrewState()) }
        )
    ).also { it.attachView(view) }

    /**
     * Five clicks, each with exactly one obstacle set: no connection, off shift, one queued order,
     * a current order, then none. Queued and current orders both give "orders", and only the last
     * click starts a trip.
     */
    @Test
    fun aTripStartsOnlyWhenNothingStandsInItsWay() {
        val presenter = presenter()
        // Each obstacle is cleared right after its click, so no two conditions overlap.
        connected.onNext(false)
        presenter.onCreateBorderClick()
        connected.onNext(true)
        onShift.onNext(false)
        presenter.onCreateBorderClick()
        onShift.onNext(true)
        queued.onNext(1)
        presenter.onCreateBorderClick()
        queued.onNext(0)
        currentOrder.onNext(true)
        presenter.onCreateBorderClick()
        currentOrder.onNext(false)
        presenter.onCreateBorderClick()

        assertEquals(listOf("no connection", "no shift", "orders", "orders", "taximeter"), events)
        // CITY_COUNTRY is what the start uses when choosing the type is off.
        assertEquals(listOf(BorderOrderType.CITY_COUNTRY), started)
    }

    /**
     * With chooseType set, the click opens a dialog of four types instead of starting. Dialog
     * result 0 maps to the first BorderOrderType value, which is then started and followed by the
     * taximeter.
     */
    @Test
    fun theDriverPicksTheTripTypeWhenAllowed() {
        chooseType = true
        val presenter = presenter()
        presenter.onCreateBorderClick()
        presenter.onBorderTypeDialogResult(0)

        assertEquals(listOf("types 4", "taximeter"), events)
        assertEquals(listOf(BorderOrderType.values().first()), started)
    }
}

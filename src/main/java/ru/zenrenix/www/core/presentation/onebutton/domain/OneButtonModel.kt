/*
 * Keeps one screen state for a one-button screen, fills it from several repository streams, and
 * derives a current mode from that state. Each observe method other than observeCurrentMode and
 * observeWayBillsForStartShift subscribes to one repository stream, switches to the main scheduler
 * and copies each value into the state through updateState. They return a Completable, so the
 * caller only subscribes and later disposes. observeCurrentMode reads the state stream back, picks
 * a mode through a fixed priority chain and writes that mode into the same state. startShift and
 * startShiftWithWaybill only forward to OneButtonRepository.
 */
package ru.zenrenix.www.core.presentation.onebutton.domain

import io.reactivex.Completable
import io.reactivex.Observable
import java.time.LocalDateTime
import java.util.Optional
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.Seven
import ru.zenrenix.www.core.domain.repository.AuthorizationRepository
import ru.zenrenix.www.core.domain.repository.CashBoxRepository
import ru.zenrenix.www.core.domain.repository.ConnectionRepository
import ru.zenrenix.www.core.domain.repository.CrewGroupRepository
import ru.zenrenix.www.core.domain.repository.DriverBlockRepository
import ru.zenrenix.www.core.domain.repository.PhotoInspectionRepository
import ru.zenrenix.www.core.domain.repository.ShiftRepository
import ru.zenrenix.www.core.domain.repository.WaybillRepository
import ru.zenrenix.www.core.domain.usecase.waybill.Waybill
import ru.zenrenix.www.core.presentation.extensions.getOrNull
import ru.zenrenix.www.core.presentation.extensions.toEpochSecond

/**
 * The schedulers argument goes only to BaseModel, and the methods below use it through the
 * inherited schedulers property.
 */
class OneButtonModel @Inject constructor(
    schedulers: RxSchedulers,
    private val authorizationRepository: AuthorizationRepository,
    private val driverBlockRepository: DriverBlockRepository,
    private val photoInspectionRepository: PhotoInspectionRepository,
    private val repository: OneButtonRepository,
    private val connectionRepository: ConnectionRepository,
    private val shiftRepository: ShiftRepository,
    private val waybillRepository: WaybillRepository,
    private val crewGroupRepository: CrewGroupRepository,
    private val cashboxRepository: CashBoxRepository,
) : BaseModel<OneButtonState>(OneButtonState(), schedulers), OneButtonInteractor {

    override fun observeIsNetworkConnected(): Completable {
        return connectionRepository.observeIsNetworkConnected()
            .observeOn(schedulers.main())
            .doOnNext { isNetworkConnected ->
                updateState(state.copy(isNetworkConnected = isNetworkConnected))
            }
            .ignoreElements()
    }

    /**
     * Each false value clears any pending shift start in the repository before the state shows
     * that location is missing, even if the value was already false.
     */
    override fun observeHasLocationCoordinates(): Completable {
        return connectionRepository.observeIsLocationAvailable()
            .observeOn(schedulers.main())
            .doOnNext { isLocationAvailable ->
                if (!isLocationAvailable) repository.resetStartShift()
                updateState(state.copy(hasLocationCoordinates = isLocationAvailable))
            }
            .ignoreElements()
    }

    /**
     * Wrapping the value in Optional.of makes shiftInfo present, and observeCurrentMode checks for
     * that before it tests the shift.
     */
    override fun observeShiftInfo(): Completable {
        return shiftRepository.observeShiftInfo()
            .observeOn(schedulers.main())
            .doOnNext { info ->
                updateState(state.copy(shiftInfo = Optional.of(info)))
            }
            .ignoreElements()
    }

    /**
     * observeCurrentMode gives a present block info the highest priority.
     */
    override fun observeDriverBlockInfo(): Completable {
        return driverBlockRepository.observeDriverBlockInfo()
            .observeOn(schedulers.main())
            .doOnNext { info ->
                updateState(state.copy(driverBlockInfo = Optional.of(info)))
            }
            .ignoreElements()
    }

    /**
     * observeCurrentMode checks authorization right after the block check.
     */
    override fun observeAuthorizationInfo(): Completable {
        return authorizationRepository.observeAuthorizationInfo()
            .observeOn(schedulers.main())
            .doOnNext { info ->
                updateState(state.copy(authorizationInfo = Optional.of(info)))
            }
            .ignoreElements()
    }

    /**
     * distinctUntilChanged keeps a repeated true from restarting the settings subscription. A
     * false is filtered out rather than ending the inner stream, so once manual control has been
     * true, settings keep flowing into the state.
     */
    override fun observeCashboxStatus(): Completable {
        return cashboxRepository.observeUseManualCashboxControl()
            .distinctUntilChanged()
            .filter { useManualCashboxControl -> useManualCashboxControl }
            .switchMap {
                // observeOn sits inside switchMap because only the inner settings values reach
                // updateState.
                cashboxRepository.observeCashboxSettings()
                    .observeOn(schedulers.main())
                    .doOnNext { settings ->
                        updateState(state.copy(cashboxSettings = settings))
                    }
            }
            .ignoreElements()
    }

    /**
     * Reads the current state rather than a captured value. If no settings are present, it returns
     * false.
     */
    private fun useManualCashboxControl() =
        state.cashboxSettings.isPresent && state.cashboxSettings.get().useManualCashboxControl


    /**
     * observeCurrentMode requires a present photo-inspection value before it can reach
     * EverythingOk.
     */
    override fun observePhotoInspectionInfo(): Completable {
        return photoInspectionRepository.observePhotoInspectionInfo()
            .observeOn(schedulers.main())
            .doOnNext { info ->
                updateState(state.copy(photoInspectionInfo = Optional.of(info)))
            }
            .ignoreElements()
    }

    /**
     * The crew group settings are stored in the state, but observeCurrentMode does not include
     * them in its tuple.
     */
    override fun observeCrewGroupSettings(): Completable {
        return crewGroupRepository.observeCrewGroupSettings()
            .observeOn(schedulers.main())
            .doOnNext { settings ->
                updateState(state.copy(crewGroupSettings = Optional.of(settings)))
            }
            .ignoreElements()
    }


    /**
     * doOnSubscribe sends the request on every new subscription, and the list arrives later
     * through the same stream. No scheduler is applied here.
     */
    override fun observeWayBillsForStartShift(): Observable<List<Waybill>> =
        waybillRepository
            .observeWaybillsForStartShift()
            .doOnSubscribe {
                waybillRepository.sendGetWaybillsForStartShift()
            }

    /**
     * The state is reduced to seven fields before distinctUntilChanged. A state change that only
     * sets currentMode gives an equal tuple and is dropped, so writing the mode does not recompute
     * it or restart a running countdown. switchMap drops the previous mode stream whenever the
     * tuple changes.
     */
    override fun observeCurrentMode(): Completable {
        return observeState()
            .map { state ->
                Seven(
                    state.shiftInfo,
                    state.driverBlockInfo,
                    state.authorizationInfo,
                    state.photoInspectionInfo,
                    state.isNetworkConnected,
                    state.hasLocationCoordinates,
                    state.cashboxSettings
                )
            }
            .distinctUntilChanged()
            .switchMap { (shiftInfo, driverBlockInfo, authorizationInfo, photoInspectionInfo,
                             isNetworkConnected, hasLocationCoordinates, cashboxSettings) ->
                when {
                    // Branches are checked top to bottom: block, authorization, shift, photo
                    // inspection, closed cashbox, blocked cashbox, network, and then the all-clear
                    // case.
                    driverBlockInfo.isPresent && driverBlockInfo.get().isBlocked -> {
                        val blockingMessage = driverBlockInfo.get()
                        if (blockingMessage.blockedByTime.isAfter(LocalDateTime.now())) {
                            val epochSecond = blockingMessage.blockedByTime.toEpochSecond()
                            // For example, an unblock time 90 seconds ahead gives a totalDuration
                            // of 90.
                            val duration = epochSecond - LocalDateTime.now().toEpochSecond()
                            // Truncating to whole seconds can make the difference zero or
                            // negative, and a negative count would make intervalRange throw. With
                            // a count of 0, nothing is emitted.
                            val totalDuration = if (duration < 0) 0L else duration

                            // The stream emits 1 through totalDuration, the first value at once
                            // and then one per second, so seconds counts 89 down to 0 for 90. When
                            // it completes, the state keeps the last BlockedByTime until the tuple
                            // changes.
                            Observable.intervalRange(
                                1,
                                totalDuration,
                                0,
                                1,
                                TimeUnit.SECONDS
                            )
                                .map { elapsedTime ->
                                    OneButtonMode.BlockedByTime(
                                        reason = blockingMessage.blockedByTimeReason,
                                        seconds = totalDuration - elapsedTime
                                    )
                                }
                        } else if (blockingMessage.blockedByBalance) {
                            // When the time block has passed or is absent, balance, a non-blank
                            // reason, missing coordinates and an unknown cause are checked in that
                            // order. Each emits a single mode when subscribed.
                            Observable.fromCallable {
                                OneButtonMode.BlockedByBalance
                            }
                        } else if (blockingMessage.blockingReason.isNotBlank()) {
                            Observable.fromCallable {
                                OneButtonMode.BlockedByReason(blockingMessage.blockingReason)
                            }
                        } else if (blockingMessage.blockedByNoCoords) {
                            Observable.fromCallable {
                                OneButtonMode.BlockedByLocation
                            }
                        } else {
                            Observable.fromCallable {
                                OneButtonMode.BlockedByUnknown
                            }
                        }
                    }
                    // The message joins text and comment with a newline.
                    authorizationInfo.isPresent && !authorizationInfo.get().isAuthorized -> {
                        val authorizationMessage = authorizationInfo.get()
                        val message = StringBuilder()
                        if (authorizationMessage.text.isNotBlank()) {
                            message.append(authorizationMessage.text)
                        }

                        if (authorizationMessage.comment.isNotBlank()) {
                            message.append("\n")
                            message.append(authorizationMessage.comment)
                        }

                        // trim removes the leading newline left when text is blank. For example,
                        // blank text with comment "X" builds "\nX" and yields "X".
                        val messageAsString = message.trim().toString()

                        Observable.fromCallable {
                            OneButtonMode.NoAuthorization(
                                authorizationMessage.errorType,
                                messageAsString
                            )
                        }
                    }
                    // When off shift, missing network is reported instead of NoShift. NoShift also
                    // carries whether location coordinates are available.
                    shiftInfo.isPresent && !shiftInfo.get().isOnShift -> {
                        val currentShiftInfo = shiftInfo.get()
                        if (!isNetworkConnected) {
                            Observable.fromCallable {
                                OneButtonMode.NoNetworkConnection
                            }
                        } else {
                            Observable.fromCallable {
                                OneButtonMode.NoShift(
                                    currentShiftInfo.isCanStartShift,
                                    currentShiftInfo.useFinishShiftWithoutCoordinates,
                                    hasLocationCoordinates
                                )
                            }
                        }
                    }
                    photoInspectionInfo.isPresent && photoInspectionInfo.get().isNeedPhotoInspection -> Observable.fromCallable {
                        OneButtonMode.NeedPhotoInspection
                    }

                    // A cashboxIsClosed value that is absent counts as not closed. This branch
                    // needs manual control in the state, present settings, and orders blocked
                    // while the cashbox is closed.
                    useManualCashboxControl()
                            && cashboxSettings.isPresent
                            && cashboxSettings.get().cashboxIsClosed.isPresent
                            && cashboxSettings.get().cashboxIsClosed.get()
                            && cashboxSettings.get().blockAccessToOrdersIfCashboxClosed -> {
                        Observable.fromCallable {
                            OneButtonMode.CashboxIsClosed
                        }
                    }

                    // This uses the same conditions as the closed case but tests cashboxIsBlocked
                    // instead.
                    useManualCashboxControl()
                            && cashboxSettings.isPresent
                            && cashboxSettings.get().cashboxIsBlocked
                            && cashboxSettings.get().blockAccessToOrdersIfCashboxClosed -> {
                        Observable.fromCallable {
                            OneButtonMode.CashboxIsBlocked
                        }
                    }

                    // Reached only when no earlier branch matched, for example on shift with all
                    // checks passed but offline.
                    !isNetworkConnected -> {
                        Observable.fromCallable {
                            OneButtonMode.NoNetworkConnection
                        }
                    }

                    // сюда попадаем, когда все нужные условия выполнены
                    driverBlockInfo.isPresent && !driverBlockInfo.get().isBlocked
                            && authorizationInfo.isPresent && authorizationInfo.get().isAuthorized
                            && shiftInfo.isPresent && shiftInfo.get().isOnShift
                            && photoInspectionInfo.isPresent && !photoInspectionInfo.get().isNeedPhotoInspection
                            && (!repository.useCloudCashboxFromTM()
                            || !useManualCashboxControl()
                            || !cashboxSettings.isPresent
                            || (cashboxSettings.isPresent
                            && (!cashboxSettings.get().blockAccessToOrdersIfCashboxClosed
                            || cashboxSettings.get().cashboxIsClosed.getOrNull() != true))) -> {
                        // This needs every info present and passing, and also one of these: cloud
                        // cashbox from the repository off, manual control off, no settings, orders
                        // not blocked by a closed cashbox, or the cashbox not known to be closed.
                        Observable.fromCallable {
                            OneButtonMode.EverythingOk
                        }
                    }
                    else -> {
                        // Reached while block, authorization, shift or photo-inspection info is
                        // still missing. Nothing is emitted, so the previous mode stays in the
                        // state.
                        Observable.empty()
                    }
                }
            }
            .observeOn(schedulers.main())
            .doOnNext { mode ->
                updateState(state.copy(currentMode = mode))
            }
            .ignoreElements()
    }

    override fun startShift() {
        repository.startShift()
    }

    override fun startShiftWithWaybill(waybill: Waybill) {
        // Only the waybill's id and carId are passed to the repository.
        repository.startShiftWithWaybill(waybill.id, waybill.carId)
    }
}

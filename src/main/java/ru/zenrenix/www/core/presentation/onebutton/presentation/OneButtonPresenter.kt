/*
 * Shows the driver's current blocking mode and routes the single button's tap. On first attach it
 * subscribes to nine interactor streams and renders the current mode from the interactor's state.
 * A tap reads the mode at that moment and either opens a screen or starts the shift. Starting a
 * shift may first ask the interactor for open waybills.
 */
package ru.zenrenix.www.core.presentation.onebutton.presentation

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.www.core.data.network.authorization.CommonAuthorizationResult
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.BasePresenter
import ru.zenrenix.www.core.presentation.extensions.getOrNull
import ru.zenrenix.www.core.presentation.onebutton.domain.OneButtonInteractor
import ru.zenrenix.www.core.presentation.onebutton.domain.OneButtonMode
import ru.zenrenix.www.core.presentation.onebutton.domain.OneButtonState

/**
 * Shows why the driver cannot take orders now and what the single button does about it; once
 * everything is in order the screen closes itself.
 */
@InjectViewState
class OneButtonPresenter @Inject constructor(
    interactor: OneButtonInteractor
) : BasePresenter<OneButtonState, OneButtonView, OneButtonInteractor>(interactor) {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // Each stream only logs its errors; an error ends that one stream while the others go on.
        disposeOnDestroy(
            interactor.observeIsNetworkConnected().subscribeBy(onError = LogUtils::error),
            interactor.observeHasLocationCoordinates().subscribeBy(onError = LogUtils::error),
            interactor.observeShiftInfo().subscribeBy(onError = LogUtils::error),
            interactor.observeDriverBlockInfo().subscribeBy(onError = LogUtils::error),
            interactor.observeAuthorizationInfo().subscribeBy(onError = LogUtils::error),
            interactor.observeCashboxStatus().subscribeBy(onError = LogUtils::error),
            interactor.observePhotoInspectionInfo().subscribeBy(onError = LogUtils::error),
            interactor.observeCrewGroupSettings().subscribeBy(onError = LogUtils::error),
            interactor.observeCurrentMode().subscribeBy(onError = LogUtils::error)
        )

        // EverythingOk closes the screen instead of drawing it, so a driver who clears the last
        // problem leaves without a tap; every other mode is drawn.
        mapStateToRender({ state -> state.currentMode }) { mode ->
            if (mode == OneButtonMode.EverythingOk) {
                viewState.finish()
            } else {
                viewState.render(mode)
            }
        }
    }

    fun onButtonClick() {
        // The mode is read from the state at tap time. Modes not listed, NoShift without
        // canStartShift and NoAuthorization with any error but WrongVersion do nothing.
        when (val mode = interactor.state.currentMode) {
            OneButtonMode.BlockedByBalance -> viewState.showBalance()
            OneButtonMode.BlockedByLocation -> viewState.showLocationSettings()
            OneButtonMode.NeedPhotoInspection -> viewState.showPhotoInspection()
            // A closed cashbox and a blocked one both lead to the driver's cashbox screen.
            OneButtonMode.CashboxIsClosed,
            OneButtonMode.CashboxIsBlocked -> viewState.showMyCashbox()
            is OneButtonMode.NoShift -> if (mode.canStartShift) startShift()
            is OneButtonMode.NoAuthorization ->
                if (mode.errorType is CommonAuthorizationResult.WrongVersion) viewState.navigateToMarket()
            else -> Unit
        }
    }

    /**
     * With waybills required the shift starts on the only open waybill, or the driver picks one;
     * with none open he is told so.
     */
    private fun startShift() {
        // getOrNull gives null while no settings are held; the check below then fails and the
        // shift starts without a waybill.
        val crewGroupSettings = interactor.state.crewGroupSettings.getOrNull()
        if (crewGroupSettings?.useWayBillForStartShift == true) {
            // take(1) acts on the first list only, so later changes to the open waybills do not
            // start a shift again. Results move to the main thread because they reach the view.
            disposeOnDestroy(
                interactor.observeWayBillsForStartShift()
                    .take(1)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(
                        onError = LogUtils::error,
                        onNext = { waybills ->
                            when (waybills.size) {
                                0 -> viewState.showMessageWaybillNotOpened()
                                // With exactly one open waybill the shift starts on it without
                                // asking the driver.
                                1 -> interactor.startShiftWithWaybill(waybills.first())
                                else -> viewState.showWaybillsForStartShift()
                            }
                        }
                    )
            )
        } else {
            interactor.startShift()
        }
    }
}

package ru.zenrenix.www.service;

import android.os.Handler;
import android.util.Pair;
import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import j$.time.LocalDateTime;
import j$.util.Optional;
import java.util.ArrayList;
import javax.inject.Singleton;
import ru.zenrenix.www.EverySecTimer;
import ru.zenrenix.www.core.data.network.order.TripCalcOrderState;
import ru.zenrenix.www.core.presentation.bill.BillPaymentWithQrStatus;
import ru.zenrenix.www.core.presentation.bill.BillResultListener;
import ru.zenrenix.www.core.presentation.bill.BillUpdateListener;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterDataSource;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterOrderState;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterState;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterUpdateType;
import ru.zenrenix.www.core.presentation.taximeter.TempFloat;
import ru.zenrenix.www.core.presentation.taximeter.TempInteger;
import ru.zenrenix.www.core.presentation.taximeter.TempString;
import ru.zenrenix.www.core.presentation.taximeter.TimerContract;
import ru.zenrenix.www.interfaces.UpdateListener;
import ru.zenrenix.www.misc.OrderData;
import ru.zenrenix.www.misc.TariffButtons;
import ru.zenrenix.www.utils.Logger;

@Singleton
public class TaximeterData implements TaximeterDataSource {

    private final LocalDateTime MIN_DATE;
    private LocalDateTime startTripCalcTime;

    private final ArrayList<TempString> tempStrings;
    private final ArrayList<TempInteger> tempIntegers;
    private final ArrayList<TempFloat> tempFloats;

    private boolean useSeparateAccount;

    private boolean isDriverMovingToSourceAddress;
    private int combineOrderPartId;

    private EverySecTimer timerRelease;
    public BehaviorSubject<Optional<Boolean>> playFinishSoundSubject;
    private UpdateListener updateScriptButtonListener;

    private BillResultListener updateTimerListener;
    private BillUpdateListener updateFiscalInfoListener;
    private final EverySecTimer timerAutoClose;

    private Optional<TripCalcOrderState> tripCalcState;
    private double tripDistanceBeforeTaximeter;
    private long tripTimeSecBeforeTaximeter;

    private boolean showAddCostDialog;
    private OrderData orderData;
    private TaximeterState state;
    private TaximeterOrderState orderState;

    private TariffButtons tariffButtons;

    private boolean useAutoPayment;
    private boolean blockFinishButtonTimerIsOver;
    private boolean showingPrintMode;
    private final EverySecTimer timerBlockFinishButton;

    private boolean blockCashButtonTimerIsOver;
    private final EverySecTimer timerBlockCashButton;
    private BillPaymentWithQrStatus paymentQrCodeStatus;

    private Handler updateTariffButton;
    private Handler updateTaximeterHandler;

    private TimerContract calcRouteListener;
    private TimerContract releaseListener;

    private final PublishSubject<Pair<TaximeterUpdateType, Integer>> updateTaximeterSubject;

    private double movingDistance;
    private int movingTimeSec;


    @Override
    public void updateTaximeterTripParams() {
        if(this.tripCalcState.isPresent() && isTripCalcMode()) {
            // MIN_DATE marks that trip calculation has not started yet. The start time is stamped
            // and saved only on the first qualifying call, so later calls keep the original start
            // until the reset sets it back to MIN_DATE.
            if (this.startTripCalcTime.equals(MIN_DATE)) {
                this.startTripCalcTime = LocalDateTime.now();
                addLog("save TaximeterTripParams", false);
                save();
            }
        }
    }

    @Override
    public void resetTaximeterTripParams() {
        Logger.info("resetTaximeterTripParams");
        this.tripTimeSecBeforeTaximeter = 0;
        this.tripDistanceBeforeTaximeter = 0;
        this.startTripCalcTime = MIN_DATE;
        this.movingDistance = 0;
        this.movingTimeSec = 0;
        // The temporary values are cleared together with the trip totals, so nothing from the
        // previous trip survives the reset.
        tempStrings.clear();
        tempIntegers.clear();
        tempFloats.clear();

        showAddCostDialog = false;
    }


    // Trip calculation is active when the driver's own order and the trip calc state agree on the
    // order phase, or while the taximeter is waiting or inited
    private boolean isTripCalcMode() {
        if (tripCalcState.isPresent() && !tripCalcState.get().isInside() && orderState != null) {
            // A combined order counts as inside only when it does not use a separate account.
            boolean combinedInside = orderData.isCombinedOrders && !useSeparateAccount && orderState.isInside();

            // Once the taximeter has started, trip calculation stops unless the taximeter is still
            // inited or this is a combined order on a shared account whose order is inside.
            if (state.isAfterTaximeterStarted() && !state.isInited() && !combinedInside) {
                return false;
            }

            boolean isCalcDuringMove = this.isDriverMovingToSourceAddress && this.tripCalcState.get().isMoveToSource();
            boolean isOrderStatusEnoughForMove = (orderState.isAccepted() || orderState.isConfirmed());

            boolean isCalc = (this.tripCalcState.get().isAccepted() && (isOrderStatusEnoughForMove || orderState.isAtPlace()))
                || (isCalcDuringMove && (isOrderStatusEnoughForMove || orderState.isAtPlace()))
                || (this.tripCalcState.get().isAtPlace() && orderState.isAtPlace())
                || (combinedInside && state.isInited());

            Logger.info("updateTaximeterTripParams isCalcMode " + isCalc + ", " + orderState + ", " + combineOrderPartId);

            return isCalc || state.isWaiting() || state.isInited();
        } else {
            return false;
        }
    }

    private void updateTaximeterAct() {
        boolean isUpdated = false;
        if (this.updateTaximeterHandler != null) {
            isUpdated = true;
            this.updateTaximeterHandler.sendEmptyMessage(0);
        }

        // The tariff button handler is messaged only when the buttons report a change.
        if (this.updateTariffButton != null && this.tariffButtons.getChanged()) {
            isUpdated = true;
            this.updateTariffButton.sendEmptyMessage(0);
        }

        // The subject emits only if at least one handler was notified. The script button listener
        // below is updated on every call.
        if (isUpdated) {
            this.updateTaximeterSubject.onNext(new Pair<>(TaximeterUpdateType.TAXIMETER, getOrderIdOrPartId()));
        }

        if (this.updateScriptButtonListener != null) {
            this.updateScriptButtonListener.update();
        }
    }

    @Override
    public void setUpdateFiscalInfoListener(BillUpdateListener updateFiscalInfoListener) {
        Logger.info("setUpdateFiscalInfoListener");
        this.updateFiscalInfoListener = updateFiscalInfoListener;
    }

    @Override
    public Observable<Optional<Boolean>> observePlayFinishSound() {
        // Repeated equal values are dropped for each subscriber.
        return playFinishSoundSubject.distinctUntilChanged();
    }

    @Override
    public void initReleaseTimerListener(TimerContract listener) {
        this.releaseListener = listener;
    }

    @Override
    public void initCalcTimerListener(TimerContract listener) {
        this.calcRouteListener = listener;
    }

    @Override
    public void stopReleaseTimer() {
        // timerRelease is not final and may never have been assigned.
        if (this.timerRelease != null) {
            this.timerRelease.stop();
        }
    }

    private void execTimerAutoCloseIfNeed() {
        if (isNeedStartAutoCloseTimer()) {
            if (!timerAutoClose.isLaunched()) {
                Logger.warning("execTimerAutoCloseIfNeed startNow");
                timerAutoClose.startNow();
            }
        } else if (updateTimerListener != null && !showingPrintMode) {
            timerAutoClose.stop();
        }
    }

    /**
     * Returns false once the finish-button timer is over, for QR-code payments, and for orders
     * already paid by auto payment when auto payment is on.
     */
    private boolean needWaitActionFromTP(boolean useLog) {
        return (isExistOrder() && orderData.waitPayTimeout > 0 && isWaitingForPayTypeDefined()
                && (!blockFinishButtonTimerIsOver || orderData.cashSum > 0)
                && !orderData.paymentPaySystem.isQrCode()
                && (!useAutoPayment || !orderWasPaidWithAutoPayment()))
                && !blockFinishButtonTimerIsOver;
    }

    private boolean needBlockCashButton() {
        Logger.info("needBlockCashButton " + orderData.waitPayTimeout);
        // Never blocks after a successful QR payment or after the cash-button timer has run out.
        return isExistOrder() && orderData.waitPayTimeout > 0 && !paymentQrCodeStatus.isSuccess()
                && getPayWithQRCodeAndNotPayTypeDefined() && !blockCashButtonTimerIsOver;
    }

    /**
     * Запустить/остановить таймер выбора оплаты
     */
    private void execTimerBlockFinishBtnIfNeed(boolean useLog) {
        if (needWaitActionFromTP(useLog) && !showingPrintMode) {
            if (!timerBlockFinishButton.isLaunched()) {
                // The auto-close timer is stopped before the finish-button block starts, so the
                // two never run together.
                timerAutoClose.stop();
                timerBlockFinishButton.startNow();
            }
        } else if (timerBlockFinishButton.isLaunched()) {
            timerBlockFinishButton.stop();
        } else if (state.isTerminated()){
            blockFinishButtonTimerIsOver = true;
        }
    }

    private void execTimerBlockCashBtnIfNeed() {
        if (needBlockCashButton() && !showingPrintMode) {
            if (!timerBlockCashButton.isLaunched()) {
                // Starting the cash block marks the finish-button wait as over.
                // needWaitActionFromTP requires that flag to be false, so the finish-button timer
                // cannot restart afterwards.
                blockFinishButtonTimerIsOver = true;
                timerAutoClose.stop();
                timerBlockFinishButton.stop();
                timerBlockCashButton.startNow();
            }
        } else if (timerBlockCashButton.isLaunched()) {
            timerBlockCashButton.stop();
        }
    }
}

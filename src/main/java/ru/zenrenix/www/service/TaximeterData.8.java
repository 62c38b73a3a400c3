package ru.zenrenix.www.service;
import android.location.Location;
import io.reactivex.Observable;
import io.reactivex.subjects.Subject;
import javax.inject.Singleton;

import ru.zenrenix.www.Core;
import ru.zenrenix.www.EverySecTimer;
import ru.zenrenix.www.ServerSettings;
import ru.zenrenix.www.core.data.network.paymentqrcode.PaymentQrCodeNetwork;
import ru.zenrenix.www.core.data.network.paymentqrcode.PaymentQrCodeResponse;
import ru.zenrenix.www.core.presentation.bill.BillAutoPayStatus;
import ru.zenrenix.www.core.presentation.bill.BillDriverPayType;
import ru.zenrenix.www.core.presentation.bill.BillPaymentWithQrStatus;
import ru.zenrenix.www.core.presentation.bill.PaymentQrCodeItems;
import ru.zenrenix.www.core.presentation.taximeter.FiscalOperationStatusEnum;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterDataSource;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterState;
import ru.zenrenix.www.misc.DistDetermination;
import ru.zenrenix.www.misc.Enums;
import ru.zenrenix.www.misc.OrderData;
import ru.zenrenix.www.utils.Logger;
import ru.zenrenix.www.utils.Utils;

@Singleton
public class TaximeterData implements TaximeterDataSource {

    private final PaymentQrCodeNetwork paymentQrCodeNetwork;

    private boolean usePaymentQRCode;
    private final Subject<Boolean> successPaymentSubject;
    private final Subject<PaymentQrCodeResponse> orderPartPaymentQrCodeSubject;

    private TaximeterState state;

    private Location lastLocation;
    private long lastLocationTime;
    private long lastDistTime;
    private long lastSpeedTime;

    private long lastCheckInCityTime;

    private double accumIncDistance;

    private double tripDistanceBeforeTaximeter;

    private double lon, lat;
    private double oldSpeed;
    private double speed;
    private OrderData orderData;

    private boolean autoStartTaximeter;
    private int autoStartTaximeterSpeed;
    private int autoStartTaximeterAfterInsideTimeMSec;
    private long overSpeedTimeAfterInside; //время, когда скорость начала превышать пороговое

    private boolean autoStartTaximeterAfterAtPlace;
    private int autoStartTaximeterAfterAtPlaceSpeed;
    private int autoStartTaximeterAfterAtPlaceTimeMSec;
    private Location atPlaceLocation;
    private long overSpeedTimeAfterAtPlace; //время, когда скорость начала превышать пороговое

    private boolean autoStartTaximeterOnStop;
    private int autoStartTaximeterOnStopSpeed;
    private int autoStartTaximeterOnStopTimeMSec;
    private Location onStopLocation;
    private int autoStartTaximeterOnStopRadius;
    private int autoStartTaximeterAtPlaceRadius;
    private long overSpeedTimeOnStop; //время, когда скорость начала превышать пороговое

    private boolean autoStartTaximeterOnPause;
    private int autoStartTaximeterOnPauseSpeed;
    private long overSpeedTimeOnPause;
    private int autoStartTaximeterOnPauseTimeMSec;
    private Location onPauseLocation;
    private int autoStartTaximeterOnPauseRadius;

    private boolean ownUseOnlyOperSum;
    private boolean blockCalcAndUseOperSum;

    private boolean useAutoPayment; // использовать автооплату
    private byte autoPaymentStatus;
    private boolean fastAutoPaymentEnabled;
    private Enums.PaymentSystemType autoPaymentPaySystem;

    private boolean isPayTypeDefinedTPOrder;

    // настройки для расчета маршрута на мобилке
    private boolean useCalcTMRoute;
    private int calcTMRoutePeriodSec;
    private int calcTMRouteFinishTimeout;
    private long routeReceiveTime;
    private long routeSendTime;
    private final RouteFromTM routeFromTM;
    private boolean isLastRouteWaiting;

    private boolean isCombinedOrder;
    private boolean blockFinishButtonTimerIsOver;
    private boolean useSeparateAccount;

    private final EverySecTimer timerBlockFinishButton;
    private static boolean isLastRouteCalculated = false;
    private int combineOrderPartId;

    private BillDriverPayType driverPayType;

    private BillPaymentWithQrStatus paymentQrCodeStatus;


    @Override
    public boolean needWaitPayment() {
        // Waits for payment only while pay-type waiting applies, the block timer still runs or
        // cash is due, a QR payment has not succeeded, and autopay has not paid the order.
        boolean needWaitPayment = isWaitingForPayTypeDefined()
                && (!blockFinishButtonTimerIsOver || orderData.cashSum > 0)
                && (!orderData.paymentPaySystem.isQrCode() || !paymentQrCodeStatus.isSuccess())
                && !orderWasPaidWithAutoPayment();
        // The system log gets this only once the taximeter is terminated and the block timer has
        // stopped. The Logger lines below run on every call.
        if (isUseSystemLog()
                && !timerBlockFinishButton.isLaunched()
                && state.isTerminated()) {
            addLog("needWaitPayment == " + needWaitPayment, false);
            addLog("orderWasPaidWithAutoPayment() == " + orderWasPaidWithAutoPayment(), false);
            addLog("isWaitingForPayTypeDefined() == " + isWaitingForPayTypeDefined(), false);
            addLog("==needWaitPayment ", false);
        }
        Logger.info("needWaitPayment== " + needWaitPayment);
        Logger.info("orderWasPaidWithAutoPayment() == " + orderWasPaidWithAutoPayment());
        Logger.info("isWaitingForPayTypeDefined() == " + isWaitingForPayTypeDefined());
        Logger.info("==needWaitPayment ");
        return needWaitPayment;
    }

    @Override
    public void setAutoPaymentStatus(int orderId,
                                     boolean useAutoPayment, byte autoPaymentStatus,
                                     boolean fastAutoPaymentEnabled, int autoPaymentPaySystem) {

        if (isUseSystemLog()) {
            addLog("setAutoPaymentStatus remoteOrderId = "
                            + orderId + ", taximeterOrderId = " + getOrderId(),
                    true);
            addLog("setAutoPaymentStatus clientUseBankCard = " + orderData.clientUseBankCard, true);
        }
        // Statuses for any other order are dropped, so a late reply for a previous order cannot
        // change this bill.
        if (orderId == getOrderId()) {
            this.useAutoPayment = useAutoPayment;
            this.autoPaymentStatus = autoPaymentStatus;
            this.fastAutoPaymentEnabled = fastAutoPaymentEnabled;
            this.autoPaymentPaySystem = Enums.PaymentSystemType.value(autoPaymentPaySystem);
            if (isUseSystemLog()) {
                addLog("setAutoPaymentStatus autoPaymentStatus = "
                                + autoPaymentStatus
                                + ", autoPaymentPaySystem = " + autoPaymentPaySystem,
                        true);
            }
            Logger.info(" getOrderId() = " + getOrderId()
                    + ", autoPaymentStatus = " + autoPaymentStatus
                    + ", autoPaymentPaySystem = " + autoPaymentPaySystem);
            // Sums are recalculated before the bill is redrawn, so the screen shows the parts
            // split for the new autopay state.
            orderRecalcSumParts();
            updateAllBillFragment();
        }
    }

    public Integer getAutoPaymentPaySystem() {
        return autoPaymentPaySystem.ordinal();
    }

    /**
     * A None autopay status with nothing left to pay in cash also counts as an error.
     */
    public boolean isAutoPaymentError() {
        return isUseAutoPayment()
                && (getAutoPaymentStatus().isError()
                || (getAutoPaymentStatus().isNone() && orderData.cashSum == 0));
    }

    public boolean getPayWithQRCodeAndNotPayTypeDefined() {
        return usePaymentQRCode
                && orderData.cashSum > 0
                && orderData.paymentPaySystem.isQrCode()
                && !isPayTypeDefinedTPOrder;
    }

    /**
     * Any one of these lets the driver finish. The two checks after it can still disable the
     * button.
     */
    public boolean isEnableFinishButton() {
        boolean enableFinishButton
                = !needWaitPayment()
                || (orderWasErrorWithAutoPayment() && orderData.cashSum > 0)
                || isPayTypeDefinedTPOrder
                || driverPayType.isCashManually();

        // The button is disabled once the state is already Finish.
        enableFinishButton = enableFinishButton && !(state.isFinish());

        // While the driver chose QR, the QR payment has not succeeded and cash is still due,
        // finishing stays blocked whatever the checks above allowed.
        enableFinishButton = enableFinishButton
                && !(driverPayType.isQrCode()
                && !paymentQrCodeStatus.isSuccess()
                && orderData.cashSum != 0);

        // The log is written only for states from Terminated on, and only after the block timer
        // has stopped.
        if (isUseSystemLog()
                && !timerBlockFinishButton.isLaunched()
                && !(state.isNone())
                && !(state.isMoving())
                && state.ordinal() >= TaximeterState.Terminated.ordinal()
        ) {
            addLog("isEnableFinishButton == " + enableFinishButton, false);
            Logger.info("isEnableFinishButton == " + enableFinishButton);
            Logger.info("isPayTypeDefinedTPOrder == " + isPayTypeDefinedTPOrder);
            Logger.info("orderWasErrorWithAutoPayment == " + orderWasErrorWithAutoPayment());
        }
        return enableFinishButton;
    }

    /**
     * Read as (QR flow not yet defined and driver did not pick cash) or (driver picked QR). Both
     * require a cash sum above zero.
     */
    public boolean getPayWithQrCode() {
        return (getPayWithQRCodeAndNotPayTypeDefined() && driverPayType != BillDriverPayType.CashType
                || driverPayType == BillDriverPayType.QRType)
                && orderData.cashSum > 0;
    }

    public boolean getUsePayWithQRCode() {
        return usePaymentQRCode;
    }

    @Override
    public Observable<PaymentQrCodeItems> getPaymentQrCodeStatus() {
        // A combined order part listens to its own subject, and the main order listens to the
        // network stream. combineLatest emits nothing until both sources have emitted once.
        return Observable.combineLatest(
                (combineOrderPartId > 0) ?
                        orderPartPaymentQrCodeSubject :
                        paymentQrCodeNetwork.observePaymentQrCode(),
                successPaymentSubject.hide(),
                (response, success) -> {
                    BillPaymentWithQrStatus paymentStatus;
                    String paymentStatusResponceText = "";
                    // A success event ends the QR flow only when the QR pay type is chosen and no
                    // cash is left. The response status is then not read.
                    if (success
                            && usePaymentQRCode
                            && driverPayType.isQrCode()
                            && orderData.cashSum == 0) {

                        paymentStatus = BillPaymentWithQrStatus.SuccessPayment;

                    } else if (response.getOrderId() == getOrderId()
                            || response.getOrderId() == combineOrderPartId) {

                        switch (response.getStatus()) {
                            case 0: {
                                // A status 0 that follows InProgress is shown as NotFound, so a
                                // pending payment that disappears is not shown as a fresh None.
                                if (paymentQrCodeStatus == BillPaymentWithQrStatus.InProgress) {
                                    paymentStatus = BillPaymentWithQrStatus.NotFound;
                                } else {
                                    paymentStatus = BillPaymentWithQrStatus.None;
                                }
                                break;
                            }
                            case 1: {
                                paymentStatus = BillPaymentWithQrStatus.InProgress;
                                break;
                            }
                            case 2: {
                                paymentStatus = BillPaymentWithQrStatus.Accept;
                                // Only the Accept status carries a QR code string. Every other
                                // status returns an empty text.
                                paymentStatusResponceText = response.getQrCodeString();
                                break;
                            }
                            default:
                                paymentStatus = BillPaymentWithQrStatus.None;
                                break;
                        }

                    } else {

                        paymentStatus = BillPaymentWithQrStatus.None;

                    }
                    Logger.info("getPaymentQrCodeStatus status == "
                            + paymentStatus + ", orderId  = " + response.getOrderId());
                    return new PaymentQrCodeItems(paymentStatus, paymentStatusResponceText, response.getOrderId());
                });
    }

    @Override
    public Observable<Boolean> getSuccessPaymentWithQrObservable() {
        return successPaymentSubject.hide();
    }

    @Override
    public void setDriverPayType(BillDriverPayType payType) {

        // The pay type is logged before the taximeter starts, and after that only when it changes.
        // This keeps repeated sets out of the log.
        if (isUseSystemLog() && (!state.isAfterTaximeterStarted() || payType != driverPayType)) {
            addLog("TaximeterData.setDriverPayType(): payType = " + payType.name(), false);
        }
        driverPayType = payType;
        handleDriverPayType(payType);
    }

    private void handleDriverPayType(BillDriverPayType payType) {
        // Choosing cash may start the auto-close timer.
        if (driverPayType == BillDriverPayType.CashType) {
            execTimerAutoCloseIfNeed();
        }

        updateAllBillFragment();
    }

    @Override
    public BillDriverPayType getDriverPayType() {
        return driverPayType;
    }

    public void setUseCalcTMRoute(boolean use) {
        useCalcTMRoute = use;
    }

    @Override
    public boolean getUseCalcTMRoute() {
        // Combined orders never use route calculation, whatever the setting.
        return useCalcTMRoute && !orderData.isCombinedOrders;
    }

    public void setCalcTMRouteFinishTimeout(int sec) {
        calcTMRouteFinishTimeout = sec;
    }

    public int getCalcTMRouteFinishTimeout() {
        return calcTMRouteFinishTimeout;
    }

    public void setCalcTMRoutePeriodSec(int sec) {
        calcTMRoutePeriodSec = sec;
    }

    public boolean IsNotLastRouteCalculated() {
        return !isLastRouteCalculated;
    }

    public void setIsLastRouteCalculated(boolean isLastRouteCalculated) {
        // The flag is static, so every instance shares it.
        TaximeterData.isLastRouteCalculated = isLastRouteCalculated;
    }


    public void setIsLastRouteWaiting(boolean v) {
        isLastRouteWaiting = v;
    }

    private boolean getIsLastRouteWaiting() {
        return isLastRouteWaiting;
    }


    private void setRouteReceiveTime(long time) {
        routeReceiveTime = time;
    }

    public long getRouteReceiveTime() {
        return routeReceiveTime;
    }

    private void setRouteSendTime(long time) {
        routeSendTime = time;
    }

    public long getRouteSendTime() {
        return routeSendTime;
    }

    public float getTMRouteDistance() {
        return routeFromTM.totalDist;
    }


    public float getTMRouteCityDistance() {
        return routeFromTM.cityDist;
    }


    public float getTMRouteCountryDistance() {
        return routeFromTM.countryDist;
    }

    public boolean isUseAutoPayment() {
        return useAutoPayment;
    }

    @Override
    public BillAutoPayStatus getAutoPaymentStatus() {
        return BillAutoPayStatus.Companion.value(autoPaymentStatus);
    }

    private boolean isUseAutoCloseForTPTime() {
        // Auto-close for TP time applies only when the whole total goes to the bank card.
        return orderData.waitPayType && getTotalSum() == getBankCardSum();
    }

    /**
     * Coordinates older than 5000 ms of server time count as stale. The on-board speed check below
     * uses the same limit.
     */
    private boolean isNoFreshCoords() {
        return Core.getServerCurrentTimeMillis() - lastLocationTime > 5000L;
    }

    private boolean isNoFreshOnBoardSpeed() {
        return Core.getServerCurrentTimeMillis() - lastSpeedTime > 5000L;
    }

    @Override
    public boolean isPaidWait() {
        Logger.info("isPaidWait " + isWaiting() + ", " + getSum() + ", " + combineOrderPartId);
        // Paid waiting needs a non-zero sum, the waiting state and script calculation.
        return getSum() != 0 && isWaiting() && isUseScript();
    }

    public boolean isWaiting() {
        return getState().isWaiting();
    }

    @Override
    public boolean isUseScript() {
        // Any one of these flags turns off script-based calculation of the sum.
        return !orderData.blockAmount
                && !orderData.handSum
                && !orderData.isAuction
                && !isMainCombinedTaximeterWithSeparateAccount()
                && !ownUseOnlyOperSum
                && !blockCalcAndUseOperSum;
    }

    private boolean isMainCombinedTaximeterWithSeparateAccount() {
        if (!useSeparateAccount) {
            return false;
        }
        // Part id 0 marks the main taximeter of a combined order. With a separate account, its own
        // sum is not script-calculated.
        return (orderData.isCombinedOrders || isCombinedOrder) && combineOrderPartId == 0;
    }

    private boolean isCombinedTaximeterWithCommonAccount() {
        return !useSeparateAccount && combineOrderPartId == 0;
    }


    public FiscalOperationStatusEnum getFiscalStatus() {
        return orderData.fiscalStatus;
    }

    public void updateLocation(Location prevLocation, Location location) {

        lastLocation = location;

        if (location != null) {

            lon = location.getLongitude();
            lat = location.getLatitude();

            DistDetermination distDetermination = ServerSettings.getDistDetermination();

            // GPS speed and distance are used when GPS comes first, or when on-board speed comes
            // first but has not updated for more than 5 s. updateSpeedAndCalcDist applies the
            // mirror rule, so only one source adds distance.
            if (distDetermination.isFirstGPS()
                    || (distDetermination.isFirstOnBoardLaterGPS() && isNoFreshOnBoardSpeed())) {

                // Location speed is in m/s, and * 3.6 turns it into km/h. For example, 10 m/s
                // gives 36 km/h before the unit conversion.
                speed = Core.getSpeedKmHOrMileH(location.getSpeed() * 3.6);

                if (prevLocation != null && (state.isCalcDistance() || isTripCalcMode())) {
                    double incDistance = calcDistanceByLocation(prevLocation, location);
                    accumIncDistance += incDistance;

                    // Distance driven in trip calc mode is also kept apart in
                    // tripDistanceBeforeTaximeter.
                    if (isTripCalcMode() && incDistance > 0) {
                        tripDistanceBeforeTaximeter += incDistance;
                    }
                }
                // oldSpeed stays in km/h with no unit conversion, because updateSpeedAndCalcDist
                // divides it by 3.6 to get m/s.
                oldSpeed = location.getSpeed() * 3.6;
            }

            checkInCityAndZone();

            // Passed stops are checked only after the taximeter has started, and not for a part of
            // a combined order with a separate account.
            if (state.isAfterTaximeterStarted()
                    && (isMainCombinedTaximeterWithSeparateAccount()
                    || isCombinedTaximeterWithCommonAccount()
                    || combineOrderPartId == 0)) {
                checkPassedStops();
            }

            // Stamped after processing. isNoFreshCoords measures the 5 s limit from here.
            lastLocationTime = Core.getServerCurrentTimeMillis();

        } else {

            // With no fix, coordinates and speed drop to 0 and the city check is reset. The
            // auto-start check below then sees speed 0 and clears its over-speed timers.
            lon = 0;
            lat = 0;
            speed = 0;
            lastCheckInCityTime = 0;

        }
        checkAutoStartTaximeter();
    }

    private double calcDistanceByLocation(final Location prevLocation, final Location location) {
        double incDistance;
        // From 5 km/h up, distance is the geodesic segment between the fixes. Below that, it is
        // integrated from speed.
        if (location.getSpeed() * 3.6 >= 5.0) {
            long dt = Core.getServerCurrentTimeMillis() - lastDistTime;
            lastDistTime = Core.getServerCurrentTimeMillis();
            double dd = Utils.accurateCalcSegmentLength(location.getLongitude(), location.getLatitude(),
                    prevLocation.getLongitude(), prevLocation.getLatitude());

            // dd is in metres and dt in milliseconds, so dd / dt * 3600 is km/h. For example, 20 m
            // in 1000 ms gives 72 km/h.
            double speedCalc = (dt > 0) ? dd / dt * 3.6 * 1_000 : 0;
            // отрезок без прошедшего времени или с нереальной скоростью не учитывается
            if (dt <= 0 || speedCalc >= 250.0) {
                dd = 0;
            }

            incDistance = Core.getDistKmOrMile(dd / 1_000);

        } else {
            // Note that calcDistanceBySpeed also moves lastDistTime, so both paths measure dt from
            // the last segment of either kind.
            incDistance = calcDistanceBySpeed(prevLocation.getSpeed(), location.getSpeed());
        }

        // Negative increments are never returned.
        if (incDistance > 0) {
            return incDistance;
        } else {
            return 0;
        }
    }

    private void updateSpeedAndCalcDist(final double speedKmH) {

        DistDetermination distDetermination = ServerSettings.getDistDetermination();
        // This returns unless on-board speed comes first, or GPS comes first but its coordinates
        // are stale.
        if (!distDetermination.isFirstOnBoard() && (!distDetermination.isFirstGPSLaterOnBoard() || !isNoFreshCoords())) {
            return;
        }

        double speedMetersPerSec = speedKmH / 3.6;
        double oldSpeedMetersPerSec = oldSpeed / 3.6;

        // A negative on-board speed adds no distance, but it is still stored as the current speed.
        if (speedKmH >= 0 && state.isCalcDistance()) {
            accumIncDistance += calcDistanceBySpeed(oldSpeedMetersPerSec, speedMetersPerSec);
        }
        oldSpeed = speedKmH;

        speed = Core.getSpeedKmHOrMileH(speedKmH);
        lastSpeedTime = Core.getServerCurrentTimeMillis();
    }

    private double calcDistanceBySpeed(final double prevSpeedMetersPerSec, final double newSpeedMetersPerSec) {
        double incDistanceMicroMeter;
        long dt = Core.getServerCurrentTimeMillis() - lastDistTime;
        lastDistTime = Core.getServerCurrentTimeMillis();
        // Trapezoid rule: the mean of the two speeds times the elapsed time.
        double speedAvgMetersPerSeconds = (prevSpeedMetersPerSec + newSpeedMetersPerSec) / 2;

        if (speedAvgMetersPerSeconds > 0 && dt > 0) {
            // For example, 10 m/s over 1000 ms gives 10 * 1000 / 1e6 = 0.01 km.
            incDistanceMicroMeter = speedAvgMetersPerSeconds * dt / 1_000_000; // м/с * мс / 1e6 = км
        } else {
            incDistanceMicroMeter = 0;
        }

        // A step above 0.01 km, or the same value in miles, is dropped whole rather than clamped,
        // since it points to a long gap between samples.
        if (incDistanceMicroMeter > Core.getDistKmOrMile(0.01)) {
            incDistanceMicroMeter = 0;
        }

        if (incDistanceMicroMeter > 0) {
            return Core.getDistKmOrMile(incDistanceMicroMeter);
        } else {
            return 0;
        }
    }

    /**
     * Only the first matching rule fires, in this priority: inside, at place, on stop, on pause.
     */
    private void checkAutoStartTaximeter() {
        if (isExistOrder()) {
            if (isNeedAutoStartAfterInside()) {
                startTaximeterByAutoStart();
            } else if (isNeedAutoStartAfterAtPlace()) {
                // A part with its own account is marked inside by itself. Otherwise the whole
                // order is marked inside before the taximeter starts.
                if (combineOrderPartId > 0
                        && useSeparateAccount
                        && !isMainCombinedTaximeterWithSeparateAccount()) {
                    Logger.info("setOrderPartInside setOrderPartInside " + combineOrderPartId);
                    setOrderPartInside();
                } else {
                    Core.insideOrder(orderData.isCombinedOrders);
                }
                startTaximeterByAutoStart();
            } else if (isNeedAutoStartOnStop()) {
                // Stopping mode is ended and saved before the start, so the new state does not
                // overlap with the stop.
                endStoppingMode();
                save();
                startTaximeterByAutoStart();
            } else if (isNeedAutoStartOnPause()) {
                startTaximeterByAutoStart();
            }
        }
    }

    private boolean isNeedAutoStartAfterInside() {
        if (autoStartTaximeter
                && (getOrderState().isBorder() || getOrderState().isInside())
                && (state.isInited() || (state.isStoped() && !autoStartTaximeterOnPause))) {

            // Speed must stay above the threshold for the set time. Any reading at or below it
            // restarts the count. The count uses device time, not server time.
            if (speed > autoStartTaximeterSpeed) {
                if (overSpeedTimeAfterInside == 0) {
                    overSpeedTimeAfterInside = System.currentTimeMillis();
                }
                return System.currentTimeMillis() - overSpeedTimeAfterInside > autoStartTaximeterAfterInsideTimeMSec;
            } else {
                overSpeedTimeAfterInside = 0;
            }
        }
        Logger.info("isNeedAutoStartAfterInside false " + combineOrderPartId + ", " + autoStartTaximeter);
        return false;
    }

    private boolean isNeedAutoStartAfterAtPlace() {
        if (autoStartTaximeterAfterAtPlace && getOrderState().isAtPlace()) {

            if (speed > autoStartTaximeterAfterAtPlaceSpeed) {
                if (overSpeedTimeAfterAtPlace == 0) {
                    overSpeedTimeAfterAtPlace = System.currentTimeMillis();
                }
                // A zero delay starts the taximeter on the first reading over the threshold.
                return System.currentTimeMillis() - overSpeedTimeAfterAtPlace > autoStartTaximeterAfterAtPlaceTimeMSec
                        || autoStartTaximeterAfterAtPlaceTimeMSec == 0;
            } else {

                overSpeedTimeAfterAtPlace = 0;

                // When not speeding, moving more than the radius, in metres, from the recorded
                // point also triggers the start. The radius check needs both points to be known.
                if (autoStartTaximeterAtPlaceRadius > 0 && atPlaceLocation != null && lastLocation != null) {
                    double dist = Utils.accurateCalcSegmentLength(atPlaceLocation.getLongitude(), atPlaceLocation.getLatitude(),
                            lastLocation.getLongitude(), lastLocation.getLatitude());
                    return dist > autoStartTaximeterAtPlaceRadius;
                }
            }
        }

        return false;
    }

    private boolean isNeedAutoStartOnStop() {
        if (autoStartTaximeterOnStop && getStoppingMode()) {

            if (speed > autoStartTaximeterOnStopSpeed) {

                if (overSpeedTimeOnStop == 0) {
                    overSpeedTimeOnStop = System.currentTimeMillis();
                }

                return System.currentTimeMillis() - overSpeedTimeOnStop > autoStartTaximeterOnStopTimeMSec;

            } else {

                overSpeedTimeOnStop = 0;

                if (autoStartTaximeterOnStopRadius > 0 && onStopLocation != null && lastLocation != null) {

                    double dist = Utils.accurateCalcSegmentLength(onStopLocation.getLongitude(), onStopLocation.getLatitude(),
                            lastLocation.getLongitude(), lastLocation.getLatitude());

                    return dist > autoStartTaximeterOnStopRadius;

                }
            }

        }
        return false;
    }

    private boolean isNeedAutoStartOnPause() {
        if (autoStartTaximeterOnPause && getState() == TaximeterState.Stoped) {

            if (speed > autoStartTaximeterOnPauseSpeed) {

                if (overSpeedTimeOnPause == 0) {
                    overSpeedTimeOnPause = System.currentTimeMillis();
                }

                return System.currentTimeMillis() - overSpeedTimeOnPause > autoStartTaximeterOnPauseTimeMSec;

            } else {

                overSpeedTimeOnPause = 0;

                if (autoStartTaximeterOnPauseRadius > 0 && onPauseLocation != null && lastLocation != null) {

                    double dist = Utils.accurateCalcSegmentLength(onPauseLocation.getLongitude(), onPauseLocation.getLatitude(),
                            lastLocation.getLongitude(), lastLocation.getLatitude());

                    return dist > autoStartTaximeterOnPauseRadius;

                }
            }

        }

        return false;
    }
}

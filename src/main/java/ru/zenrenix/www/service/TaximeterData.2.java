package ru.zenrenix.www.service;

import android.content.Context;
import android.location.Location;
import android.util.Pair;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;
import j$.time.LocalDate;
import j$.time.LocalDateTime;
import j$.time.LocalTime;
import j$.util.Optional;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import ru.zenrenix.www.Core;
import ru.zenrenix.www.EverySecTimer;
import ru.zenrenix.www.Network.Network;
import ru.zenrenix.www.ServerSettings;
import ru.zenrenix.www.Storage.Attributes.AttributesStorage;
import ru.zenrenix.www.Storage.Tariff.TariffStorage;
import ru.zenrenix.www.Storage.Zone.Zone;
import ru.zenrenix.www.Storage.Zone.ZonePath;
import ru.zenrenix.www.Storage.Zone.Zones;
import ru.zenrenix.www.Storage.Zone.ZonesStorage;
import ru.zenrenix.www.core.data.database.dao.order.CurrentCombineOrderPartDao;
import ru.zenrenix.www.core.data.database.dao.order.CurrentOrderDao;
import ru.zenrenix.www.core.data.database.dao.zones.ZonePathDao;
import ru.zenrenix.www.core.data.location.LocationSource;
import ru.zenrenix.www.core.data.network.chat.ChatNetwork;
import ru.zenrenix.www.core.data.network.driverinfo.DriverInfoNetwork;
import ru.zenrenix.www.core.data.network.order.TripCalcOrderState;
import ru.zenrenix.www.core.data.network.paymentqrcode.PaymentQrCodeNetwork;
import ru.zenrenix.www.core.data.network.paymentqrcode.PaymentQrCodeResponse;
import ru.zenrenix.www.core.data.network.sound.SoundNetwork;
import ru.zenrenix.www.core.data.network.taximeter.TaximeterNetwork;
import ru.zenrenix.www.core.data.usersource.UserSource;
import ru.zenrenix.www.core.domain.repository.CashBoxRepository;
import ru.zenrenix.www.core.domain.repository.CurrentOrderWayPointRepository;
import ru.zenrenix.www.core.presentation.bill.Bill;
import ru.zenrenix.www.core.presentation.bill.BillDriverPayType;
import ru.zenrenix.www.core.presentation.bill.BillItems;
import ru.zenrenix.www.core.presentation.bill.BillItemsKt;
import ru.zenrenix.www.core.presentation.bill.BillPaymentWithQrStatus;
import ru.zenrenix.www.core.presentation.bill.BillResultListener;
import ru.zenrenix.www.core.presentation.bill.BillTimer;
import ru.zenrenix.www.core.presentation.bill.BillTimerResult;
import ru.zenrenix.www.core.presentation.media.MediaWrapper;
import ru.zenrenix.www.core.presentation.taximeter.AmountModifyEnum;
import ru.zenrenix.www.core.presentation.taximeter.ExtConstFloat;
import ru.zenrenix.www.core.presentation.taximeter.ExtConstInteger;
import ru.zenrenix.www.core.presentation.taximeter.ExtConstString;
import ru.zenrenix.www.core.presentation.taximeter.MoreString;
import ru.zenrenix.www.core.presentation.taximeter.PointToPass;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterAddCostSettings;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterDataSource;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterDriverInfo;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterFileSource;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterOrderPartSums;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterOrderState;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterState;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterTimerType;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterUpdateType;
import ru.zenrenix.www.core.presentation.taximeter.TempFloat;
import ru.zenrenix.www.core.presentation.taximeter.TempInteger;
import ru.zenrenix.www.core.presentation.taximeter.TempString;
import ru.zenrenix.www.core.presentation.taximeter.TimerContract;
import ru.zenrenix.www.interfaces.UpdateListener;
import ru.zenrenix.www.misc.Enums;
import ru.zenrenix.www.misc.OrderData;
import ru.zenrenix.www.misc.PaymentInfo;
import ru.zenrenix.www.misc.TariffButtons;
import ru.zenrenix.www.printer.FiscalOperation;
import ru.zenrenix.www.script.ScriptManager;
import ru.zenrenix.www.script.VMListRepository;
import ru.zenrenix.www.utils.Logger;

/**
 * Single holder of taximeter and bill state. A one-second timer drives the trip calculation
 * through tariff script entry points.
 */
@Singleton
public class TaximeterData implements TaximeterDataSource {

    /**
     * This field is static and a BehaviorSubject. It is shared by all instances, and a new
     * subscriber gets the last published bill right away.
     */
    public static BehaviorSubject<BillItems> updateBillSubject = BehaviorSubject.create();

    private final String FILE_NAME_TARIFF_SCRIPT = "CurrentTariff";
    private final String FILE_NAME_TARIFF_SCRIPT_EXT = ".script";
    private final String FILE_NAME_TAXIM_LOG = "taximeter.log";
    private final String FILE_NAME_FISCAL_OPER = "fiscal_oper.dat";
    /**
     * The epoch date stands in for "not set" in the time fields below, so they are never null.
     */
    private final LocalDateTime MIN_DATE = LocalDateTime.of(LocalDate.of(1970, 1, 1), LocalTime.of(0, 0));

    public boolean taximeterLogIsUsed = false;

    private double accumIncDistance;
    private double tripDistance;
    private double movingDistance;
    private int tripTimeSec;
    private int movingTimeSec;
    private long waitTimeSec;

    private boolean isTaximeterLegacy = false;
    private boolean isLastPart = false;
    private boolean isCombinedOrder = false;
    private boolean printCheckManuallyChecked = false;

    private Location onStopLocation = null;
    private Location onPauseLocation = null;
    private Location atPlaceLocation = null;

    private VMListRepository listRep;

    /**
     * These fields are volatile so timer callbacks see the instances the constructor assigns. The
     * initial values are replaced there.
     */
    private volatile ScriptManager scriptManager = new ScriptManager();

    private volatile ZonesStorage zonesStorage = new ZonesStorage();

    private volatile CityRanges cityRanges = new CityRanges();

    private List<ZonePath> zonePaths = new ArrayList<>();

    private Location lastLocation = null;

    private LocalDateTime lastPauseStartedTime = MIN_DATE;
    private long pauseTimeSec = 0;

    private boolean showAddCostDialog = false;
    private float scriptAddCostDialogValue = 0;
    private boolean driverCostFromDialogValueAssigned = false;
    private float driverCostFromDialogValue = 0F;
    private TaximeterAddCostSettings taximeterAddCostSettings = new TaximeterAddCostSettings();

    private LocalDateTime startTaximeterTime = MIN_DATE;

    private LocalDateTime startTripCalcTime = MIN_DATE;

    private EverySecTimer timerRelease = new EverySecTimer(1000) {
        @Override
        public void onTick() {
            // Both sides are in whole seconds, and server milliseconds are truncated. With
            // releaseTime 1000 and a server time of 999500 ms, the difference is 1000 - 999 = 1,
            // so the timer keeps running.
            if (releaseTime - (Core.getServerCurrentTimeMillis() / 1000) <= 0) {
                stop();
            }
            // The listener is still notified on the tick that stops the timer, so it receives one
            // final update.
            if (releaseListener != null) {
                releaseListener.onTimerTick(TaximeterTimerType.RELEASE, Core.getReleaseBtnText());
            }
        }
    };
    private TimerContract releaseListener;

    /**
     * A PublishSubject keeps nothing, so updates sent before subscription are lost. The
     * BehaviorSubjects below replay their latest or default value.
     */
    private final PublishSubject<Pair<TaximeterUpdateType, Integer>> updateTaximeterSubject = PublishSubject.create();
    private BehaviorSubject<BillItems> updatePartBillSubject = BehaviorSubject.create();
    /**
     * The default Optional.empty() gives subscribers a value before any finish-sound decision is
     * made.
     */
    public BehaviorSubject<Optional<Boolean>> playFinishSoundSubject = BehaviorSubject.createDefault(Optional.empty());
    public Subject<Boolean> clientFinishOrderSubject = PublishSubject.create();
    public Subject<Integer> finishOrderPartsSubject = PublishSubject.create();
    public Subject<PointToPass> updateRoutePointToPassSubject = PublishSubject.create();
    private final Subject<BillTimerResult> billTimerResultSubject = BehaviorSubject.createDefault(new BillTimerResult());
    private final Subject<Boolean> successPaymentSubject = BehaviorSubject.createDefault(false);
    private final Subject<PaymentQrCodeResponse> orderPartPaymentQrCodeSubject = BehaviorSubject.create();

    private final EverySecTimer timer = new EverySecTimer() {
        @Override
        public void onTick() {

            // The whole tick, including trip parameter updates, is skipped until orderData,
            // listRep and scriptManager are all non-null.
            if (orderData != null && listRep != null && scriptManager != null) {

                updateTaximeterTripParams();

                if (tariff == null && isUseScript() && !isMainCombinedTaximeterWithSeparateAccount()
                        && TariffStorage.prepareTariff(orderData, false) != null) {

                    // This is read before prepareTariffAndResetTariff(), so the restart decision
                    // below uses the state from before the tariff reset.
                    boolean isStarted = state.isAfterTaximeterStarted();

                    prepareTariffAndResetTariff();

                    if (isUseSystemLog()) {
                        addLog("onTick() with tariff = null prepareTariffAndResetTariff done", false);
                    }

                    // Only part id 0 restarts here. The constructor's initial -1 does not match,
                    // so a restart needs an id of exactly 0 to be assigned first.
                    if ((state == TaximeterState.Reseted || isStarted) && combineOrderPartId == 0) {

                        // The state passes through Reseted before init() runs, and only then
                        // becomes Started. Calling init() from a running state skips that reset
                        // step.
                        setState(TaximeterState.Reseted);
                        TaximeterData.this.init();
                        setState(TaximeterState.Started);

                        if (isUseSystemLog()) {
                            addLog("onTick() with tariff = null prepareTariffAndResetTariff finish", false);
                        }
                    }
                } else if (tariff == null && isUseScript() && orderData.tariffID > 0) {
                    Network.getInstance().sendGetTariffInfoReq(orderData.tariffID);
                }

                if (scriptManager != null && orderData != null && listRep != null) {

                    boolean needReCalc = false;
                    // An empty string table (not a null one) forces a recalculation. So does a
                    // script that expects XML param consts while the list is empty.
                    if (scriptManager.getStrings() != null && scriptManager.getStrings().size() == 0) {
                        needReCalc = true;
                    } else if (scriptManager.hasXmlParamConsts() && listRep.getList() != null && listRep.getList().size() == 0) {
                        needReCalc = true;
                    }

                    // The tariff is reloaded only for the order's own tariff, a real order id, and
                    // the states None, Moving, Reseted or Waiting. It never reloads while Started,
                    // so a running trip calculation is not reset.
                    if (needReCalc && tariff != null && tariff.id == orderData.tariffID && orderData.id > 0 &&
                            (state.isNone() || state.isMoving() || state == TaximeterState.Reseted || state.isWaiting())) {

                        if (isUseSystemLog())
                            addLog("onTick() with tariff = null prepareTariffAndResetTariff reset and loadTariff", false);

                        // The order matters here: reset the counters, clear the script info, load
                        // the tariff, then run ResetCalc on the freshly loaded script.
                        reset(false);
                        getScriptManager().clearInfo(true);
                        loadTariff(tariff.id, tariff.name, tariff.exec);
                        scriptManager.runVM("ResetCalc");
                    }
                }

                // States other than Moving, Waiting and Started do not touch accumIncDistance, so
                // distance keeps accumulating until one of these states is reached.
                switch (state) {
                    case Moving:
                        // An order that is not yet accepted leaves the loop before
                        // accumIncDistance is cleared. Distance gathered while waiting for
                        // acceptance therefore stays in the accumulator and is added in full on
                        // the first accepted tick.
                        if (!getOrderState().isAccepted())
                            break;

                        movingDistance += accumIncDistance;
                        movingTimeSec++;

                        // A blocked amount or a hand-entered sum only stops the MovingCalc script.
                        // Moving time and distance still accumulate.
                        if (!orderData.blockAmount && !orderData.handSum) {
                            getScriptManager().runVM("MovingCalc");
                        }

                        // The accumulator is cleared every tick so each distance increment is
                        // counted exactly once.
                        accumIncDistance = 0;

                        // The state is saved every 10 seconds of moving time, at 10, 20, 30 and so
                        // on. Waiting saves the same way on waitTimeSec.
                        if (movingTimeSec % 10 == 0) {
                            save();
                        }

                        break;
                    case Waiting:
                        waitTimeSec++;
                        // The client-absent button is enabled on the first waiting tick. Nothing
                        // in this tick disables it again.
                        if (waitTimeSec <= 1) {
                            buttonClientAbsentEnabled = true;
                        }
                        if (isUseScript()) {
                            Logger.info("TaximeterOrderState WaitCalc waitTimeSec ==  " + waitTimeSec);
                            getScriptManager().runVM("WaitCalc");
                        }
                        if (waitTimeSec % 10 == 0) {
                            save();
                        }
                        // Distance covered while waiting is discarded, not added to any total.
                        accumIncDistance = 0;
                        break;
                    case Started:
                        // Distance and time are added before StepCalc runs, so the script sees
                        // totals that include this tick.
                        tripDistance += accumIncDistance;
                        tripTimeSec++;

                        if (isUseScript()) {
                            Logger.info("StepCalc tripTimeSec = " + tripTimeSec + ", " + combineOrderPartId + ", " + tripDistance);
                            getScriptManager().runVM(stoppingMode ? "StepCalcStop" : "StepCalc");
                        }
                        accumIncDistance = 0;
                        // The period check guards the modulo. A period of 0 would throw
                        // ArithmeticException. With a period of 30, the route is recalculated at
                        // trip seconds 30, 60, 90.
                        if (useCalcTMRoute && calcTMRoutePeriodSec > 0) {
                            if (tripTimeSec % calcTMRoutePeriodSec == 0) {
                                calcRouteInTM(false);
                            }
                        }
                        break;
                }
                // The act update and data send run on every tick, whatever the state.
                updateTaximeterAct();
                sendCurrentData();
            }
        }
    };

    private UpdateListener updateScriptButtonListener = null;
    private long lastCheckInCityTime = 0;

    private boolean inCity = true;
    private int cityId = 0;
    private String cityName = "";
    private Zone currentZone = null;
    private boolean needClose = false;
    private boolean isTimerCompleted = false;
    private boolean isTimerStarted = false;

    private TaximeterState state = TaximeterState.None;
    private Optional<TripCalcOrderState> tripCalcState = Optional.empty();
    private boolean stoppingMode = false;

    private double lon = 0, lat = 0;
    private double oldSpeed = 0;
    private double speed = 0;

    private boolean autoStartTaximeter = false;
    private int autoStartTaximeterSpeed = 5;

    private int autoStartTaximeterAfterInsideTimeMSec = 0;
    private long overSpeedTimeAfterInside = 0;

    private boolean autoStartTaximeterAfterAtPlace = false;
    private int autoStartTaximeterAfterAtPlaceSpeed = 1;
    private int autoStartTaximeterAfterAtPlaceTimeMSec = 0;
    private long overSpeedTimeAfterAtPlace = 0;

    private boolean autoStartTaximeterOnStop = false;
    private int autoStartTaximeterOnStopSpeed = 1;
    private int autoStartTaximeterOnStopTimeMSec = 0;
    private boolean useAutoStartAfterInside = false;
    private int autoStartTaximeterAtPlaceRadius = 0;
    private int autoStartTaximeterOnStopRadius = 0;
    private long overSpeedTimeOnStop = 0;

    private boolean autoStartTaximeterOnPause = false;
    private int autoStartTaximeterOnPauseSpeed = 1;
    private long overSpeedTimeOnPause = 0;
    private int autoStartTaximeterOnPauseTimeMSec = 0;
    private int autoStartTaximeterOnPauseRadius = 0;

    private float sum = 0;

    private float currentSum = 0;
    private float lastSendCurrentSum = 0;
    private double lastSendCurrentDistance = 0;
    private boolean isUseCurrentSum = false;

    private float totalSum = 0;
    private boolean useTotalSum = false;

    private String sumStr = "0";

    private float bankCardSum = 0;
    private float fastAutoPaymentBankCardSum = 0;
    private float orderBankCardSum = 0;
    private float yandexBankCardSum = 0;

    private ArrayList<PaymentInfo> paymentCashless = new ArrayList<>();

    private String caption = "";

    private final ArrayList<TempString> tempStrings = new ArrayList<>();
    private final ArrayList<TempInteger> tempIntegers = new ArrayList<>();
    private final ArrayList<TempFloat> tempFloats = new ArrayList<>();

    private final ArrayList<ExtConstString> extConstStrings = new ArrayList<>();
    private final ArrayList<ExtConstInteger> extConstIntegers = new ArrayList<>();
    private final ArrayList<ExtConstFloat> extConstFloats = new ArrayList<>();

    private String taximeterExtraInfo = "";

    private final Map<String, String> taximeterExtraStrings = new HashMap<>();

    private Bill bill = new Bill();

    private OrderData orderData = new OrderData();

    public String lastBorderGUID = "";

    private final ArrayList<MoreString> moreStrings = new ArrayList<>();

    private float curHandSum = 0;

    private Zones zones = null;

    private BillResultListener updateTimerListener;

    /**
     * This only sets defaults and builds the timers. None of the timers is started here.
     */
    @Inject
    public TaximeterData(Context context,
                         ZonesStorage zonesStorage,
                         CityRanges cityRanges,
                         LocationSource primaryLocationSource,
                         MediaWrapper mediaWrapper,
                         ChatNetwork chatNetwork,
                         SoundNetwork soundNetwork,
                         TaximeterNetwork taximeterNetwork,
                         DriverInfoNetwork driverInfoNetwork,
                         CurrentOrderDao currentOrderDao,
                         CurrentCombineOrderPartDao currentCombineOrderPartDao,
                         UserSource userSource,
                         ZonePathDao zonePathDao,
                         TaximeterFileSource taximeterFileSource,
                         AttributesStorage attributesStorage,
                         PaymentQrCodeNetwork paymentQrCodeNetwork,
                         CurrentOrderWayPointRepository currentOrderWayPointRepository,
                         CashBoxRepository cashboxRepository) {
        cities = null;
        cityRangesExists = false;
        useTaximeter = true;
        amountModify = AmountModifyEnum.NEVER;
        ownUseOnlyOperSum = false;
        blockCalcAndUseOperSum = false;
        atPlaceTime = 0;
        clientInsideTime = 0;
        orderState = TaximeterOrderState.None;
        orderPartSums = new TaximeterOrderPartSums();
        tariff = null;
        drvInfo = new TaximeterDriverInfo();
        satellitesCount = 0;
        tariffButtons = new TariffButtons();
        coords = new ArrayList<>();
        wayPointsToPass = new ArrayList<>();
        wayPoints = new ArrayList<>();
        orderPartIds = new ArrayList<>();
        pointToPassRadius = 0;
        pointFinishToPassId = 0;
        handSumLessRestrict = false;
        showPausingBtn = false;
        showStopingBtn = false;
        startTaximeterSoundPlayRule = 0;
        finishTaximeterSoundPlayRule = 0;
        buttonClientAbsentEnabled = false;
        buttonClientAbsentVisible = true;
        zonesPathGroupId = 0;
        useFreeWaitingTime = false;
        freeWaitingTimeSec = 0;
        creatorTaxiPhone = "";
        useAutoPayment = false;
        autoPaymentStatus = -1;
        fastAutoPaymentEnabled = false;
        autoPaymentPaySystem = Enums.PaymentSystemType.Unknown;
        isPayTypeDefinedTPOrder = false;
        isDriverMovingToSourceAddress = false;
        useCalcTMRoute = false;
        calcTMRoutePeriodSec = 0;
        calcTMRouteFinishTimeout = 15;
        routeSendTime = 0;
        routeReceiveTime = 0;
        routeFromTM = new RouteFromTM();
        isLastRouteWaiting = false;

        fiscalOperationInfo = new FiscalOperation();
        fiscalInfoTimerCounter = 0;
        fiscalInfoReceived = false;

        blockFinishButtonTimerIsOver = false;
        // The countdown seconds rest at -1 whenever the finish or cash timer is not counting. Each
        // timer's onStop sets them back to -1.
        blockFinishButtonTimerSeconds = -1;

        blockCashButtonTimerIsOver = false;

        autoCloseTimerIsOver = false;
        blockCashButtonTimerSeconds = -1;

        waitingForFiscOperation = false;
        isFiscalOperationCreationStarted = false;
        showingPrintMode = false;
        isCashboxPaymentAccepted = false;
        isCashboxPaymentSuccess = false;
        terminalAmount = 0;
        otherPaymentAmount = 0;
        cashboxClientCash = 0;
        cashboxClientChangeSum = 0;

        releaseTime = 0;
        useSeparateAccount = false;
        billJsonString = "";

        updateFiscalInfoListener = null;

        timerGetFiscalInfo = new EverySecTimer() {
            @Override
            public void onTick() {

                if (!waitingFiscalDataIsOver()) {
                    // This shows seconds remaining as timeout minus ticks counted. With a timeout
                    // of 60, the first tick shows 60. The counter increments after the display,
                    // including on the stopping tick.
                    int seconds = ServerSettings.waitFiscalDataTimeout() - fiscalInfoTimerCounter;
                    if (updateTimerListener != null) {
                        updateTimerListener.onResult(3, seconds);
                    }
                    updateResultTimerBill(BillTimer.TIMER_FISCAL_INFO_TICK, seconds);
                    updateBillFragment();
                } else {
                    // The auto-close flag is cleared when fiscal waiting ends, so auto-close can
                    // run again for the bill.
                    autoCloseTimerIsOver = false;
                    stop();
                }
                fiscalInfoTimerCounter++;
            }

            @Override
            public void onStop() {
                // The fiscal-operation bill is published from onStop only while isLaunched()
                // reports true.
                if (isLaunched()) {
                    updateResultTimerBill(BillTimer.TIMER_FISCAL_INFO_TICK, -1);
                    updateBillSubject.onNext(BillItemsKt.toBillItemsFiscalOperation(getBillItems(), false));
                    updateAllBillFragment();
                }
            }
        };

        timerBlockFinishButton = new EverySecTimer(1000) {
            @Override
            public void onTick() {

                // The block holds while time is left (0 included) and an action from TP is still
                // awaited. Otherwise needWaitActionFromTP(true) runs once before the sums are
                // recalculated.
                if (getSec() >= 0 && needWaitActionFromTP(false)) {
                    updateAllBillFragment();
                    return;
                }

                needWaitActionFromTP(true);

                if (isUseSystemLog()) {
                    addLog("Block Timer blockFinishButtonTimerIsOver == true", false);
                }

                orderRecalcSumParts();

                // stop() runs before the flag is set, so the fragment update in onStop still sees
                // blockFinishButtonTimerIsOver as false. The updateAllBillFragment call that
                // follows sees it as true.
                stop();
                blockFinishButtonTimerIsOver = true;
                updateAllBillFragment();
            }

            @Override
            public void onStop() {
                blockFinishButtonTimerSeconds = -1;
                updateBillFragment();
            }

            // This returns the seconds left, waitPayTimeout minus whole elapsed seconds, and also
            // stores the result in blockFinishButtonTimerSeconds. With a timeout of 120 and 45500
            // ms elapsed, 120 - 45 = 75.
            private int getSec() {
                long diff = System.currentTimeMillis() - startTime;
                blockFinishButtonTimerSeconds = (int) (orderData.waitPayTimeout - diff / 1000);
                return blockFinishButtonTimerSeconds;
            }
        };

        timerBlockCashButton = new EverySecTimer(1000) {
            @Override
            public void onTick() {
                // Unlike the finish button, this block ends at 0 seconds left, or as soon as
                // blocking is no longer needed.
                if (getSec() <= 0 || !needBlockCashButton()) {
                    blockCashButtonTimerIsOver = true;
                    stop();
                }
                updateAllBillFragment();
            }

            @Override
            public void onStop() {
                blockCashButtonTimerSeconds = -1;
                updateAllBillFragment();
            }

            private int getSec() {
                long diff = System.currentTimeMillis() - startTime;
                blockCashButtonTimerSeconds = (int) (orderData.waitPayTimeout - diff / 1000);
                return blockCashButtonTimerSeconds;
            }
        };

        timerAutoClose = new EverySecTimer(1000) {
            @Override
            public void onTick() {
                // The timer stops silently, with no result update, once auto-close is no longer
                // needed.
                if (!isNeedStartAutoCloseTimer()) {
                    timerAutoClose.stop();
                    return;
                }

                boolean isWaitTPActionTimeOut = isUseAutoCloseForTPTime();
                // The limit is 60 seconds while waiting for TP action, otherwise the server
                // auto-close time. The check is < 0, so the 0 tick is still shown. With a limit of
                // 60 and 61000 ms elapsed, the result is -1 and the timer closes.
                int autoCloseTime = (int) ((isWaitTPActionTimeOut ? 60 : ServerSettings.getAutoCloseBillTime())
                        - (System.currentTimeMillis() - startTime) / 1000);

                if (autoCloseTime < 0) {
                    autoCloseTimerIsOver = true;
                    stop();
                    if (showingPrintMode) {
                        // A value of 1 requires a combined order (the flag set, or a non-empty
                        // combined list) and a positive part id. Only then is the order closed
                        // regardless of rating.
                        int printFiscalOperation = (!isCombinedOrder && combinedOrdersIsEmpty()) ? 0 :
                                (combineOrderPartId > 0) ? 1 : 0;
                        // If fiscal data is still awaited, the state is forced to Finish and the
                        // fiscal timer is stopped before the order is closed.
                        if (timerGetFiscalInfo.isLaunched()) {
                            setState(TaximeterState.Finish);
                            Core.writeLogException("timerAutoClose is over with fiscal combineOrderPartId = "
                                    + combineOrderPartId, true);
                            timerGetFiscalInfo.stop();
                        }
                        if (printFiscalOperation == 1) {
                            closeOrder(true);
                        } else {
                            if (!ServerSettings.isCanRateOrder()) {
                                closeOrder(true);
                            }
                        }
                        // Only the expired branch sends negative values. Otherwise the value is
                        // the remaining seconds, which is 0 or more.
                        updateResultTimerBill(BillTimer.TIMER_AUTO_CLOSE_TICK, -2);
                    } else {
                        Core.writeLogException("timerAutoClose is over usePrint " + ServerSettings.usePrintAct()
                                + ", combineOrderPartId =" + combineOrderPartId, true);
                        if (ServerSettings.usePrintAct()) {
                            updateResultTimerBill(BillTimer.TIMER_AUTO_CLOSE_TICK, -3);
                        } else {
                            updateResultTimerBill(BillTimer.TIMER_AUTO_CLOSE_TICK, -2);
                        }
                        updateAllBillFragment();
                        // The order is terminated when rating is disabled or the print act is
                        // used. The early return skips the bill update at the end, which this
                        // branch already did.
                        if (!ServerSettings.isCanRateOrder() || ServerSettings.usePrintAct()) {
                            terminateOrder(true);
                        }
                        return;
                    }
                    updateAllBillFragment();
                } else {
                    updateResultTimerBill(BillTimer.TIMER_AUTO_CLOSE_TICK, autoCloseTime);
                    updateBillFragment();
                }
            }

            @Override
            public void onStop() {
                if (updateTimerListener != null) {
                    isLaunched();
                }
            }
        };

        finishTaximeterOrderId = 0;
        // All three ids start at -1. That matches neither the == 0 check in the main tick nor the
        // > 0 check in auto-close.
        combineOrderPartId = -1;
        entityOrderPartId = -1;
        mainOrderId = -1;
        wasRegularOrder = false;
        updateOrderViewListener = null;
        usePaymentQRCode = false;
        driverPayType = BillDriverPayType.DefaultType;
        paymentQrCodeStatus = BillPaymentWithQrStatus.None;
        loadDataFromMainTaximeter = false;
        compositeDisposable = new CompositeDisposable();
        scriptButtons = null;

        if (TaximeterData.this.isUseSystemLog()) {
            this.addLog("TaximeterData onCreate", false);
        }
        this.context = context;

        this.zonesStorage = zonesStorage;
        this.cityRanges = cityRanges;
        this.primaryLocationSource = primaryLocationSource;
        this.mediaWrapper = mediaWrapper;

        this.taximeterNetwork = taximeterNetwork;
        this.attributesStorage = attributesStorage;
        this.driverInfoNetwork = driverInfoNetwork;

        this.soundNetwork = soundNetwork;

        this.chatNetwork = chatNetwork;

        this.taximeterFileSource = taximeterFileSource;

        this.userSource = userSource;

        this.zonePathDao = zonePathDao;
        this.currentOrderDao = currentOrderDao;
        this.currentCombineOrderPartDao = currentCombineOrderPartDao;
        this.paymentQrCodeNetwork = paymentQrCodeNetwork;
        this.currentOrderWayPointRepository = currentOrderWayPointRepository;
        this.cashboxRepository = cashboxRepository;
    }
}

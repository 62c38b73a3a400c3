package ru.zenrenix.www.service;

import dagger.hilt.android.qualifiers.ApplicationContext;
import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.util.Pair;

import com.google.gson.JsonElement;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;
import java.time.LocalDateTime;
import java.util.Optional;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import javax.inject.Singleton;

import ru.zenrenix.www.Core;
import ru.zenrenix.www.EverySecTimer;
import ru.zenrenix.www.Storage.Attributes.AttributesStorage;
import ru.zenrenix.www.Storage.Tariff.Tariff;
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
import ru.zenrenix.www.core.domain.map.WayPoint;
import ru.zenrenix.www.core.domain.repository.CashBoxRepository;
import ru.zenrenix.www.core.domain.repository.CurrentOrderWayPointRepository;
import ru.zenrenix.www.core.presentation.bill.Bill;
import ru.zenrenix.www.core.presentation.bill.BillDriverPayType;
import ru.zenrenix.www.core.presentation.bill.BillItems;
import ru.zenrenix.www.core.presentation.bill.BillPaymentWithQrStatus;
import ru.zenrenix.www.core.presentation.bill.BillResultListener;
import ru.zenrenix.www.core.presentation.bill.BillTimerResult;
import ru.zenrenix.www.core.presentation.bill.BillUpdateListener;
import ru.zenrenix.www.core.presentation.bill.Check;
import ru.zenrenix.www.core.presentation.media.MediaWrapper;
import ru.zenrenix.www.core.presentation.taximeter.AmountModifyEnum;
import ru.zenrenix.www.core.presentation.taximeter.ExtConstFloat;
import ru.zenrenix.www.core.presentation.taximeter.ExtConstInteger;
import ru.zenrenix.www.core.presentation.taximeter.ExtConstString;
import ru.zenrenix.www.core.presentation.taximeter.MoreString;
import ru.zenrenix.www.core.presentation.taximeter.PointToPass;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterAddCostSettings;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterCity;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterDataSource;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterDriverInfo;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterFileSource;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterOrderPartSums;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterOrderState;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterRoutePoint;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterState;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterUpdateType;
import ru.zenrenix.www.core.presentation.taximeter.TempFloat;
import ru.zenrenix.www.core.presentation.taximeter.TempInteger;
import ru.zenrenix.www.core.presentation.taximeter.TempString;
import ru.zenrenix.www.core.presentation.taximeter.TimerContract;
import ru.zenrenix.www.interfaces.UpdateListener;
import ru.zenrenix.www.misc.Enums;
import ru.zenrenix.www.misc.OrderData;
import ru.zenrenix.www.misc.PaymentInfo;
import ru.zenrenix.www.misc.TMDriverClasses;
import ru.zenrenix.www.misc.TariffButtons;
import ru.zenrenix.www.printer.FiscalOperation;
import ru.zenrenix.www.script.ScriptManager;
import ru.zenrenix.www.script.VMListRepository;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.HashMap;
import javax.inject.Inject;
import ru.zenrenix.www.Network.Network;
import ru.zenrenix.www.ServerSettings;
import ru.zenrenix.www.Storage.Tariff.TariffStorage;
import ru.zenrenix.www.core.presentation.bill.BillItemsKt;
import ru.zenrenix.www.core.presentation.bill.BillTimer;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterTimerType;
import ru.zenrenix.www.utils.Logger;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.util.concurrent.TimeUnit;
import ru.zenrenix.www.core.ResultListener;
import ru.zenrenix.www.core.data.location.LocationMappersKt;
import ru.zenrenix.www.core.data.network.NetworkHolder;
import ru.zenrenix.www.core.domain.LogUtils;
import ru.zenrenix.www.obdii.OBDManager;
import java.time.ZoneOffset;
import ru.zenrenix.www.Orders;
import ru.zenrenix.www.R;
import ru.zenrenix.www.core.data.database.entity.order.CurrentCombineOrderPartEntity;
import ru.zenrenix.www.core.data.database.entity.order.CurrentOrderEntity;
import ru.zenrenix.www.core.domain.map.RoutePointType;
import ru.zenrenix.www.core.presentation.extensions.DateExtensionsKt;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterOrderInfo;
import ru.zenrenix.www.misc.DistDetermination;
import ru.zenrenix.www.standout.StandOutWrapper;
import android.text.TextUtils;
import ru.zenrenix.www.Preferences;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterPaymentInfo;
import ru.zenrenix.www.utils.Utils;
import android.view.View;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Iterator;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import ru.zenrenix.www.Storage.Market.MarketsStorage;
import ru.zenrenix.www.core.data.location.GeoLocation;
import ru.zenrenix.www.core.presentation.bill.BillAutoPayStatus;
import ru.zenrenix.www.core.presentation.taximeter.AppTaximeterTariffScriptButton;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterTariffButton;
import ru.zenrenix.www.misc.TariffButton;
import ru.zenrenix.www.core.presentation.bill.PaymentQrCodeItems;
import ru.zenrenix.www.core.presentation.taximeter.FiscalOperationStatusEnum;
import android.os.SystemClock;
import ru.zenrenix.www.OrderListItem;
import ru.zenrenix.www.Storage.Market.MarketTariff;
import ru.zenrenix.www.Storage.Market.MarketTariffParam;
import ru.zenrenix.www.Storage.Market.MarketTariffParamType;
import ru.zenrenix.www.TariffExtReadWriter;
import ru.zenrenix.www.core.data.database.converter.order.DBOrderStatus;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterMapPoint;
import ru.zenrenix.www.misc.City;
import ru.zenrenix.www.OrderList;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterCombineOrder;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterRoutePoints;
import ru.zenrenix.www.utils.OrderStorage;
import android.os.Looper;
import ru.zenrenix.www.core.data.database.entity.zones.ZonePathEntity;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import ru.zenrenix.www.core.presentation.taximeter.AppTaximeterAmountModifyKt;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterInfo;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterProperties;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterStop;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterTempItems;
import ru.zenrenix.www.core.presentation.bill.BillRow;
import ru.zenrenix.www.misc.OrderBox;
import ru.zenrenix.www.misc.RoutePoint;
import ru.zenrenix.www.misc.RoutePoints;
import android.net.Uri;
import android.os.Message;
import io.reactivex.Maybe;
import java.io.File;
import java.util.UUID;
import ru.zenrenix.www.RouteManager;
import ru.zenrenix.www.TMDriverApplication;
import ru.zenrenix.www.core.data.database.AppDatabase;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterFiscalInfo;
import ru.zenrenix.www.printer.PrinterManager;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import ru.zenrenix.www.core.presentation.utils.JsonXmlUtilsKt;

/**
 * Single holder of taximeter and bill state. A one-second timer drives the trip calculation
 * through tariff script entry points.
 */
/**
 * A singleton data source for the taximeter screen. Each onCreate wires local DB, network and
 * location streams into its state, and every subscription is registered with disposeOnDestroy.
 */
/**
 * Holds the taximeter state of the current order: sums, card payments, trip time and distance,
 * script variables and the settings for the added-cost dialog.
 */
/**
 * Singleton that holds the taximeter state of the current order: sums, bill, trip counters, fiscal
 * and payment flags. Its reset paths put this state back to fixed starting values.
 */
/**
 * Holds the state, sums, timers and stored files of one taximeter, for a regular order or a
 * combined order part.
 */
/**
 * Holds the running taximeter state of one order or combined-order part and writes it to files
 * through the file source and the VM list repository.
 */
/**
 * Taximeter state for one order or for one part of a combined order. A combineOrderPartId above 0
 * marks a part; 0 or below means the user's current order.
 */
/**
 * Taximeter data holder, which keeps the order state, billing values and JSON helpers.
 */
/**
 * Holds the live state of one taximeter session: timers, sums, tariff and zone data, movement and
 * location figures, and the Rx subjects that publish changes. Fields are plain mutable state, so
 * callers share whatever the last writer left.
 */
@Singleton
public class TaximeterData implements TaximeterDataSource {
    /**
     * Instance finals despite the constant-style names: each constructor must assign them exactly
     * once, and they may differ per instance.
     */
    private final String FILE_NAME_TARIFF_SCRIPT = "CurrentTariff";
    private final String FILE_NAME_TARIFF_SCRIPT_EXT = ".script";
    private final String FILE_NAME_TAXIM_LOG = "taximeter.log";
    private final String FILE_NAME_FISCAL_OPER = "fiscal_oper.dat";
    /**
     * The epoch date stands in for "not set" in the time fields below, so they are never null.
     */
    private final LocalDateTime MIN_DATE = LocalDateTime.of(LocalDate.of(1970, 1, 1), LocalTime.of(0, 0));

    private static final int TS_DRIVER_MOVING_TO_SOURCE_ADDRESS = 4;
    public static final int TS_CLIENT_FINISH_ORDERS = 5;
    private static final long SEND_DATA_PERIOD = 60000;//Интервал отправки данных таксометра на ТМ (каждые 60 секунд)
    private static final double MAX_SPEED = 250.0;
    private static final int TP_AUTO_CLOSE_TIME = 60;//Таймер автозакрытия заказа 60 сек
    public static final int TIMER_AUTO_CLOSE = 2;
    public static final int TIMER_FISCAL_INFO = 3;
    private static final int TS_PAY_TYPE_DEFINED = 3;
    /**
     * Static, so it is shared by every instance. As a BehaviorSubject it hands the latest
     * BillItems to each new subscriber at once.
     */
    public static BehaviorSubject<BillItems> updateBillSubject = BehaviorSubject.create();


    private List<ZonePath> zonePaths = new ArrayList<>();

    private Location lastLocation = null;

    private long lastLocationTime;
    private double movingDistance;
  private double accumIncDistance = 0.0d;
    private int movingTimeSec;

    private long tripTimeSecBeforeTaximeter;

    private LocalDateTime startTaximeterTime = MIN_DATE;

    private LocalDateTime startTripCalcTime = MIN_DATE;

    private LocalDateTime lastPauseStartedTime = MIN_DATE;
    private long pauseTimeSec = 0;

    private int tripTimeSec;
    private long waitTimeSec;
    private long fullTripTimeSec;
    private long lastSpeedTime;
    private long lastDistTime;
    private double tripDistance;
    private double tripDistanceBeforeTaximeter;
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
    private BehaviorSubject<BillItems> updatePartBillSubject = BehaviorSubject.create();
    /**
     * The default Optional.empty() gives subscribers a value before any finish-sound decision is
     * made.
     */
    public BehaviorSubject<Optional<Boolean>> playFinishSoundSubject = BehaviorSubject.createDefault(Optional.empty());
    public Subject<Boolean> clientFinishOrderSubject = PublishSubject.create();
    public Subject<Integer> finishOrderPartsSubject = PublishSubject.create();
    public Subject<PointToPass> updateRoutePointToPassSubject = PublishSubject.create();
    /**
     * A PublishSubject keeps nothing, so updates sent before subscription are lost. The
     * BehaviorSubjects below replay their latest or default value.
     */
    private final PublishSubject<Pair<TaximeterUpdateType, Integer>> updateTaximeterSubject = PublishSubject.create();
    private final Subject<BillTimerResult> billTimerResultSubject = BehaviorSubject.createDefault(new BillTimerResult());
    private final Subject<Boolean> successPaymentSubject = BehaviorSubject.createDefault(false);
    private final Subject<PaymentQrCodeResponse> orderPartPaymentQrCodeSubject = BehaviorSubject.create();

    private TimerContract releaseListener;

    private TimerContract calcRouteListener;
    private BillResultListener updateTimerListener;
    private UpdateListener updateScriptButtonListener = null;
    private Handler updateTaximeterHandler;
    private Handler updateTariffButton;
    private long lastCheckInCityTime = 0;

    private boolean inCity = true;
    private int cityId = 0;
    private String cityName = "";
    private Zone currentZone = null;
    private boolean needClose = false;
    private boolean isTimerStarted = false;

    private boolean isTimerCompleted = false;
    private TaximeterState state = TaximeterState.None;
    /**
     * An Optional field, so an absent state is an empty Optional, not null.
     */
    private Optional<TripCalcOrderState> tripCalcState = Optional.empty();
    private boolean stoppingMode = false;

    private StartStopModeTime startStopModeTime;
    private long sendCurrentTime;
    private double lon = 0, lat = 0;
    private double oldSpeed = 0;
    private double speed = 0;

    private Location atPlaceLocation = null;

    // Используется для автоматического старта таксометра "Если скорость превысила заданную в (параметрах системы)
    private boolean autoStartTaximeter = false;
    /**
     * Compared with current speed to decide on an automatic start while autoStartTaximeter is set.
     */
    private int autoStartTaximeterSpeed = 5;

    // Автоматический старт таксометра после прибытия на место
    private boolean autoStartTaximeterAfterAtPlace = false;
    private int autoStartTaximeterAfterAtPlaceSpeed = 1;
    private int autoStartTaximeterAfterAtPlaceTimeMSec = 0;
    private long overSpeedTimeAfterAtPlace = 0;

    private int autoStartTaximeterAtPlaceRadius = 0;
    // Автоматический старт таксометра после посадки клиента в салон
    private int autoStartTaximeterAfterInsideTimeMSec = 0;
    private long overSpeedTimeAfterInside = 0;

    // Автоматический старт таксометра из режима остановки
    private boolean autoStartTaximeterOnStop = false;
    private int autoStartTaximeterOnStopSpeed = 1;
    private int autoStartTaximeterOnStopTimeMSec = 0;
    private int autoStartTaximeterOnStopRadius = 0;
    private long overSpeedTimeOnStop = 0;

    private boolean useAutoStartAfterInside = false;
    // Автоматический старт таксометра из режима паузы
    private boolean autoStartTaximeterOnPause = false;
    private int autoStartTaximeterOnPauseSpeed = 1;
    private int autoStartTaximeterOnPauseTimeMSec = 0;
    private int autoStartTaximeterOnPauseRadius = 0;

    private long overSpeedTimeOnPause = 0;
    /**
     * Money is kept as float, which holds about seven significant digits, e.g. 123456.78f is
     * stored as 123456.78125. Compare and round with that in mind.
     */
    private float sum = 0;

    // Текущие данные
    private float currentSum = 0;
    private float lastSendCurrentSum = 0;
    private double lastSendCurrentDistance = 0;
    private boolean isUseCurrentSum = false;

    private float totalSum = 0;
    private boolean useTotalSum = false;

    private String sumStr = "0";

    private float bankCardSum = 0;
    //Автооплата по QR-коду в режиме "Быстрый расчет"
    private float fastAutoPaymentBankCardSum = 0;
    //Автооплата по QR-коду (сумма из Заказа )
    private float orderBankCardSum = 0;
    private float yandexBankCardSum = 0;

    private ArrayList<PaymentInfo> paymentCashless = new ArrayList<>();

    private String caption = "";

    /**
     * The list references are final, but their contents change. ArrayList does no locking of its
     * own.
     */
    private final ArrayList<TempString> tempStrings = new ArrayList<>();
    private final ArrayList<TempInteger> tempIntegers = new ArrayList<>();
    private final ArrayList<TempFloat> tempFloats = new ArrayList<>();

    private final ArrayList<ExtConstString> extConstStrings = new ArrayList<>();
    private final ArrayList<ExtConstInteger> extConstIntegers = new ArrayList<>();
    private final ArrayList<ExtConstFloat> extConstFloats = new ArrayList<>();

    private String taximeterExtraInfo = "";

    private final Map<String, String> taximeterExtraStrings = new HashMap<>();

    private Bill bill = new Bill();

    private Check check;
    private OrderData orderData = new OrderData();

    public String lastBorderGUID = "";

    /**
     * These fields are volatile so timer callbacks see the instances the constructor assigns. The
     * initial values are replaced there.
     */
    private volatile ScriptManager scriptManager = new ScriptManager();

    private volatile ZonesStorage zonesStorage = new ZonesStorage();

    private volatile CityRanges cityRanges = new CityRanges();

    private VMListRepository listRep;
    private final ArrayList<MoreString> moreStrings = new ArrayList<>();

    private float curHandSum = 0;

  private ArrayList<TaximeterCity> cities = null;
    private Zones zones = null;

  private boolean cityRangesExists = false;
    private boolean useTaximeter;
    private AmountModifyEnum amountModify;
    private boolean ownUseOnlyOperSum;
    private boolean blockCalcAndUseOperSum;
    private long atPlaceTime;
    private long clientInsideTime;
    private TaximeterOrderState orderState;
    private TaximeterOrderPartSums orderPartSums;
    private Tariff tariff;
    private TaximeterDriverInfo drvInfo;
    private int satellitesCount;
    private TariffButtons tariffButtons;
  private ArrayList<TaximeterRoutePoint> coords = new ArrayList<>();
    private final List<WayPoint> wayPointsToPass;
    private final List<WayPoint> wayPoints;
    private final List<Integer> orderPartIds;

    /**
     * 0 until observePointToPassRadius emits.
     */
    private int pointToPassRadius = 0;

    private int pointFinishToPassId = 0;

    /**
     * Kept apart from lastLocation so the distance travelled since the stop began is measured from
     * a fixed point.
     */
    private Location onStopLocation = null;
    /**
     * Same as onStopLocation, but the fixed point is where the pause started.
     */
    private Location onPauseLocation = null;
    private boolean handSumLessRestrict;

    private boolean printCheckManuallyChecked = false;

    private int isPrintFiscalCheckId;

    private boolean showPausingBtn;
    private boolean showStopingBtn;
    private int startTaximeterSoundPlayRule;
    private int finishTaximeterSoundPlayRule;
    private boolean buttonClientAbsentEnabled;
    private boolean buttonClientAbsentVisible;
    private int zonesPathGroupId;
    private boolean useFreeWaitingTime;
    private long freeWaitingTimeSec;

    private boolean showAddCostDialog = false;
    private float scriptAddCostDialogValue = 0;
    private boolean driverCostFromDialogValueAssigned = false;
    private float driverCostFromDialogValue = 0F;
    private TaximeterAddCostSettings taximeterAddCostSettings = new TaximeterAddCostSettings();

    private boolean isCombinedOrder = false;
    private boolean isLastPart = false;
    /**
     * Only ever raised to true here, by a VM log entry or by loadLog; nothing shown resets it.
     */
    public boolean taximeterLogIsUsed = false;

    /**
     * Set when a stored legacy taximeter order id is above 0.
     */
    private boolean isTaximeterLegacy = false;
    private Disposable routeDisposable;
    private Disposable calcRouteDisposable;
    private String creatorTaxiPhone;
    private boolean useAutoPayment;
    /**
     * A Java byte is signed, so the status fits only in -128..127.
     */
    private byte autoPaymentStatus;
    private boolean fastAutoPaymentEnabled;
    private Enums.PaymentSystemType autoPaymentPaySystem;
    private boolean isPayTypeDefinedTPOrder;
    private boolean useCalcTMRoute;
    private int calcTMRoutePeriodSec;
    private int calcTMRouteFinishTimeout;
    private long routeSendTime;
    private long routeReceiveTime;
    private final RouteFromTM routeFromTM;
    private boolean isLastRouteWaiting = false;

    private FiscalOperation fiscalOperationInfo;
    private int fiscalInfoTimerCounter;
    public boolean fiscalInfoReceived;
    private boolean isDriverMovingToSourceAddress;
    private boolean blockFinishButtonTimerIsOver;
    private int blockFinishButtonTimerSeconds;
    private boolean blockCashButtonTimerIsOver;
    private boolean autoCloseTimerIsOver;
    private int blockCashButtonTimerSeconds;
    private boolean waitingForFiscOperation;
    private boolean isFiscalOperationCreationStarted;
    private boolean showingPrintMode;
    private boolean isCashboxPaymentAccepted;
    private boolean isCashboxPaymentSuccess;
    private float terminalAmount;
    private float otherPaymentAmount;
    private float cashboxClientCash;
    private float cashboxClientChangeSum;
    /**
     * Boxed, so it can be null. Unboxing it to long while null throws NullPointerException.
     */
    private Long releaseTime;
    private boolean useSeparateAccount = false;

    /**
     * Static flags outlive any one instance and are shared by all of them, so resetting an
     * instance does not reset these.
     */
    private static boolean isLastRouteCalculated = false;
    private static boolean canChatWithClient = false;
    public JsonElement taximeterJson;
    public String billJsonString;
    public static boolean useReplaceNotPaidByCallDisp = false;
    private BillUpdateListener updateFiscalInfoListener;
    private EverySecTimer timerGetFiscalInfo;//Таймер в ожидании фискальных данных
    private final EverySecTimer timerBlockFinishButton;//Таймер блокировки окончания фактического адреса
    private final EverySecTimer timerBlockCashButton;//Таймер блокировки наличной оплаты
    private final EverySecTimer timerAutoClose;//Таймер закрытия заказа
    private int finishTaximeterOrderId;
    /**
     * 0 for a main or regular taximeter, above zero for a combined order part.
     */
  private int combineOrderPartId = 0;
    private int entityOrderPartId;
    private int mainOrderId;
    private boolean wasRegularOrder;
    private UpdateListener updateOrderViewListener;

    private boolean usePaymentQRCode = false;
    private BillDriverPayType driverPayType;
    private BillPaymentWithQrStatus paymentQrCodeStatus;
    private boolean loadDataFromMainTaximeter;
    /**
     * Gathers subscriptions so they can be released together. Once disposed, it disposes any
     * Disposable added later right away, whereas clear() leaves it usable.
     */
    private final CompositeDisposable compositeDisposable;
    private ArrayList<TMDriverClasses.ListItem> scriptButtons;

    private final Context context;
    private final LocationSource primaryLocationSource;
    private final MediaWrapper mediaWrapper;
    private final TaximeterNetwork taximeterNetwork;
    private final AttributesStorage attributesStorage;
    private final DriverInfoNetwork driverInfoNetwork;
    private final SoundNetwork soundNetwork;
    private final ChatNetwork chatNetwork;
    private final TaximeterFileSource taximeterFileSource;
    private final UserSource userSource;
    private final ZonePathDao zonePathDao;
    private final CurrentOrderDao currentOrderDao;
    private final CurrentCombineOrderPartDao currentCombineOrderPartDao;
    private final PaymentQrCodeNetwork paymentQrCodeNetwork;
    private final CurrentOrderWayPointRepository currentOrderWayPointRepository;
    private final CashBoxRepository cashboxRepository;

    /**
     * The route of the order as the server calculated it from the tariff (request id, result and
     * its total, city and country distances).
     */
    private static class RouteFromTM {
        int reqId;
        boolean success;
        float totalDist;
        float cityDist;
        float countryDist;
    }

    /**
     * Remembers when stop mode began for one order, so a later duration query for any other order
     * yields 0 instead of a stale interval.
     */
    private static class StartStopModeTime {

        private int orderId;
        private long time;

        /**
         * Stamps the start with the server clock, the same base getDuration reads, so the two
         * values can be subtracted directly.
         */
        StartStopModeTime(int orderId) {
            this.orderId = orderId;
            time = Core.getServerCurrentTimeMillis();
        }

        /**
         * The time passed in must be in server milliseconds, because getDuration subtracts it from
         * Core.getServerCurrentTimeMillis().
         */
        StartStopModeTime(int orderId, long time) {
            this.orderId = orderId;
            this.time = time;
        }

        boolean checkOrderId(int orderId) {
            return this.orderId == orderId;
        }

        /**
         * After this the stored id is 0, so any nonzero order id no longer matches and its
         * duration is 0.
         */
        void clear() {
            orderId = 0;
            time = 0;
        }

        /**
         * Whole seconds since the stored time, or 0 when the order differs. Division is on long
         * milliseconds before the int cast and truncates, e.g. a start at 10000 ms read at 12500
         * ms gives 2.
         */
        int getDuration(int orderId) {
            return checkOrderId(orderId) ? (int) ((Core.getServerCurrentTimeMillis() - time) / 1000) : 0;
        }
    }

    /**
     * This only sets defaults and builds the timers. None of the timers is started here.
     */
    @Inject
    public TaximeterData(@ApplicationContext Context context,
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

        releaseTime = 0L;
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
                        updateTimerListener.onResult(TIMER_FISCAL_INFO, seconds);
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
                int autoCloseTime = (int) ((isWaitTPActionTimeOut ? TP_AUTO_CLOSE_TIME : ServerSettings.getAutoCloseBillTime())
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
    @Override
    public void onCreate(int orderId, int orderPartId, boolean loadDataFromMainTaximeter) {
        Logger.info("isTaximeterLegacy onCreate  orderPartId = " + orderPartId + " mainOrderId = " + orderId);
        mainOrderId = orderId;
        combineOrderPartId = orderPartId;
        useSeparateAccount = false;
        // True only when both the main taximeter's data is loaded and this instance is an order
        // part (id > 0). With orderPartId 0 it is always false.
        wasRegularOrder = loadDataFromMainTaximeter && orderPartId > 0;

        // Server time, not the device clock.
        long currentTime = Core.getServerCurrentTimeMillis();

        // All three timestamps start at the server's current time. The first interval measured
        // from each one then begins at creation, not at 0.
        lastLocationTime = lastDistTime = lastSpeedTime = currentTime;

        scriptManager = new ScriptManager();

        // Location state is updated with neither a previous nor a current location before any
        // location subscription below exists.
        updateLocation(null, null);
        if (isUseSystemLog()) {
            addLog("TaximeterData onCreate and load", false);
        }

        OBDManager.setSpeedListener(new ResultListener() {
            @Override
            public void onResult(int what, Object obj) {
                // obj must be an Integer. A null fails on unboxing and any other type fails on the
                // cast, inside the OBD callback.
                int speed = (int) obj;
                updateSpeedAndCalcDist(speed);
            }
        });

        isTaximeterLegacy = taximeterFileSource.getTaximeterOrderIdLegacy() > 0;
        // Properties are read from slot 0 whichever part is being created.
        useSeparateAccount = taximeterFileSource.loadTaximeterProperties(0).getUseSeparateAccount();

        // Both branches pass the same value as orderPartId to load. The split only adds the log
        // line for the main-taximeter case.
        if (orderPartId == 0) {
            Logger.info("loadDataFromMainTaximeter " + combineOrderPartId);
            load(0);
        } else {
            load(orderPartId);
        }
        // The amount modifier is applied once from the network's current int value. Later changes
        // arrive through observeAmountModifyEnum at 410.
        setAmountModify(taximeterNetwork.getAmountModifyInt());

        Logger.info("TaximeterOrderState orderPartId = " + orderPartId + ", orderId = " + orderId);
        // These four subscriptions exist only for a combined-order part (orderPartId > 0). The
        // main taximeter (0) never gets them.
        if (orderPartId > 0) {
            // Parts are looked up by the main order id, not by this part's id.
            disposeOnDestroy(currentCombineOrderPartDao.observeOrderPartsByRemoteId(orderId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnComplete(() -> Logger.info("COMPLETER TAXIMETER combineOrderPartId == " + combineOrderPartId))
                            .subscribe(remotePartIds -> {
                                // Zero or one remaining remote parts both count as the last part.
                                // With 0 or 1 it is true, with 2 or more it is false.
                                isLastPart = remotePartIds.isEmpty() || remotePartIds.size() == 1;
                                Logger.info("sendOrder order observeOrderPartsByRemoteId isLastOrder == " + isLastPart + ", " + remotePartIds.size() + ",  for orderid = " + orderId);
                            })
            );

            disposeOnDestroy(currentCombineOrderPartDao.observeOrderPart(orderPartId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(orderPart -> {
                        orderPart.ifPresent(currentOrderPart -> {
                        });
                    }));

            disposeOnDestroy(
                    paymentQrCodeNetwork.observeOrderPartPaymentQrCode()
                            .subscribeOn(Schedulers.computation())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    paymentQrCode -> {
                                        // A QR code is forwarded only when its order id equals
                                        // this part's id. Codes for other parts of the combined
                                        // order are dropped here.
                                        if(paymentQrCode.getOrderId() == combineOrderPartId) {
                                            orderPartPaymentQrCodeSubject.onNext(paymentQrCode);
                                        }
                                    },
                                    LogUtils.INSTANCE::error
                            )
            );

            // An empty Optional is skipped, keeping the previous ids. A present one replaces the
            // whole list (clear, then addAll) on an io thread.
            disposeOnDestroy(
                    currentOrderWayPointRepository.observeOrderPartIds()
                            .subscribeOn(Schedulers.io())
                            .filter(Optional::isPresent)
                            .observeOn(Schedulers.io())
                            .doOnNext(ids -> {
                                orderPartIds.clear();
                                orderPartIds.addAll(ids.get());
                            })
                            .subscribe()
            );
        }

        // take(1): only the first current-order emission sets the order id. After that the id
        // changes only through observeSetBorderGuid at 623.
        disposeOnDestroy(
                currentOrderDao.observeCurrentOrder(userSource.getUser().getId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .take(1)
                        .subscribe(orderPartOrNull -> orderPartOrNull.ifPresent(orderPart -> setOrderId(orderPart.getRemoteId(), orderPart.getBorderOrderGuid())))
        );

        disposeOnDestroy(
                currentOrderWayPointRepository.observeOrderWayPointToPass()
                        .subscribeOn(Schedulers.io())
                        .filter(Optional::isPresent)
                        .observeOn(Schedulers.io())
                        .subscribe(
                                wayPoints -> {
                                    // The points-to-pass list is rebuilt from each present
                                    // emission. An empty Optional keeps the old list.
                                    synchronized (wayPointsToPass) {
                                        wayPointsToPass.clear();
                                        wayPoints.get().forEach(wayPoint -> {
                                            wayPointsToPass.add(wayPoint);
                                        });
                                    }
                                },
                                LogUtils.INSTANCE::error
                        )
        );

        disposeOnDestroy(
                currentOrderWayPointRepository.observeOrderWayPoints()
                        .subscribeOn(Schedulers.io())
                        .filter(Optional::isPresent)
                        .observeOn(Schedulers.io())
                        .subscribe(
                                wayPointsInDb -> {
                                    // Same rule for all way points: replaced wholesale, empty
                                    // emissions ignored.
                                    wayPoints.clear();
                                    wayPoints.addAll(wayPointsInDb.get());
                                },
                                LogUtils.INSTANCE::error
                        )
        );

        disposeOnDestroy(
                currentOrderWayPointRepository.observePointToPassRadius()
                        .observeOn(Schedulers.io())
                        .subscribe(radius -> {
                            // Until the first emission the radius stays at its initial 0.
                            pointToPassRadius = radius;
                        })
        );

        disposeOnDestroy(
                updateRoutePointToPassSubject
                        .observeOn(Schedulers.io())
                        .doOnNext(pointToPass -> {
                            // With the delay flag set, the point is re-checked once, 15 seconds
                            // later (interval plus take(1) emits exactly once). It is reported to
                            // the server and marked passed only if the stop is still within radius
                            // at that moment. Without the flag it is marked passed locally at once
                            // and nothing is sent to the server.
                            if (pointToPass.getNeedCheckInRadiusWithDelay()) {
                                // Each delayed check is registered for disposal, so a check still
                                // pending when the taximeter is destroyed never runs.
                                disposeOnDestroy(
                                        Observable.interval(15, TimeUnit.SECONDS)
                                                .take(1)
                                                .observeOn(Schedulers.io())
                                                .subscribe(v -> {
                                                    int pointOrderId = pointToPass.getOrderId();
                                                    int pointId = pointToPass.getPointId();
                                                    int stopIndex = pointToPass.getStopIndex();

                                                    if(wayPointsToPass.size() > 0) {
                                                        Logger.info("checkPassedStops PASSED stopID " + pointToPass.getPointId() + ", pointOrderId = " + pointOrderId);
                                                        Core.writeLogException("checkPassedStops pointOrderId = " + pointOrderId + " pointId = " + pointToPass.getPointId() + ", stopIndex = " + stopIndex, true);

                                                        if (isStopPointInRadius(stopIndex)) {
                                                            Core.writeLogException("checkPassedStops in radius", true);
                                                            // The server is told about the point before the
                                                            // local repository marks it passed.
                                                            Network.getInstance().sendCurrentWayPoint(pointOrderId, pointId);
                                                            currentOrderWayPointRepository.updateWayPointPassed(pointOrderId, pointId);
                                                            // Only the last remaining point is dropped locally
                                                            // at once. With more points left, the list changes
                                                            // only on the next repository emission at 204.
                                                            synchronized (wayPointsToPass) {
                                                                if (wayPointsToPass.size() == 1) {
                                                                    wayPointsToPass.clear();
                                                                }
                                                            }
                                                        }
                                                    }
                                                }));
                            } else {
                                currentOrderWayPointRepository.updateWayPointPassed(pointToPass.getOrderId(), pointToPass.getPointId());
                            }
                        })
                        .subscribe()
        );

        disposeOnDestroy(
                chatNetwork.observeChatSettings()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                chatSettings -> {
                                    // canChatWithClient is static. The last value seen stays
                                    // shared by all instances and outlives onDestroy.
                                    canChatWithClient = chatSettings.isCanSendMessageToClient();
                                },
                                LogUtils.INSTANCE::error
                        )
        );

        disposeOnDestroy(
                paymentQrCodeNetwork.observeUsePaymentQRCode()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                isUsePaymentQRQode -> usePaymentQRCode = isUsePaymentQRQode,
                                LogUtils.INSTANCE::error
                        )
        );

        disposeOnDestroy(
                getPaymentQrCodeStatus()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                status -> {
                                    // QR payment status is applied only outside a combined order.
                                    // The bill views are refreshed only when the status is a
                                    // success.
                                    if (isNotTaximeterCombinedOrder()) {
                                        paymentQrCodeStatus = status.getPayStatus();
                                        if (paymentQrCodeStatus.isSuccess()) {
                                            updateAllBillFragment();
                                        }
                                    }
                                },
                                LogUtils.INSTANCE::error
                        )
        );

        disposeOnDestroy(
                primaryLocationSource.observeLocation()
                        .subscribe(
                                location -> {
                                    // Each fix is passed together with the previous lastLocation,
                                    // so the update can compare the two.
                                    updateLocation(lastLocation, LocationMappersKt.toLocation((location)));

                                    // An empty satellite list keeps the previously set count. It
                                    // never sets the count to 0.
                                    if(!location.getSatellites().isEmpty()) {
                                        setSatellitesCount(location.getSatellites().size());
                                    }
                                },
                                LogUtils.INSTANCE::error
                        ));

        disposeOnDestroy(
                primaryLocationSource.observeLocationStatus()
                        .subscribe(
                                locationStatus -> {
                                    // Losing the location source feeds an update with no current
                                    // location. Regaining it does nothing here, and the next fix
                                    // arrives through 306.
                                    if(!locationStatus) {
                                        updateLocation(lastLocation, null);
                                    }
                                },
                                LogUtils.INSTANCE::error
                        ));

        disposeOnDestroy(
                soundNetwork.observeTaximeterSoundRules()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(taximeterSoundRules -> {
                                // -1 stands in for an absent start or finish sound rule.
                                startTaximeterSoundPlayRule = taximeterSoundRules.getStartRuleId() != null ? taximeterSoundRules.getStartRuleId() : -1;
                                finishTaximeterSoundPlayRule = taximeterSoundRules.getFinishRuleId() != null ? taximeterSoundRules.getFinishRuleId() : -1;
                            }, LogUtils.INSTANCE::error));

        disposeOnDestroy(
                Core.getDriverRelease().releaseTimeSubject
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::initReleaseTimer)
        );

        // drvInfo must already be non-null, because copy is called on it. This stream replaces
        // only the driver fields (name, crew code, phone, group) and keeps the car fields.
        disposeOnDestroy(
                driverInfoNetwork.observeDriverInfo()
                        .map(NetworkHolder::getValue)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                driverInfo -> this.drvInfo = this.drvInfo.copy(
                                        driverInfo.getDriverName(),
                                        driverInfo.getCrewCode(),
                                        driverInfo.getPhone(),
                                        this.drvInfo.getColor(),
                                        this.drvInfo.getMark(),
                                        this.drvInfo.getModel(),
                                        this.drvInfo.getNumber(),
                                        driverInfo.getGroupName(),
                                        driverInfo.getGroupId()
                                ),
                                LogUtils.INSTANCE::error
                        )
        );

        // This stream replaces only the car fields (color, mark, model, number) and keeps the
        // driver fields. Whichever of the two streams arrives first, the result holds both halves.
        disposeOnDestroy(
                driverInfoNetwork.observeCarInfo()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                carInfo -> this.drvInfo = this.drvInfo.copy(
                                        this.drvInfo.getDriverName(),
                                        this.drvInfo.getCrewCode(),
                                        this.drvInfo.getPhone(),
                                        carInfo.getColor(),
                                        carInfo.getMark(),
                                        carInfo.getModel(),
                                        carInfo.getNumber(),
                                        this.drvInfo.getGroupName(),
                                        this.drvInfo.getGroupId()
                                ),
                                LogUtils.INSTANCE::error
                        )
        );

        disposeOnDestroy(
                taximeterNetwork.observeCalcSumParams()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(pair -> {
                            setUseTaximeter(pair.component1());
                            setHandSumLessRestrict(pair.component2());
                        }, LogUtils.INSTANCE::error)
        );

        disposeOnDestroy(
                taximeterNetwork.observePauseButton()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                this::setVisibilityPausingBtn,
                                LogUtils.INSTANCE::error
                        )
        );

        disposeOnDestroy(
                taximeterNetwork.observeStoppingButton()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                this::setVisibilityStopingBtn,
                                LogUtils.INSTANCE::error
                        )
        );

        disposeOnDestroy(
                taximeterNetwork.observeAmountModifyEnum()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                amountModifyEnum -> {
                                    // Amount modifier changes are applied only outside a combined
                                    // order. A combined order keeps the value set at 127.
                                    if(isNotTaximeterCombinedOrder()) {
                                        setAmountModify(amountModifyEnum);
                                    }
                                },
                                LogUtils.INSTANCE::error
                        )
        );

        // Empty values are filtered before distinctUntilChanged. A value equal to the last
        // delivered one is therefore dropped even if empty values arrived in between.
        disposeOnDestroy(
                taximeterNetwork.observeAutoPaymentInfo()
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(Optional::isPresent)
                        .distinctUntilChanged()
                        .subscribe(
                                autoPaymentInfo -> setAutoPaymentStatus(
                                        autoPaymentInfo.get().getOrderId(),
                                        autoPaymentInfo.get().getUseAutoPayment(),
                                        autoPaymentInfo.get().getAutoPaymentStatus(),
                                        autoPaymentInfo.get().getFastAutoPaymentEnabled(),
                                        autoPaymentInfo.get().getAutoPaymentPaySystem()
                                ),
                                LogUtils.INSTANCE::error
                        )
        );

        disposeOnDestroy(
                taximeterNetwork.observeAutoStartTaximeterExtra()
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(Optional::isPresent)
                        .distinctUntilChanged()
                        .subscribe(
                                autoStartTaximeterExtra -> {
                                    setAutoStartTaximeterSpeed(autoStartTaximeterExtra.get().getAutoStartSpeed());
                                    setAutoStartTaximeterTime(autoStartTaximeterExtra.get().getAutoStartTime());

                                    setAutoStartTaximeterAfterAtPlace(autoStartTaximeterExtra.get().getAutoStartAtPlace());
                                    setAutoStartTaximeterAfterAtPlaceSpeed(autoStartTaximeterExtra.get().getAutoStartAtPlaceSpeed());
                                    setAutoStartTaximeterAfterAtPlaceTime(autoStartTaximeterExtra.get().getAutoStartAtPlaceTime());

                                    setAutoStartTaximeterOnStop(autoStartTaximeterExtra.get().getAutoStartOnStopping());
                                    setAutoStartTaximeterOnStopSpeed(autoStartTaximeterExtra.get().getAutoStartOnStoppingSpeed());
                                    setAutoStartTaximeterOnStopTime(autoStartTaximeterExtra.get().getAutoStartOnStoppingTime());

                                    setAutoStartAfterInside(autoStartTaximeterExtra.get().getAutoStartOnInside(), autoStartTaximeterExtra.get().getAutoStartAtPlaceRadius(), autoStartTaximeterExtra.get().getAutoStartOnStoppingRadius());
                                    setAutoStartTaximeterOnPause(autoStartTaximeterExtra.get().getAutoStartOnPause(), autoStartTaximeterExtra.get().getAutoStartOnPauseSpeed(), autoStartTaximeterExtra.get().getAutoStartOnPauseTime(), autoStartTaximeterExtra.get().getAutoStartOnPauseRadius());
                                },
                                LogUtils.INSTANCE::error
                        )
        );

        // Here distinctUntilChanged runs before the filter, unlike 423 and 440. An empty value
        // between two equal values lets the second one through again.
        disposeOnDestroy(
                taximeterNetwork.observeAutoStartTaximeter()
                        .observeOn(AndroidSchedulers.mainThread())
                        .distinctUntilChanged()
                        .filter(Optional::isPresent)
                        .subscribe(
                                autoStartTaximeter -> {
                                    if (isNotTaximeterCombinedOrder()) {
                                        setAutoStartTaximeter(autoStartTaximeter.get());
                                    }
                                },
                                LogUtils.INSTANCE::error
                        )
        );

        disposeOnDestroy(
                taximeterNetwork.observeCancelOrder()
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(Optional::isPresent)
                        .subscribe(
                                value -> {
                                    if (isNotTaximeterCombinedOrder()) {
                                        handlerCancelOrder();
                                    }
                                },
                                LogUtils.INSTANCE::error
                        )
        );

        disposeOnDestroy(
                taximeterNetwork.observeCreatorTaxiPhone()
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(Optional::isPresent)
                        .subscribe(
                                phone -> {
                                    if (isNotTaximeterCombinedOrder()) {
                                        setCreatorTaxiPhone(phone.get());
                                    }
                                },
                                LogUtils.INSTANCE::error
                        )
        );

        disposeOnDestroy(
                taximeterNetwork.observeClientEmail()
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(Optional::isPresent)
                        .subscribe(
                                email -> {
                                    if (isNotTaximeterCombinedOrder()) {
                                        setClientEmail(email.get());
                                    }
                                },
                                LogUtils.INSTANCE::error
                        )
        );

        // Unlike most taximeter events, this one, fiscal info and fiscal operations below are
        // handled whether or not this is a combined order.
        disposeOnDestroy(
                taximeterNetwork.observeNoOrderAfterAuth()
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(Optional::isPresent)
                        .subscribe(
                                value -> handlerNoOrderAfterAuth(),
                                LogUtils.INSTANCE::error
                        )
        );

        disposeOnDestroy(
                taximeterNetwork.observeFiscalInfo()
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(Optional::isPresent)
                        .subscribe(
                                fiscalStatus -> handlerFiscalInfo(fiscalStatus.get().getFirst(), fiscalStatus.get().getSecond()),
                                LogUtils.INSTANCE::error
                        )
        );

        disposeOnDestroy(
                taximeterNetwork.observeFiscalOperation()
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(Optional::isPresent)
                        .subscribe(
                                fiscalStatus -> {
                                    // A new FiscalOperation is filled from each emission, so no
                                    // fields carry over between operations.
                                    FiscalOperation params = new FiscalOperation();
                                    params.fiscSuccess = fiscalStatus.get().isSuccess();
                                    params.orderId = fiscalStatus.get().getOrderId();
                                    params.kind = fiscalStatus.get().getKind();
                                    params.completeTime = fiscalStatus.get().getCompleteTime();
                                    params.taxation = fiscalStatus.get().getTaxation();
                                    params.taxSum = fiscalStatus.get().getTaxSum();
                                    params.taxRate = fiscalStatus.get().getTaxRate();
                                    params.commodityName = fiscalStatus.get().getCommodityName();
                                    params.organizationVatin = fiscalStatus.get().getOrganizationVatin();
                                    params.organizationName = fiscalStatus.get().getOrganizationName();
                                    params.organizationAddress = fiscalStatus.get().getOrganizationAddress();
                                    params.ofdVatin = fiscalStatus.get().getOfdVatin();
                                    params.ofdName = fiscalStatus.get().getOfdName();
                                    params.fnsUrl = fiscalStatus.get().getFnsUrl();
                                    params.operatorName = fiscalStatus.get().getOperatorName();
                                    params.registrationNumber = fiscalStatus.get().getRegistrationNumber();
                                    params.fiscalNumber = fiscalStatus.get().getFiscalNumber();
                                    params.serialNumber = fiscalStatus.get().getSerialNumber();
                                    params.shiftNumber = fiscalStatus.get().getShiftNumber();
                                    params.checkNumber = fiscalStatus.get().getCheckNumber();
                                    params.fiscalDocumentSign = fiscalStatus.get().getFiscalDocumentSign();
                                    params.fiscalDocumentNumber = fiscalStatus.get().getFiscalDocumentNumber();
                                    params.clientEmail = fiscalStatus.get().getClientEmail();
                                    params.clientPhone = fiscalStatus.get().getClientPhone();
                                    params.receiptUrl = fiscalStatus.get().getReceiptUrl();
                                    handlerFiscalOperation(params);
                                },
                                LogUtils.INSTANCE::error
                        )
        );

        disposeOnDestroy(
                taximeterNetwork.observeGetMarketOrderReqSent()
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(Optional::isPresent)
                        .subscribe(
                                value -> {
                                    if (isNotTaximeterCombinedOrder()) {
                                        handlerMarketOrderReq();
                                    }
                                },
                                LogUtils.INSTANCE::error
                        )
        );

        disposeOnDestroy(
                taximeterNetwork.observeStartWaiting()
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(Optional::isPresent)
                        .subscribe(
                                duration -> {
                                    if (isNotTaximeterCombinedOrder()) {
                                        handlerStartWaiting(duration.get());
                                    }
                                },
                                LogUtils.INSTANCE::error
                        )
        );

        // take(1) comes before the combined-order check. The first present value ends the
        // subscription even when this is a combined order, so cached messages are then never sent
        // from this taximeter.
        disposeOnDestroy(
                taximeterNetwork.observeSendCacheMessages()
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(Optional::isPresent)
                        .take(1)
                        .subscribe(
                                value -> {
                                    if (isNotTaximeterCombinedOrder()) {
                                        Network.getInstance().sendCacheMessages();
                                    }
                                },
                                LogUtils.INSTANCE::error
                        )
        );

        disposeOnDestroy(
                taximeterNetwork.observeSetBorderGuid()
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(Optional::isPresent)
                        .subscribe(
                                orderInfo -> {
                                    if (isNotTaximeterCombinedOrder()) {
                                        setOrderId(orderInfo.get().getFirst(), orderInfo.get().getSecond());
                                    }
                                },
                                LogUtils.INSTANCE::error
                        )
        );

        disposeOnDestroy(
                taximeterNetwork.observeTaximeterInfo()
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(Optional::isPresent)
                        .subscribe(
                                taximeterData -> {
                                    if (isNotTaximeterCombinedOrder()) {
                                        setTaximeterExtraInfo(taximeterData.get());
                                    }
                                },
                                LogUtils.INSTANCE::error
                        )
        );

        disposeOnDestroy(
                taximeterNetwork.observeTaximeterStateOnOrder()
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(Optional::isPresent)
                        .subscribe(
                                state -> {
                                    if (isNotTaximeterCombinedOrder()) {
                                        handlerSwitchTaximeterState(state.get().component1(), state.get().component2(), state.get().component3());
                                    }
                                },
                                LogUtils.INSTANCE::error
                        )
        );

        disposeOnDestroy(
                taximeterNetwork.observeTaximeterAcceptedState()
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(Optional::isPresent)
                        .subscribe(
                                state -> {
                                    if (isNotTaximeterCombinedOrder()) {
                                        handlerAccepted();
                                    }
                                },
                                LogUtils.INSTANCE::error
                        )
        );

        disposeOnDestroy(
                taximeterNetwork.observeTaximeterAtPlaceState()
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(Optional::isPresent)
                        .subscribe(
                                state -> {
                                    if (isNotTaximeterCombinedOrder()) {
                                        handlerAtPlace();
                                    }
                                },
                                LogUtils.INSTANCE::error
                        )
        );

        disposeOnDestroy(
                taximeterNetwork.observeTaximeterInsideState()
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(Optional::isPresent)
                        .subscribe(
                                state -> {
                                    if (isNotTaximeterCombinedOrder()) {
                                        handlerInside();
                                    }
                                },
                                LogUtils.INSTANCE::error
                        )
        );


        disposeOnDestroy(
                taximeterNetwork.observeTaximeterState()
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(Optional::isPresent)
                        .subscribe(
                                state -> {
                                    if (isNotTaximeterCombinedOrder()) {
                                        setServerTaximeterState(state.get().getFirst(), state.get().getSecond());
                                    }
                                },
                                LogUtils.INSTANCE::error
                        )
        );


        disposeOnDestroy(
                taximeterNetwork.observeTerminateOrder()
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(Optional::isPresent)
                        .subscribe(
                                terminatedOrderId -> {
                                    // A terminate event acts only when its id equals the main
                                    // order id passed to onCreate. Events for other orders are
                                    // ignored.
                                    if (isNotTaximeterCombinedOrder() && (terminatedOrderId.get() == orderId)) {
                                        Logger.info("handlerTerminateOrder " + terminatedOrderId.get());
                                        handlerTerminateOrder();
                                    }
                                },
                                LogUtils.INSTANCE::error
                        )
        );

        disposeOnDestroy(
                taximeterNetwork.observeCacheMessagesId()
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(Optional::isPresent)
                        .subscribe(
                                messageId -> {
                                    LogUtils.INSTANCE.debug("removeCacheMessages");
                                    // Cached messages are removed by id regardless of order type.
                                    Network.getInstance().removeCacheMessages(messageId.get());
                                },
                                LogUtils.INSTANCE::error
                        )
        );

        disposeOnDestroy(
                zonePathDao.observeAllZonePaths()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                this::fetchZonePaths,
                                LogUtils.INSTANCE::error
                        )
        );

        Logger.info("isTaximeterLegacy after ord = " + orderPartId);

    }
    // Обновление данных части объединённого заказа
    void handleOrderPartChanged(int orderPartId, CurrentCombineOrderPartEntity orderParts) {
        Logger.info("observeOrderPart orderPartId = " + orderPartId);

        // Order part updates are ignored unless the new combined order mode is on.
        if (!ServerSettings.getUseNewCombineOrders()) return;

        final TaximeterOrderState taximeterOrderPartState = TaximeterMappingKt.toTaximeterOrderState(orderParts.getStatus());
        final TaximeterOrderPartSums parentSums = this.orderPartSums;
        final TaximeterOrderInfo child = TaximeterMappingKt.toTaximeterOrderInfo(orderParts, !useTaximeter);
        final TaximeterOrderInfo parent = TaximeterMappingKt.toTaximeterOrderInfo(this.orderData, this.blockCalcAndUseOperSum);

        this.orderPartSums = TaximeterMappingKt.toTaximeterOrderPartSums(child, parentSums, parent, orderBankCardSum);
        entityOrderPartId = orderParts.getRemoteId();
        blockCalcAndUseOperSum = orderParts.getCostFreeze();
        atPlaceTime = DateExtensionsKt.toEpochMilli(orderParts.getAtPlaceDate());
        clientInsideTime = DateExtensionsKt.toEpochMilli(orderParts.getClientInsideDate());

        recalcSumWithUseBlockCalc();
        Logger.info("observeOrderPart orderPartId = entityOrderPartId " + entityOrderPartId + ",atPlaceTime = " + atPlaceTime);

        handlerOrderPartInfo(child, taximeterOrderPartState, orderParts.getStartWaitDate(), child.getStartWaitDateInMillis());
    }

    void handleCurrentOrderSeparateAccount(CurrentOrderEntity order) {
        orderData.isCombinedOrders = order.isCombineOrder();
        this.useSeparateAccount = order.getUseSeparateAccount();
    }

    // Для объединённого заказа с раздельным расчётом данные берутся из частей заказа
    void handleCurrentOrderCostFreeze(CurrentOrderEntity order) {

        // Skipping here keeps the main order from overwriting the cost freeze and times that
        // handleOrderPartChanged took from the part.
        if (!(order.isCombineOrder() && order.getUseSeparateAccount())) {
            this.blockCalcAndUseOperSum = order.getCostFreeze();
            this.atPlaceTime = DateExtensionsKt.toEpochMilli(order.getAtPlaceDate());
            this.clientInsideTime = DateExtensionsKt.toEpochMilli(order.getClientInsideDate());

            recalcSumWithUseBlockCalc();
        }
    }

    // Остановки копятся в списке, для конечной точки запоминается её id
    void handleWayPoint(WayPoint wayPoint) {
        // Stops are appended with no check for duplicates. Any other point type is taken as the
        // finish, and a later one replaces the earlier id.
        if (wayPoint.getType() instanceof RoutePointType.Stop) {
            this.wayPointsToPass.add(wayPoint);
        } else {
            this.pointFinishToPassId = wayPoint.getRemoteId();
        }
    }

    /**
     * Every subscription is tied to the composite so that onDestroy cancels them all together.
     */
    private void disposeOnDestroy(Disposable... disposables) {
        for (Disposable d: disposables) {
            compositeDisposable.add(d);
        }
    }

    /**
     * Установка автозапуска таксометра после посадки клиента
     *
     * @param enabled      - включено или нет
     */
    public void setAutoStartAfterInside(boolean enabled, int atPlaceRadius, int onStopRadius) {
        // The auto-start flag follows enabled. The radii are stored even when auto-start is
        // disabled.
        setAutoStartTaximeter(enabled);
        useAutoStartAfterInside = enabled;
        autoStartTaximeterAtPlaceRadius = atPlaceRadius;
        autoStartTaximeterOnStopRadius = onStopRadius;
    }

    public void setUpdateOrderViewListener(UpdateListener listener) {
        updateOrderViewListener = listener;
    }

    @Override
    public void setSuccessPrintFiscal() {
        isPrintFiscalCheckId = getOrderId();
    }

    @Override
    public void acceptCashboxPayment(boolean accept, float clientCashSum, float changeSum, float terminalSum, float otherSum) {
        cashboxClientCash = clientCashSum;
        cashboxClientChangeSum = changeSum;
        isCashboxPaymentAccepted = accept;
        terminalAmount = terminalSum;
        otherPaymentAmount = otherSum;
        PaymentInfo paymentInfo = new PaymentInfo();
        // The date is in Unix seconds truncated to int. Only the terminal sum goes into
        // PaymentInfo; the other amounts are only stored in fields.
        paymentInfo.date = (int) (System.currentTimeMillis() / 1000L);
        paymentInfo.amount = terminalSum;
        paymentInfo.kind = 0;
        paymentInfo.paySystemType = 3;
        paymentInfo.currency = 933;
        addPaymentInfo(paymentInfo);

        Logger.info("acceptCashboxPayment otherPaymentAmount == " + otherPaymentAmount + ", " + terminalSum + terminalSum);
        Core.writeLogException("acceptCashboxPayment cashChangeSum == " + changeSum + ", terminalSum == " + terminalSum, true);
    }

    @Override
    public void setActualWaitTime(int actualWaitTime, int orderId) { //Устанавливаем фактическое время ожидания
        LogUtils.INSTANCE.debug("setActualWaitTime == " + actualWaitTime + ", " + orderId);
        if (isUseSystemLog()) {
            addLog("setActualWaitTime waitTime == " + actualWaitTime + " waitingOrderId == " + orderId + ", orderId == " + getOrderId(), false);
        }

        // The wait time is taken for the matching order, for any order part taximeter
        // (combineOrderPartId > 0), or for a combined order without separate accounts. Any other
        // order id is ignored.
        if (orderId == getOrderId() || combineOrderPartId > 0 || isCombinedOrder() && !useSeparateAccount) {
            this.waitTimeSec = actualWaitTime;
        }
    }

    @Override
    public void onDestroy() {
        Logger.info("disposeOnDestroy TAXIMETER " + combineOrderPartId);
        OBDManager.setSpeedListener(null);
        mainOrderId = -1;
        // Once disposed, the composite disposes anything added later at once, so timers started
        // after this never run.
        compositeDisposable.dispose();
        scriptManager.clearInfo(false);
        scriptManager = null;
        zones = null;
        zonePaths = null;
        cityRanges = null;
        zonesStorage = null;
        if (listRep != null)
            listRep.list = null;
        listRep = null;
    }

    /**
     * All conditions must hold. autoCloseTimerIsOver keeps the auto-close timer from running a
     * second time for the same bill.
     */
    private boolean isNeedStartAutoCloseTimer() {
        final boolean isLongWaitingActionBtn =
                isUseAutoCloseForTPTime() || (ServerSettings.isAutoCloseBillTimerEnabled() && !needWaitPayment() && !needBlockCashButton() && !isAutoPaymentError());
        return isExistOrder() &&
                isTerminated() && isLongWaitingActionBtn &&
                (driverPayType.isCashOrDefault() || paymentQrCodeStatus.isSuccess()) &&
                !ServerSettings.hasOwnFiscalBox() && !useOpenedCashbox() &&
                !autoCloseTimerIsOver;
    }

    private boolean useOpenedCashbox() {
        // An opened cashbox counts only while cash is still due and the payment has not been
        // accepted.
        return cashboxRepository.getCashboxCanControl() && !this.isCashboxPaymentAccepted &&
                cashboxRepository.getCashboxIsOpened() && this.orderData.cashSum > 0.0f;
    }

    @Override
    public void setUpdateTimerListener(BillResultListener listener) {
        updateTimerListener = listener;
        // When the finish button timer is idle, the timers are started where needed, and the cash
        // button timer is also run when the listener is cleared. If the timer is already running,
        // a newly attached listener gets one forced tick of each active timer.
        if (!timerBlockFinishButton.isLaunched()) {
            if (!this.blockFinishButtonTimerIsOver) {
                execTimerBlockFinishBtnIfNeed(true);
            }
            if (!this.blockCashButtonTimerIsOver || listener == null)
                execTimerBlockCashBtnIfNeed();

            execTimerAutoCloseIfNeed();
        } else if (listener != null && !showingPrintMode) {
            if (needWaitActionFromTP(true))
                timerBlockFinishButton.onTick();
            if (needBlockCashButton())
                timerBlockCashButton.onTick();
        }
        updateAllBillFragment();
    }

    private boolean useOnlyOperSum() {
        // Only the operator sum is used for NEVER, or for IFZERO with a non-zero operator sum, and
        // never when creatorTaxiMarketType is 3.
        return ((getAmountModify() == AmountModifyEnum.IFZERO && orderData.operSum != 0) ||
                getAmountModify() == AmountModifyEnum.NEVER) && orderData.creatorTaxiMarketType != 3;
    }

    private ScriptManager getScriptManager() {
        return scriptManager;
    }

    private ZonesStorage getZonesStorage() {
        return zonesStorage;
    }

    public AttributesStorage getAttributesStorage() {
        return attributesStorage;
    }

    public float getDistDelta() {
        return (float) accumIncDistance;
    }

    @Override
    public void setUpdateTaximeterHandler(Handler h) {
        this.updateTaximeterHandler = h;
        // Attaching a handler starts the timers. Detaching stops the timer only when Stoped or
        // Terminated, so it keeps running while the taximeter is started with no handler.
        if (h != null) {
            if (state.isStarted()) {
                StandOutWrapper.showTaximeterAct();
            }

            timer.start();
            startStepCalcTimer();
        } else {
            if (state.isStoped() || state.isTerminated()) {
                timer.stop();
            }
        }
    }

    public void setUpdateTariffButton(Handler h) {
        updateTariffButton = h;
        if (h != null) {
            // Message 0 is sent at once so the button is refreshed on attach.
            h.sendEmptyMessage(0);
        }
    }

    public void setUpdateScriptButtonListener(UpdateListener l) {
        updateScriptButtonListener = l;
        if (l != null) {
            l.update();
        }
    }

    @Override
    public boolean getInCity() {
        return inCity;
    }

    public int getCityId() {
        // -1 means the city has not been determined yet, so it is looked up lazily.
        if (cityId == -1) {
            checkCity();
        }
        return cityId;
    }

    public int getCityIdByCoords(double lon, double lat) {
        if (cities == null) {
            prepareCitiesAndZones();
        }

        // The arguments arrive as lon, lat but the lookup takes lat, lon. 0 is returned when no
        // city matches.
        TaximeterCity city = getCityByCoords(lat, lon);
        if (city != null) {
            return city.getId();
        } else {
            return 0;
        }
    }

    public int getZoneIdByCoords(double lon, double lat) {
        if (zones == null) {
            prepareCitiesAndZones();
        }

        // 0 is returned when no zone covers the point.
        Zone zone = getZoneByCoords(lat, lon);
        if (zone != null) {
            return zone.id;
        } else {
            return 0;
        }
    }

    @Override
    public String getCityName() {
        return cityName;
    }

    public int getZoneId() {
        // The zones version is checked before the current zone is read. The block below only
        // writes logs.
        checkZonesVersion();

        if (isUseSystemLog()) {
            addLog("--- getZoneId --- ", false);
            addLog("ZoneId lon == " + lon, false);
            addLog("ZoneId lat == " + lat, false);
            if (getCurrentZone() != null) {
                addLog("ZoneId currentZone == " + currentZone.id, false);
            } else {
                addLog("ZoneId currentZone == nulll", false);
            }
            if (zones != null) {
                addLog("ZoneId zones.size() == " + zones.size(), false);
                if (zones.getByCoords(lat, lon) != null)
                    addLog("ZoneId zone.id == " + zones.getByCoords(lat, lon).id, false);
                addLog("ZoneId   getZonesVersion() == " + getZonesStorage().getZonesVersion(), false);
            } else {
                addLog("ZoneId zones == null", false);
                addLog("ZoneId   getZonesVersion() == " + getZonesStorage().getZonesVersion(), false);
            }
        }
        if (getCurrentZone() != null) {
            return getCurrentZone().id;
        } else {
            return 0;
        }
    }

    public String getZoneName() {
        if (getCurrentZone() != null) {
            return getCurrentZone().name;
        } else {
            return "";
        }
    }

    // 2 - почасовой, 1 - загородный, 0 - городской
    private int getBorderTariffType() {
        // Hourly takes precedence over country.
        if (orderData.isHourly) {
            return 2;
        }
        return orderData.isCountry ? 1 : 0;
    }

    @Override
    public TaximeterState getState() {
        return state;
    }

    @Override
    public boolean isTerminated() {
        return state.equals(TaximeterState.Terminated);
    }

    @Override
    public boolean isFinish() {
        return state.equals(TaximeterState.Finish);
    }

    @Override
    public void setState(TaximeterState newState) {
        Logger.warning("setState " + state + ">>>" + newState + ",  " + combineOrderPartId);
        Core.writeLogException(Logger.getFullTrace() + " setState TAXIMETER " + state + ">>>" + newState + ", " + getOrderId(), true);
        // Setting the same state twice is a no-op apart from the log lines above. Without this
        // check the wait time would be sent again and the timers restarted.
        if (state == newState) {
            return;
        }

        if (isUseSystemLog()) {
            addLog("setState " + state + ">>>" + newState + ",  " + getOrderId() + ", " + Thread.currentThread().getName(), false);
        }

        // This runs while the old state is still set. The new value is assigned further down.
        updateTaximeterTripParams();

        // Выход из ожидания: отправляем фактическое время ожидания
        if (state.isWaiting() && !newState.isWaiting()) {
            // Exit from waiting reports the wait rounded up to whole minutes. For example, 61 s
            // gives 2, 120 s gives 2, 59 s gives 1 and 0 s gives 0. The cast applies to
            // waitTimeSec before the division.
            int waitTimeMin = waitTimeSec % 60L > 0L
                    ? (int) waitTimeSec / 60 + 1
                    : (waitTimeSec > 0L ? (int) waitTimeSec / 60 : 0);     // в минутах
            if (isUseSystemLog()) {
                addLog("sendActualWaitTime " + state + ">>>" + newState + ",  " + getOrderId() + ", " + Thread.currentThread().getName(), false);
            }
            Network.getInstance().sendActualWaitTime(getOrderIdOrPartId(), waitTimeMin, false);
        }

        // Первый запуск таксометра
        if (state == TaximeterState.Inited && newState == TaximeterState.Started) {
            startTaximeterTime = LocalDateTime.now();
        }

        // Возобновление после паузы
        if (state.isStoped() && newState.isStarted() && !lastPauseStartedTime.isEqual(MIN_DATE)) {
            pauseTimeSec += LocalDateTime.now().toEpochSecond(ZoneOffset.UTC) - lastPauseStartedTime.toEpochSecond(ZoneOffset.UTC);
            lastPauseStartedTime = MIN_DATE;
            save();
        }

        state = newState;

        // By this point state already equals newState, so the taximeter window stays shown only in
        // Started and Stoped and is closed in every other state.
        if (newState != TaximeterState.Started && state != TaximeterState.Stoped) {
            StandOutWrapper.closeTaximeterAct();
        } else {
            StandOutWrapper.showTaximeterAct();
        }

        if (Core.isApplicationBroughtToBackground() &&
                (getOrderState().compareTo(TaximeterOrderState.Confirmed) < 0 || getOrderState().compareTo(TaximeterOrderState.AtPlace) >= 0)) {
            StandOutWrapper.closeAtPlaceView();
        }

        if (state.isStartTaximeterTimer()) {
            // The distance is cleared only when the timer is not already running. Moving between
            // two states that both run the timer keeps the distance gathered so far.
            if (!timer.isLaunched()) {
                // Сбрасываем накопленное расстояние
                accumIncDistance = 0;

            }

            Logger.info(" timer.start() set 0");
            Logger.info("TaximeterOrderState startStepCalcTimer BEFORE START " + getOrderIdOrPartId());

            timer.start();

            startStepCalcTimer();
        }

        // Auto-start fires only from Inited with the client already inside, after the new state
        // has been stored. start() therefore comes back into setState with the current state set.
        if (state.isInited() && useAutoStartAfterInside && orderState.isInside()) {
            start();
        }
        Orders.sendMyOrdersSize();
    }

    /**
     * The flag keeps more than one interval subscription from being stacked. It is cleared in
     * doOnComplete once the taximeter reaches Terminated or Finish, so a later start can subscribe
     * again.
     */
    private void startStepCalcTimer() {
        if (isTimerStarted) {
            return;
        }
        Logger.info("startStepCalcTimer startTimer disposable " + getOrderIdOrPartId() + ", " + timer.isLaunched());
        isTimerStarted = true;

        // This ticks every 100 ms. longValue counts every tick, including ones dropped by the
        // filter, so a save happens only when a multiple of 100 lands while Started: tick 100 is
        // about 10 s, tick 200 about 20 s.
        disposeOnDestroy(
                Observable.interval(100, TimeUnit.MILLISECONDS)
                        .takeUntil(x -> state.isTerminated() || state.isFinish())
                        .filter(x -> state.isStarted())
                        .observeOn(Schedulers.io())
                        .doOnComplete(() -> {
                            isTimerStarted = false;
                            Logger.info(" complete ONCOMPLETE order == " + getOrderIdOrPartId() + ", " + state);
                        })
                        .subscribe(
                                longValue -> {
                                    if (state == TaximeterState.Started && longValue % 100 == 0) {
                                        Logger.info(" complete ONNEXT save order == " + getOrderIdOrPartId() + ", " + longValue + ", " + state);
                                        save();
                                    }
                                }
                        )
        );
    }

    public BillPaymentWithQrStatus getQrStatus() {
        return paymentQrCodeStatus;
    }

    @Override
    public void setServerTaximeterState(int orderId, int serverTaximeterState) {
        // Events for any other order or order part are ignored. The id is compared with
        // getOrderIdOrPartId(), not with getOrderId().
        if (orderId != getOrderIdOrPartId()) {
            return;
        }
        Core.writeLogException("setServerTaximeterState combineOrderPartId = " + combineOrderPartId + ", taximeterState = " + serverTaximeterState, true);
        switch (serverTaximeterState) {
            // Установление способа оплаты
            case TS_PAY_TYPE_DEFINED:
                // The previous flag is kept so that the default pay type, the auto-close check and
                // the toast happen only on the first pay-type message. Stopping the finish button
                // timer and the recalculation run on every message.
                boolean isSetPaySource = isPayTypeDefinedTPOrder;
                isPayTypeDefinedTPOrder = true;

                if (!isSetPaySource) {
                    driverPayType = BillDriverPayType.DefaultType;
                    execTimerAutoCloseIfNeed();
                }
                timerBlockFinishButton.stop();

                orderRecalcSumParts();

                if (!isSetPaySource && (combineOrderPartId == 0 || !isMainCombinedTaximeterWithSeparateAccount())) {
                    if (orderData.cashSum > 0) {
                        Core.showToastLong(R.string.take_cash, 0);
                    } else {
                        Core.showToastLong(R.string.pay_type_defined, 0);
                    }
                }
                updateAllBillFragment();
                break;
            // Водитель в пути
            case TS_DRIVER_MOVING_TO_SOURCE_ADDRESS:
                setDriverMovingToSourceAddress(true);
                break;
            // Клиент завершил заказ
            case TS_CLIENT_FINISH_ORDERS:
                // The bill is calculated only once. The call below reaches the pay-type branch
                // only when getOrderId() equals getOrderIdOrPartId(); otherwise the guard at the
                // top returns. The subject emits in both cases.
                if (!state.isTerminated()) {
                    calcOrderAndShowBill();
                }
                setServerTaximeterState(getOrderId(), TS_PAY_TYPE_DEFINED);

                clientFinishOrderSubject.onNext(true);
                break;
        }
    }

    @Override
    public boolean isNotDriverMovingToSourceAddress() {
        return !isDriverMovingToSourceAddress;
    }

    @Override
    public void setDriverMovingToSourceAddress(boolean isMoving) {
        // The reset and the switch to Moving happen only on a change from not moving to moving
        // while the order is accepted. The flag is stored and saved on every call.
        if (isDriverMovingToSourceAddress != isMoving) {
            // Переводим таксометр в состояние Moving, если заказ принят и таксометр еще не в этом состоянии
            if (isMoving && orderState.isAccepted() && !state.isMoving()) {
                reset(false);
                setState(TaximeterState.Moving);
            }
        }
        isDriverMovingToSourceAddress = isMoving;
        updateTaximeterTripParams();
        save();
    }

    @Override
    public boolean getStoppingMode() {
        return stoppingMode;
    }

    public double getLon() {
        return lon;
    }

    public double getLat() {
        return lat;
    }

    @Override
    public double getSpeed() {
        return speed;
    }

    public int getSpeedDataSource() {

        DistDetermination distDeterm = ServerSettings.getDistDetermination();
        // GPS is used first when it is preferred and the coordinates are fresh, then on-board
        // speed when it is preferred and fresh. In every other case 1 is returned.
        if (distDeterm.isFirstGPS() && !isNoFreshCoords()) {
            return 2;
        }
        if (distDeterm.isFirstOnBoard() && !isNoFreshOnBoardSpeed()) {
            return 3;
        }
        return 1;
    }

    public void setAutoStartTaximeter(boolean autoStartTaximeter) {
        this.autoStartTaximeter = autoStartTaximeter;
    }

    public void setAutoStartTaximeterSpeed(int autoStartTaximeterSpeed) {
        this.autoStartTaximeterSpeed = autoStartTaximeterSpeed;
    }
    /**
     * Seconds are stored as milliseconds, so 30 becomes 30000. Values above 2147483 seconds
     * overflow int.
     */
    public void setAutoStartTaximeterTime(int timeSec) {
        autoStartTaximeterAfterInsideTimeMSec = timeSec * 1000;
    }

    public void setAutoStartTaximeterAfterAtPlace(boolean autoStartTaximeterAfterAtPlace) {
        this.autoStartTaximeterAfterAtPlace = autoStartTaximeterAfterAtPlace;
    }

    public void setAutoStartTaximeterAfterAtPlaceSpeed(int autoStartTaximeterAfterAtPlaceSpeed) {
        this.autoStartTaximeterAfterAtPlaceSpeed = autoStartTaximeterAfterAtPlaceSpeed;
    }

    public void setAutoStartTaximeterAfterAtPlaceTime(int timeSec) {
        autoStartTaximeterAfterAtPlaceTimeMSec = timeSec * 1000;
    }

    public void setAutoStartTaximeterOnStop(boolean autoStartTaximeterOnStop) {
        this.autoStartTaximeterOnStop = autoStartTaximeterOnStop;
    }

    public void setAutoStartTaximeterOnStopSpeed(int autoStartTaximeterOnStopSpeed) {
        this.autoStartTaximeterOnStopSpeed = autoStartTaximeterOnStopSpeed;
    }

    public void setAutoStartTaximeterOnStopTime(int timeSec) {
        autoStartTaximeterOnStopTimeMSec = timeSec * 1000;
    }

    /**
     * Speed and radius are stored as given; only the time is converted to milliseconds.
     */
    public void setAutoStartTaximeterOnPause(boolean isUsed, int speed, int timeSec, int radius) {
        autoStartTaximeterOnPause = isUsed;
        autoStartTaximeterOnPauseSpeed = speed;
        autoStartTaximeterOnPauseTimeMSec = timeSec * 1000;
        autoStartTaximeterOnPauseRadius = radius;
    }

    public float getSum() {
        return sum;
    }

    public void setSum(float aSum) {
        sum = aSum;
    }

    /**
     * From here on the current sum takes part in the check for data to send.
     */
    public void setCurrentSum(float currentSum) {
        this.currentSum = currentSum;
        isUseCurrentSum = true;
    }

    // Current sum or distance changed since the last send to the server
    private boolean isNeedSendCurrentData() {
        // getTripDistance includes the distance before the taximeter, so a change there alone also
        // counts as new data to send.
        return isUseCurrentSum && ServerSettings.isUseCurrentSumInServer()
                && (lastSendCurrentSum != currentSum || lastSendCurrentDistance != getTripDistance());
    }

    /**
     * The priority is fixed: the operator sum when calculation is blocked, then the hand-entered
     * sum, then a total set through setTotalSum, and finally the running sum.
     */
    public float getTotalSum() {
        if (blockCalcAndUseOperSum) {
            return orderData.operSum;
        }
        if (orderData.handSum) {
            return getCurHandSum();
        }
        if (useTotalSum) {
            return totalSum;
        }
        return sum;
    }

    /**
     * Without a hand sum this is the cash part only, not the total.
     */
    public float getFinishSumForPlay() {
        if (orderData.handSum) {
            return getCurHandSum();
        }
        return orderData.cashSum;
    }

    /**
     * Setting a total makes getTotalSum prefer it over the running sum from now on.
     */
    public void setTotalSum(float aTotalSum) {
        totalSum = aTotalSum;
        useTotalSum = true;
        orderRecalcSumParts(totalSum);
    }

    @Override
    public void setTripCalcOrderState(TripCalcOrderState state) {
        // Optional.of throws on a null state.
        this.tripCalcState = Optional.of(state);
    }

    /**
     * While calculation is blocked, the formatted operator sum replaces the stored string.
     */
    @Override
    public String getSumStr() {
        if (blockCalcAndUseOperSum) {
            return Utils.convertFloatToString(orderData.operSum);
        }
        return sumStr;
    }

    public void setSumStr(String aSumStr) {
        sumStr = aSumStr;
    }

    /**
     * Card payment through yandexCreditCardPayment replaces the other three card sources; it is
     * not added to them.
     */
    @Override
    public float getBankCardSum() {
        if (orderData.yandexCreditCardPayment) {
            return yandexBankCardSum;
        } else {
            return bankCardSum + orderBankCardSum + fastAutoPaymentBankCardSum;
        }
    }

    @Override
    public float getCashSum() {
        return orderData.cashSum;
    }

    /**
     * The row is hidden for orders with a cost for the driver. For combined orders it is shown
     * only with the new combine mode.
     */
    @Override
    public boolean isVisibleBankCardRow() {
        return (Preferences.useMPosReader() || orderData.yandexCreditCardPayment || getBankCardSum() > 0f)
                && !orderData.isUseCostForDriver()
                && (!orderData.isCombinedOrders
                || ServerSettings.getUseNewCombineOrders());
    }

    public boolean isVisibleBonusRow() {
        return (orderData.clientUseBonus || orderData.bonusSum > 0f)
                && !orderData.isUseCostForDriver()
                && (!orderData.isCombinedOrders
                || ServerSettings.getUseNewCombineOrders());
    }

    public boolean isVisibleCashlessButton() {
        return Preferences.useMPosReader() && !orderData.isUseCostForDriver() && !orderData.isCombinedOrders;
    }

    public boolean isEnableCashlessButton() {
        return !orderData.yandexCreditCardPayment && orderData.isCashSumNotNull();
    }

    /**
     * True only while cash remains to be paid and no QR payment has begun.
     */
    public boolean isInitQrStatus() {
        return orderData.cashSum > 0f && paymentQrCodeStatus == BillPaymentWithQrStatus.None;
    }

    /**
     * The amount is added to the running card total and also appears as its own bill row.
     */
    private void addBankCardSum(float aBankCardSum) {
        bankCardSum += aBankCardSum;
        bill.addRow("CASH_LESS", context.getString(R.string.bill_info_card_payment), aBankCardSum);
        save();
    }

    public void addPaymentInfo(PaymentInfo pi) {
        // The card sum and bill row are added before the payment is listed and the sum parts are
        // recalculated. Saving happens again after the recalculation so the final parts are
        // stored. A payment already in the list, by equals, is ignored.
        try {
            if (pi != null && !paymentCashless.contains(pi)) {
                addBankCardSum(pi.amount);
                paymentCashless.add(pi);
                orderRecalcSumParts();
                save();
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void addPaymentInfo(TaximeterPaymentInfo pi) {
        // An exception is logged and swallowed. Steps that already ran, such as the card sum and
        // bill row added by addBankCardSum, stay in place.
        try {
            if (pi == null) {
                return;
            }
            PaymentInfo setInfo = new PaymentInfo();
            setInfo.amount = pi.getAmount();
            setInfo.currency = pi.getCurrency();
            setInfo.payment = pi.getPayment();
            setInfo.pan = pi.getPan();
            setInfo.approval = pi.getApproval();
            setInfo.paySystemType = pi.getPaySystemType();
            setInfo.date = pi.getDateInSeconds();
            setInfo.kind = pi.getKind();
            if (paymentCashless.contains(setInfo)) {
                return;
            }
            addBankCardSum(pi.getAmount());
            paymentCashless.add(setInfo);
            orderRecalcSumParts();
            save();
        } catch (Exception ex) {
            Logger.error(ex);
        }
    }

    @SuppressWarnings("unused")
    private ArrayList<PaymentInfo> getPaymentInfo() {
        return paymentCashless;
    }

    @Override
    public String getCaption() {
        return "".equals(caption) ? " " : caption;
    }

    public void setCaption(String aCaption) {
        caption = aCaption;
    }

    /**
     * Names are matched ignoring case. An unknown name gives an empty string, so a missing entry
     * and an empty value look the same.
     */
    public String getTempString(String name) {
        for (int i = 0; i < tempStrings.size(); i++) {
            if (tempStrings.get(i).getName().equalsIgnoreCase(name)) {
                return tempStrings.get(i).getValue();
            }
        }
        return "";
    }

    /**
     * An existing entry with the same name in any case is replaced, and the new spelling of the
     * name is kept. Otherwise a new entry is appended.
     */
    public void setTempString(String name, String value) {
        Logger.info("setTempString " + name);
        for (int i = 0; i < tempStrings.size(); i++) {
            if (tempStrings.get(i).getName().equalsIgnoreCase(name)) {
                tempStrings.set(i, new TempString(name, value));
                return;
            }
        }
        tempStrings.add(new TempString(name, value));
    }

    /**
     * An unknown name returns 0, which looks the same as a stored 0.
     */
    public int getTempInteger(String name) {
        for (int i = 0; i < tempIntegers.size(); i++) {
            if (tempIntegers.get(i).getName().equalsIgnoreCase(name)) {
                return tempIntegers.get(i).getValue();
            }
        }
        return 0;
    }

    public void setTempInteger(String name, int value) {
        for (int i = 0; i < tempIntegers.size(); i++) {
            if (tempIntegers.get(i).getName().equalsIgnoreCase(name)) {
                tempIntegers.set(i, new TempInteger(name, value));
                return;
            }
        }
        tempIntegers.add(new TempInteger(name, value));
    }

    /**
     * An unknown name returns 0f, which looks the same as a stored 0f.
     */
    public float getTempFloat(String name) {
        for (int i = 0; i < tempFloats.size(); i++) {
            if (tempFloats.get(i).getName().equalsIgnoreCase(name)) {
                return tempFloats.get(i).getValue();
            }
        }
        return 0f;
    }

    public void setTempFloat(String name, float value) {
        for (int i = 0; i < tempFloats.size(); i++) {
            if (tempFloats.get(i).getName().equalsIgnoreCase(name)) {
                tempFloats.set(i, new TempFloat(name, value));
                return;
            }
        }
        tempFloats.add(new TempFloat(name, value));
    }

    /**
     * These constants are read-only here. Lookup ignores case, and a missing name gives an empty
     * string, 0 or 0f.
     */
    public String getExtConstString(String name) {
        for (int i = 0; i < extConstStrings.size(); i++) {
            if (extConstStrings.get(i).getName().equalsIgnoreCase(name)) {
                return extConstStrings.get(i).getValue();
            }
        }
        return "";
    }

    public int getExtConstInteger(String name) {
        for (int i = 0; i < extConstIntegers.size(); i++) {
            if (extConstIntegers.get(i).getName().equalsIgnoreCase(name)) {
                return extConstIntegers.get(i).getValue();
            }
        }
        return 0;
    }

    public float getExtConstFloat(String name) {
        for (int i = 0; i < extConstFloats.size(); i++) {
            if (extConstFloats.get(i).getName().equalsIgnoreCase(name)) {
                return extConstFloats.get(i).getValue();
            }
        }
        return 0f;
    }

    /**
     * A missing or empty value gives an empty string.
     */
    public String getTaxmExtraString(String name) {
        if (!taximeterExtraStrings.isEmpty() && !TextUtils.isEmpty(taximeterExtraStrings.get(name))) {
            return taximeterExtraStrings.get(name);
        }
        return "";
    }

    /**
     * A missing, empty or unparsable value gives 0.
     */
    public float getTaxmExtraFloat(String name) {
        if (!taximeterExtraStrings.isEmpty() && !TextUtils.isEmpty(taximeterExtraStrings.get(name))) {
            return Utils.str2Float(taximeterExtraStrings.get(name), 0f);
        }
        return 0f;
    }

    /**
     * A missing, empty or unparsable value gives 0.
     */
    public Integer getTaxmExtraInt(String name) {
        if (!taximeterExtraStrings.isEmpty() && !TextUtils.isEmpty(taximeterExtraStrings.get(name))) {
            return Utils.str2Int(taximeterExtraStrings.get(name), 0);
        }
        return 0;
    }

    @Override
    public double getTripDistance() {
        return tripDistance + tripDistanceBeforeTaximeter;
    }

    @Override
    public long getWaitTimeSec() {
        Logger.info("getWaitTimeSec + " + waitTimeSec);
        return waitTimeSec;
    }

    public double getMovingDistance() {
        return movingDistance;
    }

    public int getMovingTimeSec() {
        return movingTimeSec;
    }

    /**
     * The cast to int truncates the long time before the taximeter.
     */
    public int getTripTimeSec() {
        return tripTimeSec + (int) getTripTimeSecBeforeTaximeter();
    }

    // Seconds from the trip calculation start until the taximeter start (or until now)
    private long getTripTimeSecBeforeTaximeter() {
        long tripTime = 0;
        if (!startTripCalcTime.equals(MIN_DATE)) {
            long endTime;
            long startTime;
            if (state.isAfterTaximeterStarted() && !startTaximeterTime.equals(MIN_DATE)) {
                endTime = startTaximeterTime.toEpochSecond(ZoneOffset.UTC);
                startTime = startTripCalcTime.toEpochSecond(ZoneOffset.UTC);
            } else {
                endTime = LocalDateTime.now().toEpochSecond(ZoneOffset.UTC);
                startTime = startTripCalcTime.toEpochSecond(ZoneOffset.UTC);
            }
            tripTime = endTime - startTime;
        }
        return tripTime;
    }

    public int getFullTripTimeSec() {
        return (int) (fullTripTimeSec + getTripTimeSecBeforeTaximeter());
    }

    @Override
    public String getTripTimeSecInStr() {
        return Utils.sec2String(getTripTimeSec());
    }

    /**
     * When the order uses a cost for the driver, a new stand bill is built on every call. It uses
     * tripTimeSec without the time before the taximeter and costForDriver, and the accumulated
     * bill is not used. The log line reads the stored bill first, so bill must be non-null here.
     */
    @Override
    public Bill getBill() {
        Logger.info("createStandBill == " + bill.getBillExtra());
        if (orderData.isUseCostForDriver()) {
            final Bill bill = Bill.createStandBill(context, tripTimeSec, Core.getStringDist(tripDistance), orderData.costForDriver);
            Logger.info("createStandBill == " + bill);
            return bill;
        }
        return bill;
    }

    public OrderData getOrderDataLegacy() {
        return orderData;
    }

    @Override
    public TaximeterOrderInfo getOrderData() {
        if (orderData == null) {
            return new TaximeterOrderInfo();
        }
        return TaximeterMappingKt.toTaximeterOrderInfo(orderData, blockCalcAndUseOperSum);
    }

    @Override
    public int getTariffId() {
        return orderData.tariffID;
    }

    /**
     * An unknown index gives a single space rather than an empty string.
     */
    @Override
    public String getMoreString(int index) {
        for (int i = 0; i < moreStrings.size(); i++) {
            if (moreStrings.get(i).getIndex() == index) {
                Logger.info("getMoreString index = " + moreStrings.get(i).getText());
                return moreStrings.get(i).getText();
            }
        }
        return " ";
    }

    public void setMoreString(int index, String text) {
        for (int i = 0; i < moreStrings.size(); i++) {
            if (moreStrings.get(i).getIndex() == index) {
                moreStrings.set(i, new MoreString(index, text));
                return;
            }
        }
        moreStrings.add(new MoreString(index, text));
    }

    /**
     * A stored zero means no hand sum has been entered, so the order minimum is returned. An
     * explicit zero therefore also falls back to minHandSum.
     */
    @Override
    public float getCurHandSum() {
        if (curHandSum == 0) {
            return orderData.minHandSum;
        } else {
            return curHandSum;
        }
    }

    @Override
    public void setCurHandSum(float curSum) {
        this.curHandSum = curSum;
    }

    @Override
    public boolean getCityRangesExists() {
        return cityRangesExists;
    }

    /**
     * cityRanges may be null, and then the version is 0.
     */
    @Override
    public int getCityRangesVersion() {
        if (cityRanges != null) {
            return cityRanges.getVersion();
        }
        return 0;
    }

    @Override
    public boolean getCityRangeHasCitiesForRegularOrder() {
        // With no city ranges loaded this reports no cities.
        if (cityRanges != null) {
            return cityRanges.hasCities();
        }
        return false;
    }

    @Override
    public int getCurrentPartIndex() {
        if (wayPoints.isEmpty() || orderPartIds.isEmpty()) {
            return 0;
        }
        Logger.info("getCurrentPartIndex " + combineOrderPartId + ", " + orderPartIds.size());
        // Part numbers are 1-based. For part ids [7, 9] and current id 9 this returns 2. An id not
        // in the list makes indexOf return -1, so the result is 0, the same as when there are no
        // parts.
        return orderPartIds.indexOf(combineOrderPartId) + 1;
    }

    @Override
    public String getClientName() {
        return orderData.clientName;
    }

    @Override
    public float getScriptCostDialogValue() {
        return scriptAddCostDialogValue;
    }

    @Override
    public void setShowAddCostDialog(boolean showAddCostDialog) {
        this.showAddCostDialog = showAddCostDialog;
    }

    @Override
    public void setCostDialogValueAssigned(boolean valueAssigned) {
        this.driverCostFromDialogValueAssigned = valueAssigned;
    }
    @Override
    public void setDriverCostDialogValue(float value) {
        this.driverCostFromDialogValue = value;
    }

    @Override
    public void setCostDialogTitle(String aTitle) {
        // Settings are replaced by a copy with one field changed, so anyone holding the old object
        // will not see the change.
        String title = aTitle;
        TaximeterAddCostSettings taximeterAddCostSettings = this.taximeterAddCostSettings;
        Logger.info("setCostDialogTitle == " + title);
        this.taximeterAddCostSettings = TaximeterMappingKt.toCopyData(taximeterAddCostSettings, "title", title);
    }

    /**
     * Like the title, every setter below swaps in a changed copy of the settings.
     */
    @Override
    public void setCostDialogCanClose(boolean canClose) {
        taximeterAddCostSettings = TaximeterMappingKt.toCopyData(taximeterAddCostSettings, "canClose", canClose);
    }

    @Override
    public void setCostDialogFractionLength(int fractionLength) {
        taximeterAddCostSettings = TaximeterMappingKt.toCopyData(taximeterAddCostSettings, "fractionLength", fractionLength);
    }

    @Override
    public void setCostDialogMin(float minCost) {
        taximeterAddCostSettings = TaximeterMappingKt.toCopyData(taximeterAddCostSettings, "minCost", minCost);
    }

    @Override
    public void setCostDialogMax(float maxCost) {
        taximeterAddCostSettings = TaximeterMappingKt.toCopyData(taximeterAddCostSettings, "maxCost", maxCost);
    }

    @Override
    public void setCostDialogIncrement(float increment) {
        taximeterAddCostSettings = TaximeterMappingKt.toCopyData(taximeterAddCostSettings, "incrementValue", increment);
    }

    @Override
    public void setScriptCostDialogValue(float value) {
        taximeterAddCostSettings = TaximeterMappingKt.toCopyData(taximeterAddCostSettings, "currentValue", value);
    }

    @Override
    public boolean getShowAddCostDialog() {
        return showAddCostDialog;
    }

    @Override
    public TaximeterAddCostSettings getCostDialogSettings() {
        return taximeterAddCostSettings;
    }

    @Override
    public float getDriverCostDialogValue() {
        return driverCostFromDialogValue;
    }
    @Override
    public boolean getCostDialogValueAssigned() {
        return driverCostFromDialogValueAssigned;
    }

    /**
     * The check fields are filled before the PrintCheck script runs, so the script sees them. Each
     * call replaces the previous check.
     */
    @Override
    public Check createCheck() {
        check = new Check(drvInfo);
        check.setPhone(orderData.phone);
        check.setEmail(orderData.clientEmail);
        check.setCashSum(orderData.cashSum);
        check.setBankCardSum(getBankCardSum());
        check.setTotalSum(getTotalSum());
        check.setFiscal(isFiscal());
        getScriptManager().runVM("PrintCheck");
        return check;
    }

    /**
     * Creates an empty check for the driver if createCheck has not run yet.
     */
    public Check getCheck() {
        if (check == null) {
            check = new Check(drvInfo);
        }
        return check;
    }

    @Override
    public boolean isNotUseTaximeter() {
        return !useTaximeter;
    }

    public void setUseTaximeter(boolean aUseTaximeter) {
        useTaximeter = aUseTaximeter;
    }

    @Override
    public AmountModifyEnum getAmountModify() {
        return amountModify;
    }

    /**
     * In the zero mode a change is allowed only while the total is exactly 0. The never mode and
     * working without the taximeter always forbid it.
     */
    @Override
    public boolean canNotAmountModifyOrUseTaximeter(final float totalSum) {
        return (getAmountModify().isZero() && totalSum != 0)
                || getAmountModify().isNever() || isNotUseTaximeter();
    }

    public void setAmountModify(AmountModifyEnum amountModify) {
        this.amountModify = amountModify;
    }

    /**
     * A null state is turned into None lazily so callers never see null.
     */
    @Override
    public TaximeterOrderState getOrderState() {
        if (orderState == null) {
            orderState = TaximeterOrderState.None;
        }
        return orderState;
    }

    /**
     * Any id other than the current order reports None.
     */
    @Override
    public TaximeterOrderState getOrderState(final int orderId) {
        if (orderState == null) {
            orderState = TaximeterOrderState.None;
        }
        return orderId == getOrderId() ? orderState : TaximeterOrderState.None;
    }

    /**
     * A finished taximeter counts as having no order, even if an order state remains.
     */
    @Override
    public boolean isExistOrder() {
        return getOrderState() != TaximeterOrderState.None && getState() != TaximeterState.Finish;
    }

    @Override
    public boolean isExistOrderAndTaximeter() {
        return isExistOrder() && getState() != TaximeterState.None;
    }

    public boolean isExistOrder(int id) {
        return (getOrderState() != TaximeterOrderState.None)
                && (getState() != TaximeterState.Finish)
                && (getOrderData() != null)
                && (id == orderData.id);
    }

    @Override
    public int getOrderId() {
        return orderData.id;
    }

    @Override
    public int getOrderPartId() {return combineOrderPartId;}

    /**
     * A positive part id takes precedence over the order id.
     */
    @Override
    public int getOrderIdOrPartId() {return combineOrderPartId > 0 ? combineOrderPartId : orderData.id;}

    @Override
    public boolean isCombineOrderPart() {return combineOrderPartId > 0;}

    @Override
    public boolean isNeedShowStandOutTaximeter() {
        // Shown only inside, at place or on the border, with the taximeter started or stopped, and
        // never for a hand-entered sum.
        return (getOrderState().isInside() || (getOrderState().isAtPlace()) || getOrderState().isBorder())
                && (getState().isStarted() || getState().isStoped()) &&
        !orderData.handSum;
    }

    @Override
    public TaximeterDriverInfo getDrvInfo() {
        // Created lazily on first access.
        if (drvInfo == null) {
            drvInfo = new TaximeterDriverInfo();
        }
        return drvInfo;
    }

    @Override
    public int getClientId() {
        return orderData.clientId;
    }

    @Override
    public String getClientPhone() {
        return orderData.clientPhone;
    }

    @Override
    public void setClientEmail(String email) {
        // A null orderData is ignored here, while the other client getters read orderData
        // directly.
        if (orderData != null) orderData.clientEmail = email;
    }

    @Override
    public synchronized void setOrderState(TaximeterOrderState newState) {
        // The debug line is written only for a positive order id, while the exception log below is
        // always written.
        if (orderData.id > 0)
            Logger.debug("setOrderState " + orderState + ">>>" + newState + ", orderId = " + combineOrderPartId + ", cashlessSum = " + orderData.cashlessSum + ", orderId = " + orderData.id);
        Core.writeLogException(Logger.getFullTrace() + " setOrderState " + orderState + ">>>" + newState + ", combineOrderPartId = " + combineOrderPartId + ", state = " + state + "orderId = " + orderData.id, true);
        // The state timer is restarted only on a real change of state.
        if (orderState != newState) {
            Orders.startTimerByOrderState(newState);
        }
        // Setting Inside again while the taximeter is reset with no trip time re-runs init.
        if (newState == orderState && newState.isInside() && tripTimeSec == 0 && state == TaximeterState.Reseted) {
            init();
        }
        orderState = newState;
        // The new order window is shown only while the app is in the background; every other case
        // closes it.
        if (orderState.isNewOrder() && Core.isApplicationBroughtToBackground()) {
            StandOutWrapper.showNewOrder(false);
        } else {
            StandOutWrapper.closeNewOrder();
        }
        if(orderState.isDeleteSave()) {
            deleteFiles(false, combineOrderPartId > 0 ? combineOrderPartId : 0);
        }
        // Without the moving-to-source setting, Accepted resets the taximeter and goes straight to
        // Moving.
        if (orderState.isAccepted() && !ServerSettings.isCanSetMovingToSourceAddressState()) {
            if (isUseSystemLog())
                addLog("TaximeterData.setOrderState(): before reset(): " + getOrderId() + ", currentState " + orderState, false);
            reset(false);
            setState(TaximeterState.Moving);
        }
        if (orderState.isAtPlace()) {
            if (isNeedAutoStartAfterAtPlace()) {
                if (orderData.factSourceAddress == null) {
                    findSourceAddressByGeoPoint();
                }
            }
            // The location is stored on every AtPlace call and may be null when no fix has arrived
            // yet.
            atPlaceLocation = lastLocation;
        }
        boolean isAtPlaceTimerRun = ServerSettings.isUseAcceptButton() && Orders.getCurrentOrder() != null && Orders.calcAcceptTimer(Orders.getCurrentOrder()) != 0;

        // This flag is only ever raised here, never cleared.
        if (orderState.isConfirmedOrAccepted() && !orderData.startNavigatorForAcceptedOrder && (!Orders.isAtPlaceButtonClicked() || isAtPlaceTimerRun)) {
            orderData.startNavigatorForAcceptedOrder = true;
        }
        if (orderState.isInside()) {
            orderData.startNavigatorForAcceptedOrder = true;
            // Auto start runs only from the inited state, so a started or stopped taximeter is
            // left alone.
            if ((useAutoStartAfterInside) && (getState().isInited())) {
                start();
            }
            if (!orderData.startAutomaticForInsideOrder) {
                orderData.startAutomaticForInsideOrder = true;
            }
        }
        if(orderState.isSaveOrder()) {
            save();
        }
        // Listeners and trip params are updated only after all state side effects above have run.
        if (updateOrderViewListener != null) updateOrderViewListener.update();
        Orders.sendMyOrdersSize();
        updateTaximeterTripParams();
    }

    public Tariff getTariff() {
        return tariff;
    }

    public int getSatellitesCount() {
        return satellitesCount;
    }

    public void setSatellitesCount(int satellitesCount) {
        this.satellitesCount = satellitesCount;
    }

    public void setLastSelectButton(String code){
        tariffButtons.select(code);
    }

    public String getCodeLastClickButton(){
        return tariffButtons.selectCode();
    }

    @Override
    public boolean fiscalInfoReceived() {
        return fiscalInfoReceived;
    }

    public ArrayList<TMDriverClasses.ListItem> getScriptBtnsList(){
        Logger.info("tariffButtons == " + tariffButtons);
        if (tariffButtons != null && context != null) {
            // The list is rebuilt only when it was never built or the buttons changed, and the
            // changed flag is cleared afterwards. Without buttons or a context, the last built
            // list is returned, which may be null.
            if (scriptButtons == null || tariffButtons.getChanged())
            {
                scriptButtons = tariffButtons.getListItems(context, this::onClickTariffButton);
                tariffButtons.setChanged(false);
            }
        }
        return scriptButtons;
    }

    public TariffButton getLastSelectButton(){
        return tariffButtons.getSelect();
    }

    public void setTextLastSelectButton(String text){
        tariffButtons.setTextForSelectButton(text);
    }

    public void setIconLastSelectButton(String name){
        tariffButtons.setIconNameForSelectButton(name);
    }

    public void setEnableLastSelectButton(boolean enabled){tariffButtons.setEnableForSelectButton(enabled);}

    public void setVisibleLastSelectButton(boolean visible){tariffButtons.setVisibleForSelectButton(visible);}

    public void setLongClickLastSelectButton(boolean longClick){tariffButtons.setLongClickForSelectButton(longClick);}

    @Override
    public boolean getTariffButtonsChanged() {return tariffButtons.getChanged();}

    @Override
    public List<AppTaximeterTariffScriptButton> getTariffScriptButtons() {
        return TaximeterMappingKt.toScriptButtonList(getScriptBtnsList());
    }

    public List<TaximeterTariffButton> getTaximeterTariffButtons() {
        return TaximeterMappingKt.toTaximeterTariffButton(tariffButtons);
    }

    @Override
    public void setTariffButtonsChanged(boolean changed) {tariffButtons.setChanged(changed);}

    @Override
    public ArrayList<TaximeterRoutePoint> getCoords() {
        return coords;
    }

    @Override
    public void updateRoutePoint() {
        if (Core.getTMService() != null && !Core.isNotCurrentCoords() && coords != null) {
            GeoLocation currentLocation = primaryLocationSource.getLastLocation();
            // With no known location the driver is placed at 0,0, so in practice no point gets
            // checked on that pass.
            double lat = currentLocation == null ? 0 : currentLocation.getLatitude();
            double lon = currentLocation == null ? 0 : currentLocation.getLongitude();
            // points of the current order closer than 500 distance units are marked as passed
            for (TaximeterRoutePoint r : coords) {
                // Only unchecked points of the current order are tested, and this loop only ever
                // sets the flag to true.
                if (r.getRouteOrderId() == orderData.id && !r.getChecked()) {
                    // The metric branch multiplies by 1000 while the other converts with km2Feet,
                    // so segmentLength is taken as kilometres and the 500 limit means metres or
                    // feet. For example, 0.3 gives 300 metres and the point is checked, but about
                    // 984 feet in feet mode and it is not. The int cast truncates, so 500.9 still
                    // passes.
                    if ((int) (ServerSettings.isUseMilesAndFeet() ? Utils.km2Feet(Utils.segmentLength(lon, lat, r.getLon(), r.getLat())) : Utils.segmentLength(lon, lat, r.getLon(), r.getLat()) * 1000) <= 500) {
                        r.setChecked(true);
                    }
                }
            }
        }
    }

    @Override
    public void checkPoint(boolean ignoreInRadius, int pointId) {
        Logger.info("checkPoint wayPointsToPass " + wayPointsToPass.size());
        WayPoint pointToPass = null;
        synchronized (wayPointsToPass) {
            if (wayPointsToPass.size() != 0) pointToPass = wayPointsToPass.get(0);
        }
        if (pointToPass != null) {
            // Only the first pending way point is considered, and its type must be
            // RoutePointType.Stop or the cast throws.
            int index = ((RoutePointType.Stop) pointToPass.getType()).getIndex();
            // ignoreInRadius sends the point even when the driver is outside the stop radius.
            if (isStopPointInRadius(index) || ignoreInRadius) {
                Network.getInstance().sendCurrentWayPoint(orderData.id, pointId);
                updateRoutePointToPassSubject.onNext(new PointToPass(orderData.id, pointId, index, false));
            }
        }
    }

    private synchronized void setCoords(ArrayList<TaximeterRoutePoint> newStops, Boolean needUpdateStops) {
        // A null or empty list leaves the current points untouched.
        if (newStops != null && newStops.size() > 0) {
            boolean useCoorp = Core.getBoolean(R.bool.use_coorp);
            // The old points are copied before clearCoords empties the same list, so their checked
            // flags can be carried over below.
            ArrayList<TaximeterRoutePoint> oldCoords = useCoorp && !coords.isEmpty() && needUpdateStops ? new ArrayList<>(coords) : null;
            clearCoords();
            coords.addAll(newStops);
            int pos = 0;
            // Positions are renumbered 0..n-1, and every point is tied to the part id when there
            // is one, otherwise to the order id.
            for (TaximeterRoutePoint route: coords) {
                route.setPosition(pos);
                route.setRouteOrderId(getOrderIdOrPartId());
                route.setOrderId(getOrderIdOrPartId());
                pos++;
            }
            // A new point keeps its checked state only if an old point equals it and has the same
            // position and route order id.
            if (useCoorp && oldCoords != null) {
                for (TaximeterRoutePoint r : oldCoords) {
                    updateRouteStops(r);
                }
            }
            // Each call subscribes again; route updates are applied on the main thread through
            // updateRouteStops.
            if (useCoorp) {
                if (routeDisposable != null) routeDisposable.dispose();
                routeDisposable = Core.routeSubject.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::updateRouteStops);
            }
        }
    }

    private void updateRouteStops(TaximeterRoutePoint route) {
        if (route != null && !coords.isEmpty()) {
            Iterator<TaximeterRoutePoint> iterator = coords.iterator();
            while (iterator.hasNext()) {
                TaximeterRoutePoint r = iterator.next();
                // Only the first point matching on equality, position and route order id is
                // updated.
                if (r.equals(route) && r.getPosition() == route.getPosition() && r.getRouteOrderId() == route.getRouteOrderId()) {
                    r.setChecked(route.getChecked());
                    return;
                }
            }
        }
    }

    private void clearCoords() {
        if (coords == null) {
            coords = new ArrayList<>();
        } else {
            coords.clear();
        }
    }

    @Override
    public String getReleaseTimeText() {
        return Core.getReleaseBtnText();
    }

    public void setHandSumLessRestrict(final boolean pRestrict) {
        handSumLessRestrict = pRestrict;
    }

    @Override
    public boolean getHandSumLessRestrict() {
        return handSumLessRestrict;
    }

    @Override
    public boolean getBlockCalcAndUseOperSum() {
        return blockCalcAndUseOperSum;
    }

    @Override
    public boolean needBlockFinishButton() {
        return blockFinishButtonTimerSeconds > 0;
    }

    @Override
    public boolean getVisibilityStopingBtn() {
        return showStopingBtn && !orderData.isAuction && !ownUseOnlyOperSum && !blockCalcAndUseOperSum;
    }

    public void setVisibilityStopingBtn(final boolean pVisible) {
        showStopingBtn = pVisible;
    }

    @Override
    public boolean getVisibilityPausingBtn() {
        // && binds tighter than ||, so an order with both market ids set always shows the pausing
        // button, whatever the other flags are.
        return showPausingBtn && !orderData.isAuction && !ownUseOnlyOperSum && !blockCalcAndUseOperSum
                || (orderData.creatorTaxiMarketId > 0 && orderData.marketTariffId > 0);
    }

    @Override
    public boolean isButtonReleaseVisible() {
        // Release is offered only for a whole order, never for a combined order part.
        return combineOrderPartId==0 && ServerSettings.isUseDriverRelease();
    }

    public void setVisibilityPausingBtn(final boolean pVisible) {
        showPausingBtn = pVisible;
    }

    @Override
    public boolean isButtonClientAbsentEnabled() {
        return buttonClientAbsentEnabled;
    }

    public int buttonClientAbsentVisibility() {
        if (buttonClientAbsentVisible) {
            return View.VISIBLE;
        }
        return View.GONE;
    }

    @Override
    public boolean buttonClientAbsentVisible() {
        return buttonClientAbsentVisible;
    }

    public void setButtonClientAbsentEnabled(boolean enabled) {
        buttonClientAbsentEnabled = enabled;
    }

    public void setButtonClientAbsentVisible(boolean visible) {
        buttonClientAbsentVisible = visible;
    }

    @Override
    public boolean isUseSystemLog() {
        return tariff != null;
    }

    private int getZonesPathGroupId() {
        return zonesPathGroupId;
    }

    public void setZonesPathGroupId(int zonesPathGroupId) {
        this.zonesPathGroupId = zonesPathGroupId;
    }

    public void setFreeWaingTime(int timeSec) {
        // Despite the name, this holds an absolute deadline in epoch milliseconds. With timeSec
        // 300 and now 1,000,000, it is 1,300,000. The long cast keeps timeSec * 1000 from
        // overflowing int above about 2,147,483 seconds.
        freeWaitingTimeSec = System.currentTimeMillis() + (long)timeSec * 1000;
        if (isUseSystemLog())  addLog("setFreeWaitingTime = " + freeWaitingTimeSec + ", orderId = " + getOrderId(), false);
        Logger.info("setFreeWaingTime setFreeWaingTime " + freeWaitingTimeSec + ", " + combineOrderPartId);
        useFreeWaitingTime = true;
    }

    @Override
    public boolean isUseFreeWaitingTime() {
        return useFreeWaitingTime;
    }

    @Override
    public long getFreeWaitingTime() {
        Logger.info("getFreeWaitingTime " + freeWaitingTimeSec);
        // The value is the millisecond deadline set in setFreeWaingTime.
        return freeWaitingTimeSec;
    }

    public Zone getZoneById(int zoneId) {
        return zones.getById(zoneId);
    }

    public String getCityNameById(int cityId){
        for (TaximeterCity taximeterCity : cities) {
            if (taximeterCity.getId() == cityId) return taximeterCity.getName();
        }
        // An unknown city id gives an empty name.
        return "";
    }

    public float getZonePathCost(int fromZone, int toZone) {
        // пользуемся данными биржи
        if (orderData.creatorTaxiMarketId > 0 && orderData.marketTariffId > 0) {

            ArrayList<ZonePath> pathList = MarketsStorage.getZonesPathsById(orderData.creatorTaxiMarketId, getZonesPathGroupId());
            if (pathList != null) {
                for (ZonePath path : pathList) {
                    if (path.fromZone == fromZone && path.toZone == toZone) {
                        return path.cost;
                    }
                }
            }
        } else { // от диспетчера
            for (ZonePath path : zonePaths) {
                if (path.toZone == toZone && path.fromZone == fromZone && path.groupId == getZonesPathGroupId()) {
                    return path.cost;
                }
            }
        }
        // A missing path costs 0.
        return 0;
	}

    @Override
    public void setCreatorTaxiPhone(String creatorTaxiPhone) {
        this.creatorTaxiPhone = creatorTaxiPhone;
    }

    @Override
    public boolean isExistClientChat(int orderId) {
        return canChatWithClient && orderId == getOrderId();
    }

    @Override
    public void setTaximeterExtraInfo(String taxmInfo) {
        taximeterExtraInfo = taxmInfo;
        // Before the taximeter starts, the text is only stored and is parsed on a later call.
        if (state.isTaximeterStarted()) fillTaximeterExtraInfoMap();
    }

    private void fillTaximeterExtraInfoMap() {
        // The map is cleared first, so empty or unparsable input leaves it empty.
        taximeterExtraStrings.clear();
        String taxmInfo = taximeterExtraInfo;

        if (Utils.isEmpty(taxmInfo)) return;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try {
                // no document type declarations, so no external entities are resolved
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException e) {
                Logger.error(e);
            }
            DocumentBuilder builder = factory.newDocumentBuilder();
            // The bytes use the platform default charset.
            InputStream stream = new ByteArrayInputStream(taxmInfo.getBytes());

            Document document = null;
            try {
                document = builder.parse(stream);
            } catch (Exception e) {
                Logger.error(e);
            }
            stream.close();
            // A parse error is logged and leaves the map empty.
            if (document == null) return;
            Element element = document.getDocumentElement();

            // getElementsByTagName searches all descendants, so nested item elements are read too.
            NodeList nodeList = element.getElementsByTagName("item");
            if (nodeList.getLength() > 0) {
                for (int i = 0; i < nodeList.getLength(); i++) {
                    Element el = (Element) nodeList.item(i);
                    try {
                        if (el.getNodeType() == Node.ELEMENT_NODE) {
                            // Only the text of the first name and value is used. An item missing
                            // either is logged and skipped, and a repeated name keeps the last
                            // value.
                            String name = el.getElementsByTagName("name").item(0).getChildNodes().item(0).getNodeValue();
                            String value = el.getElementsByTagName("value").item(0).getChildNodes().item(0).getNodeValue();
                            taximeterExtraStrings.put(name, value);
                        }
                    } catch (Exception e){
                        Logger.error(e);
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public String getCreatorTaxiPhone() {
        return creatorTaxiPhone;
    }

    @Override
    public boolean isCanCallCreatorTaxiPhone() {
        // A phone is required. Calling is allowed when the accepted current order, or this order
        // itself, is an OEC order.
        return !Utils.isEmpty(creatorTaxiPhone) && (
                (orderState == TaximeterOrderState.Accepted && Orders.getCurrentOrder() != null && Orders.getCurrentOrder().isOECOrder()) ||
                        (!Utils.isEmpty(creatorTaxiPhone) && orderData.isOECOrder()));
    }

    private boolean orderWasPaidByClient() {
        Core.writeLogException("orderWasPaidByClient START ", true);
        Core.writeLogException("isPayTypeDefinedTPOrder == " + isPayTypeDefinedTPOrder, true);
        Core.writeLogException("autoPaymentPaySystem == " + autoPaymentPaySystem, true);
        Core.writeLogException("orderData.clientUseBankCard == " + orderData.clientUseBankCard, true);
        Core.writeLogException("orderData.cashSum == " + orderData.cashSum, true);
        Core.writeLogException("getTotalSum() == " + getTotalSum(), true);
        Core.writeLogException("orderData.getCashlessSum() == " + orderData.getCashlessSum(), true);
        Core.writeLogException("orderData.bonusSum() == " + orderData.bonusSum, true);
        Core.writeLogException("orderWasPaidByClient END", true);
        // Any one condition counts as paid. The sums are floats compared exactly, so a total that
        // differs by rounding does not match.
        return  isPayTypeDefinedTPOrder ||
                getTotalSum() == getBankCardSum() ||
                getTotalSum() == orderData.bonusSum ||
                getTotalSum() == orderData.getCashlessSum() ||
                (getAutoPaymentStatus().isSuccess() && orderData.cashSum == 0.0f) ||
                (autoPaymentPaySystem.isDefault() && !orderData.clientUseBankCard && getTotalSum() == orderData.cashSum);
    }

    private boolean orderWasPaidWithAutoPayment(){
        BillAutoPayStatus paymentStatus = getAutoPaymentStatus();
        // Enabled fast auto payment counts as paid whatever the payment status is.
        return paymentStatus.isReceivedPaymentResult() ||
                (paymentStatus.isNone() && orderData.bonusSum == getTotalSum()) ||
                fastAutoPaymentEnabled;
    }

    private boolean orderWasErrorWithAutoPayment(){
        return getAutoPaymentStatus().isError();
    }

    public boolean tpOrderWasPaid() {
        // Both checks need waitPayType, and for the same data they never both return true.
        return orderData.waitPayType && orderWasPaidByClient();
    }

    private boolean isWaitingForPayTypeDefined() {
        return orderData.waitPayType && !orderWasPaidByClient();
    }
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
                                paymentStatusResponceText = response.getQrCode();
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
            if (dt <= 0 || speedCalc >= MAX_SPEED) {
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
  private void startTaximeterByAutoStart() {
    Logger.info("startTaximeterByAutoStart tsarte");

    start();
    // A non-null handler means the taximeter screen is shown, so UI updates are sent only then.
    // The over-speed timers are cleared either way.
    if (updateTaximeterHandler != null) {
      updateTaximeterHandler.sendEmptyMessage(1);
      updateTaximeterSubject.onNext(new Pair<>(TaximeterUpdateType.STATE, getOrderIdOrPartId()));
      updateBillFragment();
    }
    clearOverSpeedTimers();
  }

  private void setOrderPartInside() {
    // The server and the local state are updated first, then init() runs. The database row is
    // changed only afterwards.
    Network.getInstance().sendSetStateForPartCombinedOrder(combineOrderPartId, Orders.StatePartCombinedEnum.Inside.getNumber());
    setOrderState(TaximeterOrderState.Inside);
    stopWaiting();
    init();

    long userId = userSource.getUser().getId();
    // take(1) applies the status change from the first emission only. If the part is not in the
    // database, nothing is written.
    disposeOnDestroy(currentCombineOrderPartDao.observeOrderPart(combineOrderPartId)
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .take(1)
        .subscribe(optionalCombinedPartEntity -> optionalCombinedPartEntity.ifPresent(entity ->
            currentOrderDao.updateCurrentOrderState(
                userId,
                entity.getRemoteId(),
                DBOrderStatus.CLIENT_INSIDE,
                LocalDateTime.now()
            )
        ))
    );
  }

  @Override
  public boolean isShowingTaximeter() {
    return updateTaximeterHandler != null;
  }

  private void clearOverSpeedTimers() {
    overSpeedTimeAfterInside = 0;
    overSpeedTimeAfterAtPlace = 0;
    overSpeedTimeOnStop = 0;
    overSpeedTimeOnPause = 0;
  }

  private void checkCity() {
    // Cities and zones are built lazily on first use. prepareCitiesAndZones reads orderData, so it
    // must already be set.
    if (cities == null) {
      prepareCitiesAndZones();
    }

    // With no city boundaries known, the "in city" flag comes from the order's isCountry flag, not
    // from the coordinates. The city id and name are cleared.
    if (!cityRangesExists) {
      inCity = !orderData.isCountry;
      cityId = 0;
      cityName = "";
      return;
    }
    TaximeterCity city = getCityByCoords(lat, lon);
    if (city != null) {
      inCity = true;
      cityId = city.getId();
      cityName = city.getName();
    } else {
      inCity = false;
      cityId = 0;
      cityName = "";
    }
  }

  private void checkZone() {
    if (zones == null) {
      prepareCitiesAndZones();
    }

    currentZone = getZoneByCoords(lat, lon);
  }

  private void checkInCityAndZone() {
    long now = SystemClock.uptimeMillis();
    // Runs at most once per 10 seconds. SystemClock.uptimeMillis() is monotonic, so changes to the
    // wall clock cannot skip or repeat a check. Because lastCheckInCityTime starts at 0, the first
    // call runs once uptime passes 10 s.
    if (now - lastCheckInCityTime > 10000) {
      checkCity();
      checkZone();
      lastCheckInCityTime = now;
    }
  }

  private void checkPassedStops() {
    WayPoint pointToPass;
    synchronized (wayPointsToPass) {
      if (wayPointsToPass.size() == 0) {
        return;
      }

      pointToPass = wayPointsToPass.get(0);
    }
    // Only the head of wayPointsToPass is checked on each call. The cast requires its type to be
    // RoutePointType.Stop, otherwise a ClassCastException is thrown.
    int stopPointIndex = ((RoutePointType.Stop) pointToPass.getType()).getIndex();
    Core.writeLogException("checkPassedStops init stopPointIndex == " + stopPointIndex + ", stopPointOrderId == " + orderData.id, true);
    boolean pointPassed = isStopPointInRadius(stopPointIndex);
    if (pointPassed) {
      Logger.info("checkPassedStops stopPointIndex onNext " + orderData.id);
      Core.writeLogException("checkPassedStops stopPointIndex onNext " + orderData.id, true);
      updateRoutePointToPassSubject.onNext(new PointToPass(orderData.id, pointToPass.getRemoteId(), stopPointIndex, true));
    }
  }

  private boolean isStopPointInRadius(int stopPointIndex) {
    boolean isPassed = false;

    if (lastLocation == null) {
      return false;
    }

    // These locals shadow the lat/lon fields, so the radius test uses the last raw Location, not
    // the position last used for the city and zone checks.
    double lat = lastLocation.getLatitude();
    double lon = lastLocation.getLongitude();
    double stopLon;
    double stopLat;
    for (TaximeterRoutePoint routePoint : coords) {
      Logger.info("checkPassedStops stopPointIndex " + stopPointIndex + ", stopLon = " + routePoint.getLon() + ", pos = " + routePoint.getPosition() + ", isStopn " + routePoint.isStop() + ", " + lon);
      if (routePoint.getPosition() == stopPointIndex) {
        stopLon = routePoint.getLon();
        stopLat = routePoint.getLat();
        Logger.info("checkPassedStops stopPointIndex passed pointToPassRadius coords ==  " + coords);
        double d = Utils.accurateCalcSegmentLength(stopLon, stopLat, lon, lat);
        Logger.info("checkPassedStops stopPointIndex passed pointToPassRadius point name = " + routePoint.getName() + pointToPassRadius + ", " + d);
        Core.writeLogException("checkPassedStops pointToPassRadius = point name = " + routePoint.getName() + "point.orderId = " + routePoint.getOrderId() + " , length = " + d, true);
        // the last matching point decides the result
        isPassed = d <= pointToPassRadius;
      }
    }
    // Stays false when no route point has the requested position.
    return isPassed;
  }

  /**
   * Computed on demand from the stored coordinates when no zone has been resolved yet.
   */
  private Zone getCurrentZone() {
    if (currentZone == null) {
      currentZone = getZoneByCoords(lat, lon);
    }

    return currentZone;
  }

  @Override
  public void updateAllBillFragment() {
    // The auto-close check is skipped while the finish-button timer is already running.
    if (!timerBlockFinishButton.isLaunched()) {
      execTimerAutoCloseIfNeed();
    }
    if (isEnableFinishButton()) {
      // The finish sound is requested once: only while no value has been posted yet and the state
      // is terminated.
      if (!playFinishSoundSubject.getValue().isPresent() && state.isTerminated()) {
        playFinishSoundSubject.onNext(Optional.of(true));
      }
    }
    updateBillFragment();
  }

  public void updateResultTimerBill(BillTimer timer, int seconds) {
    billTimerResultSubject.onNext(new BillTimerResult(getOrderIdOrPartId(), timer, seconds));
  }

  @Override
  public void updateBillFragment() {
    if (updateBillSubject != null && orderData != null) {
      updateBillSubject.onNext(getBillItems());
      if (orderData != null) {
        Logger.info(" items.isExistOrder updateBillFragment " +
            combineOrderPartId + ", " + getBillItems().getCashSum() + ", bonusSum = " + getBillItems().getBonusSum() + ", " + "fiscalStstaus = " + orderData.fiscalStatus);
      }
      updatePartBillSubject.onNext(getBillItems());
    }
  }

  private boolean defineFactAddresses() {
    // This and the border variant are mutually exclusive, each gated by its own server setting.
    return !getOrderState().isBorder() && ServerSettings.isIdentifyAddressOnCoords();
  }

  private boolean defineFactAddressesForBorder() {
    return getOrderState().isBorder() && ServerSettings.isIdentifyAddressOnCoordsForBorder();
  }

  @Override
  public void init() {
    if (isUseSystemLog()) {
      addLog("Before InitCalc taximeter", false);
    }

    // init is a no-op once initialized. From None, the state is reset before InitCalc runs.
    if (state.isInitialized()) {
      return;
    }

    if (state.isNone()) reset(false);

    // A failing InitCalc script is logged, and the taximeter is still marked Inited and saved.
    try {
      if (isUseSystemLog()) {
        addLog("InitCalc taximeter " + isUseScript(), false);
      }
      if (isUseScript()) {
        Logger.info("InitCalc taximeter isCurrentOrderBecameCombined INITCALC, " + state + ", " + combineOrderPartId + ", " +
            "tariffId == " + orderData.tariffID);
        getScriptManager().runVM("InitCalc");
      }
    } catch (Exception e) {
      Logger.error(e);
    }

    setState(TaximeterState.Inited);
    Logger.info("saveDatFile init " + orderData.id + ", " + taximeterFileSource.getCombineOrderIds().size());
    // The accumulated distance is cleared before save() so the stored state starts from zero.
    accumIncDistance = 0.0d;

    save();

    boolean isNotCombinedOrder = !orderData.isCombinedOrders;
    boolean isOOMode = useSeparateAccount && !isMainCombinedTaximeterWithSeparateAccount();
    // The start sound and the source address lookup apply only to a plain order, or to a part with
    // a separate account that is not the main combined taximeter.
    if (isNotCombinedOrder || isOOMode) {
      if (startTaximeterSoundPlayRule > 0) {
        Logger.warning("startTaximeterSoundPlayRule combineOrderPartId == " + combineOrderPartId);
        initSoundPlayRule(startTaximeterSoundPlayRule);
      }
      // The lookup runs only when there is no auto-start after AtPlace and the fact source address
      // is missing or has no coordinates.
      if (!isNeedAutoStartAfterAtPlace() && (orderData.factSourceAddress == null || orderData.factSourceAddress.isEmptyCoords())) {
        Logger.info("init findSourceAddressByGeoPoint combineOrderPartId == " + combineOrderPartId);
        findSourceAddressByGeoPoint();
      }
    }
  }

  private void initExtConsts(OrderListItem order) {
    extConstStrings.clear();
    extConstIntegers.clear();
    extConstFloats.clear();

    // The lists are cleared before this early return, so an order without market parameters never
    // keeps constants from a previous order.
    if (order.creatorTaxiMarketId <= 0 || order.marketTariffId <= 0 || order.marketTariffParams.length() == 0) return;

    MarketTariff marketTariff = MarketsStorage.parseMarketTariffParamsValues(order.creatorTaxiMarketId, order.marketTariffId, order.marketTariffParams);
    if (marketTariff == null) {
      Logger.error(new NullPointerException("Not found Tariff"));
      return;
    }
    MarketTariffParam param;
    for (int i = 0; i < marketTariff.tariffParams.size(); i++) {
      param = marketTariff.tariffParams.get(i);
      // ZonesPathsGroup is stored as an integer. A Boolean becomes 1 only for "true" in any case
      // and 0 otherwise. An unparsable Float or Currency becomes 0.0 and is logged. Every other
      // type is kept as a string.
      switch (MarketTariffParamType.value(param.type)) {
        case ZonesPathsGroup:
        case Integer:
          extConstIntegers.add(new ExtConstInteger(param.code, Utils.str2Int(param.value, 0)));
          break;
        case Boolean:
          extConstIntegers.add(new ExtConstInteger(param.code, param.value.equalsIgnoreCase("true") ? 1 : 0));
          break;
        case Float:
        case Currency:
          float value;
          try {
            value = Float.parseFloat(param.value);
          } catch (NumberFormatException e) {
            value = 0.0f;
            Logger.error(e);
          }
          extConstFloats.add(new ExtConstFloat(param.code, value));
          break;
        default:
          extConstStrings.add(new ExtConstString(param.code, param.value));
          break;
      }
    }
  }

  private void loadTariff(int tariffId, String tariffName, byte[] tariffExec) {
    // The tariff id is recorded even when there is no script to load.
    orderData.tariffID = tariffId;

    if (tariffExec == null) return;

    try {
      tariff = new Tariff();
      tariff.id = tariffId;
      tariff.name = tariffName;
      tariff.exec = tariffExec;

      Logger.info("loadTariff size == " + tariffExec.length);
      Logger.info("prepareTariffAndResetTariff isCurrentOrderBecameCombined loadTariff combineOrderPartId == " + combineOrderPartId +
          ", tariffId == " + tariffId + ", size == " + tariffExec.length);

      // Reads the volatile field once so every call below uses the same instance. A null manager
      // throws here and is only logged by the catch.
      ScriptManager sm = scriptManager;
      sm.clearInfo(true);
      sm.loadScript(tariffExec, ServerSettings.getScriptCharsetName());
      sm.setListRepository(listRep);
      TariffExtReadWriter extWr = new TariffExtReadWriter(this, mediaWrapper);
      sm.setExtReadWriter(extWr);
      // Negative part ids are clamped to 0. Part 5 is saved as "CurrentTariff_5.script", while 0
      // or -1 gives "CurrentTariff.script".
      saveTariffFile(Math.max(combineOrderPartId, 0));
    } catch (Exception e) {
      Logger.error(e);
    }
  }

  private void saveTariffFile(int combineOrderPartId) {
    StringBuilder tariffName = new StringBuilder("CurrentTariff");

    if (combineOrderPartId > 0) {
      tariffName.append("_").append(combineOrderPartId).append(".script");
    } else {
      tariffName.append(".script");
    }
    // Written only when the tariff has a non-empty name and a non-empty script.
    if (tariff != null && !tariff.name.equals("") && tariff.exec.length > 0)
      Utils.saveFileBySerializable(tariffName.toString(), tariff);
  }

  private void prepareCitiesAndZones() {
    cities = new ArrayList<>();
    zones = new Zones();
    cityRangesExists = false;
    // Market orders use the market tariff's cities first, then the order's own market city.
    // cityRangesExists stays false if neither is present.
    if (orderData.creatorTaxiMarketId > 0 && orderData.marketTariffId > 0) {
      MarketTariff marketTariff = MarketsStorage.getMarketTariff(orderData.creatorTaxiMarketId, orderData.marketTariffId);
      if (marketTariff != null && marketTariff.cities != null && marketTariff.cities.size() > 0) {
        cities = new ArrayList<>(TaximeterMappingKt.getCities(marketTariff.cities));
        cityRangesExists = true;
      } else if (orderData.marketCity != null && orderData.marketCity.getId() > 0) {
        cities.add(orderData.marketCity);
        cityRangesExists = true;
      }
    } else {
      cities = new ArrayList<>();
      if (cityRanges != null) {
        for (City city : cityRanges.getCityRanges()) {
          List<TaximeterMapPoint> pointsList = new ArrayList<>();
          for (TMDriverClasses.MapPoint point : city.points) {
            pointsList.add(new TaximeterMapPoint(point.lat, point.lon));
          }
          cities.add(new TaximeterCity(city.id, city.name, pointsList));
        }
        // The flag follows the storage's own check rather than whether any city was added to the
        // list.
        cityRangesExists = cityRanges.hasCities();
      }
    }

    // Market zones take precedence over the local zones storage. If neither is available, the
    // empty Zones set above remains.
    if (orderData.creatorTaxiMarketId > 0) {
      zones = MarketsStorage.getZonesByMarketId(orderData.creatorTaxiMarketId);
    } else if (zonesStorage != null && zonesStorage.getZones() != null) {
      zones = zonesStorage.getZones();
    }
  }

    /**
     * Clears per-order sums, lists, locations and flags. It does not change state, stop timers or
     * replace orderData, listRep and fiscalOperationInfo. Those objects are only emptied, and only
     * when they exist.
     */
    private void clearInfo() {
        Logger.info("clearInfo " + getOrderIdOrPartId() + useSeparateAccount);

        finishTaximeterOrderId = 0;

        sum = 0f;
        currentSum = 0f;
        lastSendCurrentSum = 0f;
        lastSendCurrentDistance = 0.0;
        isUseCurrentSum = false;
        totalSum = 0f;
        useTotalSum = false;
        sumStr = "0";
        bankCardSum = 0f;
        yandexBankCardSum = 0f;

        tempStrings.clear();
        tempIntegers.clear();
        tempFloats.clear();

        moreStrings.clear();

        movingTimeSec = 0;

        movingDistance = 0;
        waitTimeSec = 0;
        sendCurrentTime = 0;
        tripDistance = 0;
        tripTimeSec = 0;
        accumIncDistance = 0f;
        bill.clear();

        paymentCashless.clear();

        caption = "";
        currentZone = null;

        taximeterLogIsUsed = false;

        curHandSum = 0f;
        showingPrintMode = false;
        tariffButtons.clear();

        zonesPathGroupId = 0;
        useFreeWaitingTime = false;
        isPrintFiscalCheckId = 0;

        creatorTaxiPhone = "";

        useAutoPayment = false;

        fastAutoPaymentEnabled = false;
        // -1 is the status used for "no auto payment", as resetAsBorder also sets.
        autoPaymentStatus = -1;

        if (listRep != null) {
            listRep.clearAllLists();
            addLog(" listRep.clearAllLists()", false);
        }

        printCheckManuallyChecked = false;
        orderBankCardSum = 0F;
        fastAutoPaymentBankCardSum = 0F;

        extConstStrings.clear();
        extConstIntegers.clear();
        extConstFloats.clear();

        taximeterExtraStrings.clear();

        buttonClientAbsentEnabled = false;
        // Visible is the default after clearing, while enabled is false.
        buttonClientAbsentVisible = true;
        isDriverMovingToSourceAddress = false;
        canChatWithClient = false;

        lastLocation = onStopLocation = onPauseLocation = atPlaceLocation = null;

        tripDistanceBeforeTaximeter = 0;
        tripTimeSecBeforeTaximeter = 0;

        startTaximeterTime = startTripCalcTime = MIN_DATE;
        loadDataFromMainTaximeter = false;

        // -1 means no entity order part is set after clearing.
        entityOrderPartId = -1;
        isCombinedOrder = false;

        ownUseOnlyOperSum = false;
        useSeparateAccount = false;
        pointFinishToPassId = 0;
        wasRegularOrder = false;
        orderPartSums = new TaximeterOrderPartSums();

        blockCalcAndUseOperSum = false;

        isFiscalOperationCreationStarted = false;
        wasRegularOrder = false;
        orderPartSums = new TaximeterOrderPartSums();

        isCashboxPaymentAccepted = false;

        cashboxClientCash = 0f;
        cashboxClientChangeSum = 0f;
        fiscalInfoTimerCounter = 0;
        isCashboxPaymentSuccess = false;

        atPlaceTime = 0L;
        clientInsideTime = 0L;
        terminalAmount = 0F;
        otherPaymentAmount = 0F;

        showAddCostDialog = false;
        driverCostFromDialogValue = 0;
        driverCostFromDialogValueAssigned = false;

        if (fiscalOperationInfo != null) fiscalOperationInfo.clearFiscalInfo();
        if (orderData != null) {
            orderData.isCombinedOrders = false;
            orderData.combinedOrders.clear();
        }
        if (startStopModeTime != null) startStopModeTime.clear();

        clearOverSpeedTimers();

        releaseTime = 0L;
    }

    /**
     * Does nothing at all unless the taximeter is in the None state or the caller forces the
     * reset. In that case even the payment flag is not re-sent.
     */
    @Override
    public void reset(boolean isForbidReset) {
        if (state.isNone() || isForbidReset) {
            Logger.debug("reset taximeter isCurrentOrderBecameCombined " + state + ", " + getOrderIdOrPartId());
            // The state is set first and the timers are stopped before any counters are zeroed, so
            // no tick runs on half-reset data.
            setState(TaximeterState.Reseted);

            timer.stop();
            timerAutoClose.stop();
            timerBlockFinishButton.stop();

            finishTaximeterOrderId = 0;

            sum = 0f;
            currentSum = 0f;
            lastSendCurrentSum = 0f;
            lastSendCurrentDistance = 0.0;
            isUseCurrentSum = false;
            totalSum = 0f;
            useTotalSum = false;
            sumStr = "0";
            bankCardSum = 0f;
            yandexBankCardSum = 0f;

            moreStrings.clear();

            waitTimeSec = 0;
            sendCurrentTime = 0;

            tripDistance = 0;
            tripTimeSec = 0;

            bill.clear();
            paymentCashless.clear();

            caption = "";
            currentZone = null;

            cityId = -1;
            lastCheckInCityTime = 0L;

            isPayTypeDefinedTPOrder = false;

            isDriverMovingToSourceAddress = false;
            setDriverMovingToSourceAddress(false);

            taximeterLogIsUsed = false;
            fiscalInfoReceived = false;

            blockFinishButtonTimerIsOver = false;
            blockCashButtonTimerIsOver = false;
            autoCloseTimerIsOver = false;

            curHandSum = 0f;
            showingPrintMode = false;

            tariffButtons.clear();
            zonesPathGroupId = 0;
            useFreeWaitingTime = false;
            isPrintFiscalCheckId = 0;
            printCheckManuallyChecked = false;

            // A new repository replaces the old one instead of clearing it, unlike in clearInfo.
            listRep = new VMListRepository();
            addLog("create new VMListRepository() from reset", false);
            fiscalOperationInfo = new FiscalOperation();

            autoPaymentPaySystem = Enums.PaymentSystemType.Unknown;
            paymentQrCodeStatus = BillPaymentWithQrStatus.None;
            blockFinishButtonTimerSeconds = -1;
            blockCashButtonTimerSeconds = -1;
            lastPauseStartedTime = MIN_DATE;
            pauseTimeSec = 0L;
            fullTripTimeSec = 0L;

            // For a part of a combined order, the separate account flag is always dropped on
            // reset.
            if (combineOrderPartId > 0) {
                Logger.info("useSeparateAccount == " + useSeparateAccount +  combineOrderPartId + "==combineOrderPartId, " + orderData.id);
                useSeparateAccount = false;
            }

            extConstStrings.clear();
            extConstIntegers.clear();
            extConstFloats.clear();

            isLastRouteCalculated = false;

            buttonClientAbsentEnabled = false;

            useCalcTMRoute =  false;
            calcTMRoutePeriodSec = 0;
            // Unlike the period, the finish timeout goes back to 15, not 0.
            calcTMRouteFinishTimeout = 15;

            driverPayType =  BillDriverPayType.DefaultType;

            // The BehaviorSubject replays its last value to new subscribers. Pushing empty keeps a
            // finish-sound signal from the previous order from reaching them.
            playFinishSoundSubject.onNext(Optional.empty());

            isLastPart = false;

            loadDataFromMainTaximeter = false;

            clientInsideTime = 0L;
            atPlaceTime = 0L;
            blockCalcAndUseOperSum = false;

            showAddCostDialog = false;

            fillTaximeterExtraInfoMap();

            OrderListItem curOrder = Orders.getCurrentOrder();
            Logger.info("reset taximeter CURRENTORDER " + getOrderIdOrPartId() +  ", " + combineOrderPartId);
            if (curOrder != null) {
                Logger.info("reset taximeter setCurrentOrder CURRENTORDER != NULL, orderId == " + curOrder.id + ", " + curOrder.isCombinedOrders);
                // A plain order gets a fresh OrderData built from the current order list item. A
                // combined-order part keeps its OrderData and only drops the actual addresses and
                // stops.
                if (combineOrderPartId == 0) {
                    if (isUseSystemLog())
                        addLog("create new OrderData orderId = " + curOrder.id, false);
                    orderData = new OrderData(curOrder, !useTaximeter, getOrderState()
                            .isBorder(), Core.getServerCurrentTimeMillis(), Enums.AmountModify.parseOf(amountModify.ordinal()));
                } else {
                    // для части объединённого заказа сбрасываем фактические адреса
                    orderData.factSourceAddress = null;
                    orderData.factDestAddress = null;
                    orderData.factStops = null;

                    // сумму менять нельзя - блокируем
                    if (amountModify.isZero() && orderData.operSum != 0F || amountModify.isNever()) {
                        Logger.info("handlerOrderPartInfo observeOrderPart amountModify " + combineOrderPartId + ", blockAmount == true");
                        orderData.blockAmount = true;
                    }
                }

                Logger.info("reset taximeter CURRENTORDER != NULL after, orderId == " + getOrderIdOrPartId() + ", " + curOrder.isCombinedOrders);

                //cost:
                if (curOrder.creatorTaxiMarketId > 0 && curOrder.marketFixedSum > 0) {
                    setSum(curOrder.marketFixedSum);
                    setTotalSum(getSum() - curOrder.marketDiscountSum - (getSum() * curOrder.marketDiscountPercent / 100F));

                    setSumStr(Utils.convertFloatToString(getTotalSum()));
                } else if ((curOrder.creatorTaxiMarketId <= 0 || (curOrder.marketTariffId <= 0)) && amountModify.isZero() && orderData.operSum != 0F || amountModify.isNever()) {
                    sum = orderData.operSum;
                    sumStr = Utils.convertFloatToString(sum);
                }

                setCoords(curOrder.route, true);
                initExtConsts(curOrder);


                // The tariff is only loaded and recalculated when the amount may change. Otherwise
                // a market order gets the fixed-sum bill in place of a tariff bill.
                if (!orderData.blockAmount && !orderData.isAuction && !ownUseOnlyOperSum) {
                    if (isUseSystemLog()) {
                        addLog("onReset prepareTariffAndResetTariff tariff = ", false);
                        if (tariff != null)
                            addLog("onReset prepareTariffAndResetTariff tariff name = " + tariff.name, false);
                    }

                    prepareTariffAndResetTariff();
                } else if(orderData.creatorTaxiMarketId > 0) {
                    bill = configureFixedSumBill(context);
                }
            }

            // сброс флага успешной оплаты
            successPaymentSubject.onNext(false);
        }


    }

    /**
     * Unlike reset, this runs unconditionally. It always builds a new OrderData from the hourly
     * and country flags instead of the current order.
     */
    private void resetAsBorder(final boolean pHourly, final boolean pCountry) {
        setState(TaximeterState.Reseted);

        timer.stop();
        timerAutoClose.stop();
        timerBlockFinishButton.stop();

        finishTaximeterOrderId = 0;

        sum = 0f;
        currentSum = 0f;
        lastSendCurrentSum = 0f;
        lastSendCurrentDistance = 0.0;
        isUseCurrentSum = false;
        totalSum = 0f;
        useTotalSum = false;
        sumStr = "0";
        bankCardSum = 0f;
        yandexBankCardSum = 0f;

        tempStrings.clear();
        tempIntegers.clear();
        tempFloats.clear();

        moreStrings.clear();

        movingTimeSec = 0;
        movingDistance = 0;
        waitTimeSec = 0;
        sendCurrentTime = 0;
        tripDistance = 0;
        tripTimeSec = 0;

        bill.clear();
        paymentCashless.clear();

        caption = "";
        currentZone = null;

        cityId = -1;
        lastCheckInCityTime = 0L;

        isPayTypeDefinedTPOrder = false;

        isDriverMovingToSourceAddress = false;
        setDriverMovingToSourceAddress(false);

        taximeterLogIsUsed = false;
        fiscalInfoReceived = false;

        blockFinishButtonTimerIsOver = false;
        blockCashButtonTimerIsOver = false;
        autoCloseTimerIsOver = false;

        curHandSum = 0f;
        showingPrintMode = false;

        tariffButtons.clear();
        zonesPathGroupId = 0;
        useFreeWaitingTime = false;
        isPrintFiscalCheckId = 0;
        printCheckManuallyChecked = false;

        listRep = new VMListRepository();
        fiscalOperationInfo = new FiscalOperation();

        useCalcTMRoute = false;
        driverPayType = BillDriverPayType.DefaultType;

        playFinishSoundSubject.onNext(Optional.empty());

        lastPauseStartedTime = MIN_DATE;
        pauseTimeSec = 0L;
        fullTripTimeSec = 0L;

        useAutoPayment = false;
        autoPaymentStatus = -1;

        taximeterExtraInfo = "";
        taximeterExtraStrings.clear();

        autoPaymentPaySystem = Enums.PaymentSystemType.Unknown;
        orderBankCardSum = 0F;
        fastAutoPaymentBankCardSum = 0F;
        canChatWithClient = false;
        paymentQrCodeStatus = BillPaymentWithQrStatus.None;

        // Coordinates are cleared before the new OrderData and tariff are prepared.
        clearCoords();

        orderData = new OrderData(!useTaximeter, pHourly, pCountry, Core.getServerCurrentTimeMillis());

        if (isUseSystemLog())
            addLog("onReset as Border prepareTariffAndResetTariff", false);

        prepareTariffAndResetTariff();

        // сброс флага успешной оплаты
        successPaymentSubject.onNext(false);

        // Trip params are reset before they are updated, so the update starts from zero values.
        resetTaximeterTripParams();
        updateTaximeterTripParams();
    }

    // для части объединённого заказа тариф загружается, только если он указан
    private void prepareTariffAndResetTariff() {
        // A plain order always tries to load a tariff. A combined-order part keeps the current
        // tariff unless it names its own tariffID.
        if (combineOrderPartId <= 0 || orderData.tariffID > 0) {
            Tariff newTariff = TariffStorage.prepareTariff(orderData, true);
            // If no tariff is prepared, nothing is loaded or recalculated, and the previous tariff
            // stays.
            if (newTariff != null) {
                // Script info is cleared before the new tariff loads, and cities and zones are
                // prepared before ResetCalc runs. The script then starts from the new tariff and
                // zones.
                getScriptManager().clearInfo(true);
                loadTariff(newTariff.id, newTariff.name, newTariff.exec);
                prepareCitiesAndZones();

                if (isUseSystemLog() && newTariff != null) {
                    addLog("ResetCalc from prepareTariffAndResetTariff newTariff name == " + newTariff.name + ", "
                            + newTariff.id, false);
                    if (tariff != null)
                        addLog("ResetCalc from prepareTariffAndResetTariff tariff name == " + tariff.name + ", "
                                + tariff.id, false);
                }

                Logger.debug("runVM reset taximeter isCurrentOrderBecameCombined " + newTariff.id);
                getScriptManager().runVM("ResetCalc");
            }
        }
    }

    /**
     * Builds the bill for a market fixed price. Discounts and markups are shown as positive
     * amounts with their own label.
     */
    private Bill configureFixedSumBill(Context c) {
        Bill fixedSumBill = new Bill();
        fixedSumBill.addRow("FIXED_SUM", c.getString(R.string.order_str_fixed_sum), getSum());

        if (orderData.marketDiscountSum != 0F) {
            // A positive value is labelled as a discount and a negative one as a markup. For
            // example, -30 shows a markup of 30.
            fixedSumBill.addRow("DISCOUNT_SUM",
                    c.getString(orderData.marketDiscountSum > 0F ? R.string.order_str_discount : R.string.order_str_markup),
                    Math.abs(orderData.marketDiscountSum));
        }

        if (orderData.marketDiscountPercent != 0F) {
            // The row shows the percent text and the money it equals. For example, sum 500 with
            // percent -10 shows "10.0%" and 50 as a markup.
            fixedSumBill.addRow("DISCOUNT_PERCENT",
                    c.getString(orderData.marketDiscountPercent > 0F ? R.string.order_str_discount : R.string.order_str_markup),
                    Math.abs(orderData.marketDiscountPercent) + "%",
                    Math.abs(getSum() * orderData.marketDiscountPercent / 100F));
        }

        // Exact float comparison: the total row is added only when a discount or markup changed
        // the sum.
        if (getTotalSum() != getSum()) {
            fixedSumBill.addRow("TOTAL_SUM", c.getString(R.string.s_summ), getTotalSum());
        }

        return fixedSumBill;
    }
    @Override
    public void updateOrderData(TaximeterOrderInfo order, boolean isPart, int orderId) {
        if (order == null || isPart) {
            // A part update is applied only to the part tracked in combineOrderPartId; updates for
            // any other part are dropped, since the branch returns either way.
            if (this.combineOrderPartId == orderId) {
                Core.writeLogException("updateOrderData combinePartOrderId == " + this.combineOrderPartId + ", " + order.getTariffID() +
                        ", cashSum = " + orderData.cashSum + ", operSum ==" + order.getAmount() + ", bonussum = " + order.getBonusSum() + ", tariffId = " + order.getTariffID() + ", getAutoPaymentStatus = " + order.getAutoPaymentStatus() +
                        ", getClientUseBankCard = " + order.getClientUseBankCard() + ", getOrderBankCardSum = " + order.getOrderBankCardSum() + ", getQrCode = " + order.getQrCode().length() + ", getQrCodeStatus = " + order.getQrCodeStatus(), true);
                Logger.info("updateOrderData combinePartOrderId == " + this.combineOrderPartId + ", " + order.getTariffID() +
                        ", cashSum = " + orderData.cashSum + ", operSum ==" + order.getAmount() + ", bonussum = " + order.getBonusSum() + ", tariffId = " + order.getTariffID() + ", getAutoPaymentStatus = " + order.getAutoPaymentStatus() +
                        ", getClientUseBankCard = " + order.getClientUseBankCard() + ", getOrderBankCardSum = " + order.getOrderBankCardSum() + ", getQrCode = " + order.getQrCode().length() + ", getQrCodeStatus = " + order.getQrCodeStatus() +
                        ", route = " + order.getRoute() + ", DestAddress = " + order.getDestAddress() + ", getClientName = " + order.getClientName() + ", getCanUseBonus = " + order.getCanUseBonus());

                orderData.operSum = order.getOperSum();
                orderData.tariffID = order.getTariffID();
                orderData.orderParamName = order.getOrderParamName();
                orderData.orderParamSum = order.getOrderParamSum();
                orderData.orderParamPercent = order.getOrderParamPercent();
                orderData.sourceDistCountry = order.getSourceDistCountry();
                orderData.taxmZonesSum = order.getTaxmZonesSum();
                orderData.taxmTotalDiscSum = order.getTaxmTotalDiscSum();
                orderData.taxmTotalDiscPercent = order.getTaxmTotalDiscPercent();
                orderData.backFree = order.isBackFree();
                orderData.isHourly = order.isHourly();
                orderData.isCountry = order.isCountry();
                orderData.isPrizeOrder = order.isPrizeOrder();
                orderData.isPrior = order.isPrior();
                orderData.isPersonalOrder = order.isPersonalOrder();
                orderData.phone = order.getClientPhone();
                orderData.clientId = order.getClientId();
                orderData.clientGroupId = order.getClientGroupId();
                orderData.clientGroupName = order.getClientGroupName();
                orderData.creationWay = order.getCreationWay();
                orderData.customer = order.getCustomer();
                orderData.clientName = order.getClientName();
                orderData.clientNumber = order.getClientNumber();
                orderData.passenger = order.getPassenger();
                orderData.udsId = order.getUdsId();
                orderData.udsName = order.getUdsName();
                orderData.discountCardName = order.getDiscountCardName();
                orderData.clientType = order.getClientType();
                orderData.marketChannel = order.getMarketChannel();
                orderData.marketBonusSum = order.getMarketBonusSum();
                orderData.costForDriver = order.getCostForDriver();
                orderData.clientId = order.getClientId();
                orderData.sourceAddress = order.getSourceAddress();
                orderData.destAddress = order.getDestAddress();

                orderData.clientName = order.getClientName();
                orderData.minHandSum = order.getOperSum();
                // The sum is entered by hand exactly when the taximeter is not used.
                orderData.handSum = !useTaximeter;
                coords = order.getRoute();
                orderData.yandexCreditCardPayment = order.getYandexCreditCardPayment();
                orderData.paymentPaySystem = order.getPaymentSystem();
                // The conversion goes through ordinal(), so both payment system enums must keep
                // their constants in the same order, or the wrong system is chosen.
                autoPaymentPaySystem = Enums.PaymentSystemType.value(order.getPaymentSystem().ordinal());
                useAutoPayment = order.getUseAutoPayment();
                fastAutoPaymentEnabled = order.getFastAutoPaymentEnabled();
                taximeterExtraInfo = order.getTaximeterExtraInfo();
                paymentQrCodeStatus = order.getQrCodeStatus();
                fastAutoPaymentEnabled = order.getFastAutoPaymentEnabled();
                canChatWithClient = order.getDriverCanChatWithClient();
                // Only the ordinal is kept, cast to byte; the status enum must stay below 128
                // constants or the stored value turns negative.
                autoPaymentStatus = (byte) order.getAutoPaymentStatus().ordinal();
                setTripCalcOrderState(order.getTripCalcState());
                // combineOrderPartId equals orderId here, as checked above.
                setServerTaximeterState(combineOrderPartId, order.getTaximeterState());

                setClientEmail(order.getClientEmail());
                orderData.isCombinedOrders = true;


                orderData.useFiscalization = order.getUseFiscalization();
                orderData.fiscalStatus = order.getFiscalStatus();
                // For a completed fiscal status, the fiscal operation info is requested for this
                // part's id.
                if (orderData.fiscalStatus.isCompleted()) {
                    Network.getInstance().sendGetFiscalOperationInfo(orderId);
                }

                orderData.waitPayTimeout = order.getWaitPayTimeout();
                orderData.waitPayType = order.getNeedWaitPayment();

                orderData.startAddressId = order.getStartAddressId();

                // Payment sums are copied and recalculated only when orderPartSums asks for it;
                // otherwise the locally calculated part sums are kept.
                if (orderPartSums.getNeedRecalcSums()) {
                    orderData.cashlessSum = order.getCashlessSum();
                    orderData.bonusSum = order.getBonusSum();
                    orderData.canUseBonus = order.getCanUseBonus();
                    orderData.cashSum = order.getCashSum();
                    orderData.cashlessSum = order.getCashlessSum();
                    orderData.cashless = order.getCashless();
                    orderData.bonusSum = order.getBonusSum();
                    orderData.clientUseBonus = order.getClientUseBonus();
                    orderData.clientBonusBalance = order.getClientBonusBalance();
                    orderData.clientBalance = order.getClientBalance();
                    orderData.clientMinBalance = order.getClientMinBalance();
                    orderData.clientUseMinBalance = order.getClientUseMinBalance();
                    orderData.useMaxBonusSum = order.getUseMaxBonusSum();
                    orderData.maxBonusSum = order.getMaxBonusSum();
                    orderData.clientUseBankCard = order.getClientUseBankCard();
                    orderData.useBonusSumRounding = order.getUseBonusSumRounding();
                    orderData.bonusSumRounding = order.getBonusSumRounding();
                    orderData.useMaxBonusPercent = order.getUseMaxBonusPercent();
                    orderData.maxBonusPercent = order.getMaxBonusPercent();
                    orderBankCardSum = order.getOrderBankCardSum();
                    orderRecalcSumParts();
                }

                Logger.info(" handlerOrderPartInfo combineOrderPartId = " + combineOrderPartId + ", getNeedWaitPayment == " + order.getNeedWaitPayment() + ", " + order.getWaitPayTimeout() + ", autoPaymentStatus = " + autoPaymentStatus + ",orderPartSums.getNeedRecalcSums() == " + orderPartSums.getNeedRecalcSums());



                // The part path saves only once a tariff with a positive id is loaded; the main
                // path below always saves.
                if ((tariff != null) && (tariff.id > 0)) {
                    save();
                }

                updateAllBillFragment();

                updateTaximeterSubject.onNext(new Pair<>(TaximeterUpdateType.ORDER, getOrderIdOrPartId()));
            }
            return;
        }

        // operSum is taken from the amount before the state check, so it changes even when the
        // rest of the update is skipped. The part path above uses getOperSum() instead.
        orderData.operSum = order.getAmount();

        // The remaining fields are applied only while the order is accepted, at place or inside,
        // or for a border order whose id matches this one.
        if (getOrderState().isInsideOrAtPlaceOrAccepted() || (isBorder() && (order.getId() == getOrderId()))) {
            Logger.info("updateOrderData combinePartOrderId == " + this.combineOrderPartId + ", " + order.getTariffID() +
                    ", cashSum = " + orderData.cashSum + ", order.route == " + orderData.route.size());

            orderData.orderParamName = order.getOrderParamName();
            orderData.attributes = order.getAttributesLegacy().stream().mapToInt(o -> o).toArray();
            orderData.orderAttributes = order.getOrderAttributes();
            orderData.orderParamSum = order.getOrderParamSum();
            orderData.orderParamPercent = order.getOrderParamPercent();
            Logger.info("updateOrderData  == , " + order.getTariffID() + ", order.getTaxmTotalDiscSum() = " + order.getTaxmTotalDiscSum());
            addLog("updateOrderData  == , " + order.getTariffID() + ", order.getTaxmTotalDiscSum() = " + order.getTaxmTotalDiscSum(), false);

            orderData.taxmZonesSum = order.getTaxmZonesSum();

            orderData.yandexCreditCardPayment = order.getYandexCreditCardPayment();
            orderData.clientGroupId = order.getClientGroupId();
            orderData.clientGroupName = order.getClientGroupName();
            orderData.creationWay = order.getCreationWay();
            orderData.phone = order.getClientPhone();
            orderData.sourceZoneId = order.getSourceZoneId();
            orderData.destZoneId = order.getDestZoneId();

            orderData.stopZones = order.getStopZones().stream().mapToInt(o -> o).toArray();

            orderData.discountId = order.getDiscountId();
            orderData.discountName = order.getDiscountName();

            // The combined order list is rebuilt only in these modes; otherwise the stored
            // combined orders are left as they are.
            if ((!ServerSettings.getUseNewCombineOrders()) || (isMainCombinedTaximeterWithSeparateAccount()) || isCombinedTaximeterWithCommonAccount()) {
                OrderList sList = new OrderList(0);
                for (TaximeterCombineOrder combineOrder : order.getCombinedOrders()) {
                    Logger.info("orderCombinedList orderPart == " + combineOrder.getId());
                    sList.add(TaximeterMappingKt.toOrderListItem(combineOrder));
                }
                Logger.info("setOrUpdateCombinedOrders " + sList.size());
                orderData.setOrUpdateCombinedOrders(order.isCombinedOrders(), sList);
            }

            orderData.fiscalStatus = order.getFiscalStatus();
            orderData.useFiscalization = order.getUseFiscalization();
            orderData.destAddress = order.getDestAddress();
            orderData.sourceAddress = order.getSourceAddress();
            orderData.source = order.getSource();
            orderData.comments = order.getComments();
            orderData.customer = order.getCustomer();
            orderData.clientUseBankCard = order.getClientUseBankCard();
            // The wait-payment fields are touched only when the server sent them; otherwise the
            // previous values stay.
            if (order.getExistExtra37()) {
                orderData.waitPayTimeout = order.getWaitPayTimeout();
                orderData.waitPayType = order.getNeedWaitPayment();
            }
            boolean handSumChanged = orderData.paymentPaySystem != order.getPaymentSystem();
            boolean showWaitingAfterFree = (orderData.cashSum != order.getCashSum()) && (orderData.cashSum == 0);
            orderData.paymentPaySystem = order.getPaymentSystem();
            setCoords(order.getRoute(), true);
            orderRecalcSumParts();

            // The driver pay type is left unchanged while the print mode is shown.
            if (!showingPrintMode)
                orderChangeDriverPayType(handSumChanged, showWaitingAfterFree);

            // The server sum replaces the taximeter sum only for a blocked amount, an auction
            // order or own use of the operator sum.
            if (orderData.blockAmount || orderData.isAuction || ownUseOnlyOperSum) {
                if ((order.getCreatorTaxiMarketId() > 0) && (order.getMarketFixedSum() > 0)) {
                    // The cost for the driver is only replaced by a positive value; 0 keeps the
                    // old one.
                    if (order.getCostForDriver() > 0) {
                        orderData.costForDriver = order.getCostForDriver();
                    }
                    setSum(order.getMarketFixedSum());
                    // The percentage is taken of the full fixed sum, not of the sum left after the
                    // fixed discount. With a fixed sum of 1000, a discount sum of 100 and 10
                    // percent: 1000 - 100 - 100 = 800.
                    setTotalSum(getSum() - order.getMarketDiscountSum() - getSum() * order.getMarketDiscountPercent() / 100);
                    setSumStr(Utils.convertFloatToString(getTotalSum()));
                } else {
                    setSum(order.getAmount());
                    setSumStr(Utils.convertFloatToString(order.getAmount()));
                }
            }
        }

        save();
        updateAllBillFragment();

        updateTaximeterSubject.onNext(new Pair<>(TaximeterUpdateType.ORDER, getOrderIdOrPartId()));
    }

    @Override
    public void setOrderId(int idFromTM, String curBorderGuid) {
        // The server id is taken only for a border order that still has no id (-1) and whose GUID
        // matches; later or foreign ids are ignored.
        if (orderData.borderGUID.equals(curBorderGuid) && isBorder() && (getOrderId() == -1)) {
            if (isUseSystemLog()) {
                addLog("Taximeter.setOrderId() " + orderData.id + " >>> " + idFromTM, false);
            }
            int prevId = orderData.id;
            orderData.id = idFromTM;
            // the calculation was already finished before the server assigned an id
            if ((prevId == -1) && state.isTerminated()) {
                Logger.info(" setOrderId  borderGUID = " + curBorderGuid);
                Network.getInstance().sendCalcCompleted(getOrderBox(true));
            }
        }
    }

    @Override
    public void start() {
        Logger.warning("Before Start taximeter");
        if (isUseSystemLog()) {
            addLog("Before Start taximeter", false);
        }
        if (state.isNone()) {
            reset(false);
        }
        if (isUseSystemLog()) {
            addLog("Start taximeter", false);
        }
        // Accumulated distance is cleared only when starting from Inited, so resuming after a stop
        // keeps it.
        if (isTripCalcMode() && state.isInited()) {
            accumIncDistance = 0.0;
        }
        setState(TaximeterState.Started);
        // Network errors are only logged, so the new state is still saved locally.
        try {
            if (Network.getInstance() != null) {
                Network.getInstance().sendTaximeterState(state);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        save();
    }

    @Override
    public void startWaiting() {
        Logger.info("startWaiting " + getOrderIdOrPartId());
        // The call is ignored in states that cannot start waiting and after finishing.
        if (!state.isCanNotStartWaiting() && !state.isFinish()) {

            if (state.isNone()) {
                reset(false);
            }
            setState(TaximeterState.Waiting);
        }
    }

    @Override
    public void stopWaiting() {
        if (state.isNone()) {
            reset(false);
        }
        // The timer is stopped only when no handler drives the updates.
        if (updateTaximeterHandler == null) {
            timer.stop();
        }
    }

    @Override
    public void stop() {
        if (state == TaximeterState.None) {
            reset(false);
        }

        // The pause start time and position are taken at the moment of stopping, before the state
        // changes.
        lastPauseStartedTime = LocalDateTime.now();
        onPauseLocation = lastLocation;

        setState(TaximeterState.Stoped);

        try {
            if (Network.getInstance() != null) {
                Network.getInstance().sendTaximeterState(state);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        if (updateTaximeterHandler == null) {
            timer.stop();
        }
        save();
    }

    @Override
    public void startOrEndStoppingMode() {
        if (getStoppingMode()) {
            endStoppingMode();
        } else {
            startStoppingMode();
        }
    }

    @Override
    public void startStoppingMode() {
        // The flag flips only when scripts are used. Without scripts the StartStop script does not
        // run, but the stop point and its time are still recorded.
        if (!stoppingMode) {
            if (isUseScript()) {
                stoppingMode = true;
                getScriptManager().runVM("StartStop");
            }
        }
        // This replaces any previous stop timer, so a second start without an end restarts the
        // count.
        startStopModeTime = new StartStopModeTime(getOrderId());

        if (orderData.factStops == null) {
            orderData.factStops = new TaximeterRoutePoints();
        }
        TaximeterRoutePoint point = new TaximeterRoutePoint(getLat(), getLon(), Core.getServerCurrentTimeMillis());
        // The address lookup is skipped at 0,0, which means no position fix.
        if (((getLat() != 0) || (getLon() != 0)) && (defineFactAddresses() || defineFactAddressesForBorder())) {
            findStopsAddressByGeoPoint(orderData.getId(), point);
        }
        orderData.factStops.add(point);

        // The stop position is kept only when auto start on a stop radius is enabled.
        if (autoStartTaximeterOnStopRadius > 0) {
            onStopLocation = lastLocation;
        }

        // A period of 0 means the route is calculated at each stop.
        if (useCalcTMRoute && (calcTMRoutePeriodSec == 0)) {
            calcRouteInTM(true);
        }
    }

    public void endStoppingMode() {

        if (stoppingMode) {
            if (isUseScript()) {
                stoppingMode = false;
                getScriptManager().runVM("EndStop");
            }
        }

        // Clearing sets the order id to 0, so a repeated end for a real order records a duration
        // of 0.
        if (startStopModeTime != null) {
            int duration = startStopModeTime.getDuration(getOrderId());
            if (orderData.factStopDurations == null) {
                orderData.factStopDurations = new ArrayList<>();
            }
            orderData.factStopDurations.add(duration);
            startStopModeTime.clear();
        }
    }

    /**
     * Applies the server's order state: 0 new, 1 confirmed, 2 accepted, 3 at place, 4 inside. -1
     * or any other value changes nothing, and the taximeter is restored in every case.
     */
    public void handlerSwitchTaximeterState(final int orderId,
                                            final byte taximeterStateForOrder,
                                            final int timeoutForCurrentOrder) {

        // a border order or an order already kept in storage is not switched
        boolean prevOrder = (getOrderState() == TaximeterOrderState.Border) ||
                ((Orders.getCurrentOrder() != null) && OrderStorage.getInstance().orderExists(Orders.getCurrentOrder().id));

        // When the server refers to the current order and it is already past Confirmed, the server
        // state is ignored, so local progress is not rolled back.
        int paramTaximeterStateForOrder = ((Orders.getCurrentOrder() != null) && (orderId == Orders.getCurrentOrder().id)) &&
                ((getOrderState() != TaximeterOrderState.Confirmed) && (getOrderState() != TaximeterOrderState.None))
                ? -1 : taximeterStateForOrder;

        if (prevOrder)
            paramTaximeterStateForOrder = -1;

        switch (paramTaximeterStateForOrder) {
            case 0:
                if (!getOrderState().isBorder()) {
                    // The new order timeout is set here only below protocol version 173.
                    if (ServerSettings.getExtraProtoVersion() < 173) {
                        Orders.setTimeoutNewOrder(timeoutForCurrentOrder);
                    }
                    setOrderState(TaximeterOrderState.NewOrder);
                }
                break;
            case 1:
                setOrderState(TaximeterOrderState.Confirmed);
                break;
            case 2:
                if (Orders.getCurrentOrder() != null) {
                    if (!getOrderState().isAccepted() && !getOrderState().isAtPlace() && !getOrderState().isInside()) {
                        if (isUseSystemLog()) {
                            addLog("TaximeterData.recvDataHandler(): HANDLER_ORDER_INCOMING: setAcceptState()", false);
                        }
                        Orders.setAcceptState(getOrderState().isAtPlace());
                    }
                }
                break;
            case 3:
                if (Orders.getCurrentOrder() != null && !getOrderState().isInside()) {
                    setOrderState(TaximeterOrderState.AtPlace);
                    if (getState().isNone()) {
                        if (isUseSystemLog()) {
                            addLog("TaximeterData.recvDataHandler(): HANDLER_ORDER_INCOMING: reset()", false);
                        }
                        reset(false);
                    }
                }
                break;
            case 4:
                // The order moves inside only when no simple orders are kept in storage.
                if ((OrderStorage.getInstance().getSimpleOrderCount() == 0) && !getOrderState().isBorder() && Orders.getCurrentOrder() != null) {
                    setOrderState(TaximeterOrderState.Inside);
                    if (getState().isNone()) {
                        if (isUseSystemLog()) {
                            addLog("TaximeterData.recvDataHandler(): HANDLER_ORDER_INCOMING: reset()", false);
                        }
                        reset(false);
                        init();
                    }
                }
                break;
        }
        Logger.info("loadTariff TaxiometerData restore");
        restoreTaximeter();

    }

    public void handlerStartWaiting(final int orderId) {
        if ((orderId == getOrderId()) && (Orders.getCurrentOrder() != null)) {
            Orders.getCurrentOrder().needStartWaiting = ServerSettings.isUseStartWaitingOrderState();
        }
    }

    public void handlerAtPlace() {
        // The arrival time is recorded on the move from accepted to at place.
        if ((Orders.getCurrentOrder() != null) && getOrderState().isAccepted()) {
            Orders.setLastAtPlaceOrderTime(Orders.getCurrentOrder().id);
        }
        if (isUseSystemLog()) {
            addLog("TaximeterData.recvDataHandler(): HANDLER_ATPLACE: state=AtPlace", false);
        }
        Logger.info("handlerAtPlace    MSGID_ATPLACE;");
        setOrderState(TaximeterOrderState.AtPlace);

        if (Orders.getCurrentOrder() != null)
            Orders.setLastAtPlaceOrderTime(Orders.getCurrentOrder().id);
    }

    public void handlerCancelOrder() {
        // Cancelling applies only when there is no border GUID.
        if ((getOrderData() == null) || orderData.borderGUID.isEmpty()) {
            // This must be read before the state is reset to None below, which would erase the
            // border flag.
            boolean needClear = getOrderState().isBorder();
            Logger.info("handlerCancelOrder");
            setOrderState(TaximeterOrderState.None);
            try {
                Orders.setCurrentOrder(null);
            } catch (CloneNotSupportedException e) {
                Logger.error(e);
            }
            if (needClear) {
                Core.closeOrder();
            }
        }
    }

    private void handlerNoOrderAfterAuth() {
        // For a None or border order, the only action is asking for the lost-order reason. That
        // happens for a border order with a GUID and a positive id. Any other state drops the
        // current order and turns the taximeter off.
        if (getOrderState().isNone() || getOrderState().isBorder()) {
            if (getOrderState().isBorder() && !orderData.borderGUID.isEmpty() && (getOrderId() > 0)) {
                Network.getInstance().sendGetLostOrderReason(getOrderId(), orderData.borderGUID);
            }
        } else {
            try {
                Orders.setCurrentOrder(null);
            } catch (CloneNotSupportedException exception) {
                Logger.error(exception);
            }
            off();
        }
    }

    public void handlerTerminateOrder() {
        setOrderState(TaximeterOrderState.None);
    }

    public void handlerMarketOrderReq() {
        setOrderState(TaximeterOrderState.None);
    }

    public void handlerFiscalInfo(int orderId, int fiscalStatus) {
        if (getOrderId() == orderId) {
            setFiscalStatus(fiscalStatus);
            if (Enums.FiscalOperationStatusEnum.value(fiscalStatus).isCompleted()) {
                // The waiting flag is cleared before the request, so a later completed status does
                // not request the fiscal info again.
                if (isWaitingForFiscOperation()) {
                    setWaitingForFiscOperation(false);
                    Network.getInstance().sendGetFiscalOperationInfo(orderId);
                }
            }
        }
    }

    public void handlerFiscalOperation(final FiscalOperation operation) {
        if (getOrderId() == operation.orderId) {
            if (operation.fiscSuccess) {
                setFiscalOperationInfo(TaximeterMappingKt.toTaximeterFiscalInfo(operation));
            }
        }
    }

    @Override
    public void handlerInside() {
        boolean mayOrderBeNone = orderState.isNone();
        Logger.info("handlerInside TAXIMETER for REGULAR ORDER " + getOrderIdOrPartId() + ", " + getOrderState() + ", wasRegularOrder == " + wasRegularOrder);
        if ((Orders.getCurrentOrder() != null) || (combineOrderPartId > 0)) {
            // From None, Inside is allowed only for a non-part taximeter (part id 0) or one that
            // was a regular order.
            if (getOrderState().isAcceptedOrAtPlace() || (mayOrderBeNone && ((combineOrderPartId == 0) || wasRegularOrder))) {
                if (!isCombinedOrder()) {
                    Logger.info("handlerInside TAXIMETER for REGULAR ORDER " + getOrderIdOrPartId());
                    Network.getInstance().sendInside(Orders.getCurrentOrder().id);
                }
                Logger.info("handlerInside TAXIMETER " + getOrderIdOrPartId());
                if (isUseSystemLog())
                    addLog("Network.recvDataHandler(): HANDLER_INSIDE: state=Inside", false);
                setOrderState(TaximeterOrderState.Inside);
                // An idle taximeter is reset before init. A running one stops waiting first.
                if (getState().isNone()) {
                    if (isUseSystemLog())
                        addLog("Network.recvDataHandler(): HANDLER_INSIDE: reset()", false);
                    reset(false);
                    init();
                } else {
                    stopWaiting();
                    init();
                }
                Core.showTaximeter();
                Orders.closeOrderView();
            }
        }
    }

    public void handlerAccepted() {
        if ((Orders.getCurrentOrder() != null) &&
                !getOrderState().isAtPlace() && !getOrderState().isInside()) {
            Orders.setAcceptState(true);
            if (isUseSystemLog())
                addLog("Network.recvDataHandler(): HANDLER_ORDER_ACCEPTED: state=Accepted", false);
            Core.showOrder();
        }
    }

    private void handlerOrderPartInfo(final TaximeterOrderInfo taximeterOrder, final TaximeterOrderState newState, final LocalDateTime startWaitingDate, long startWaitDateInMillis) {
        if (state.isNone()) {
            reset(false);
        }
        Logger.info("handlerOrderPartInfo observeOrderPart " + combineOrderPartId + ", " + newState + ", " + orderState + ", " + state + ", " + orderData.tariffID);
        boolean handlerInsideCalled = false;
        orderData.combineOrderPartId = combineOrderPartId;
        // The amount is locked when the mode is Zero and the operator set a sum, or when the mode
        // is Never. The flag is only ever set here, never cleared.
        if ((amountModify.isZero() && (taximeterOrder.getOperSum() != 0)) || amountModify.isNever()) {
            orderData.blockAmount = true;
        }
        // The tariff, the state change and the timer start are handled only when the order state
        // actually changes.
        if (orderState != newState) {
            orderData.tariffID = taximeterOrder.getTariffID();
            if ((tariff == null) && (orderData.tariffID > 0) && isUseScript() && (orderData.blockAmount == false) && (TariffStorage.prepareTariff(orderData, false) != null)) {
                this.prepareTariffAndResetTariff();
            }
            // Going back from None on an order that was regular is treated like a move from
            // Accepted or AtPlace.
            final boolean isBackToPreOrder = wasRegularOrder && orderState.isNone();
            if (newState.isInside() && (orderState.isAcceptedOrAtPlace() || isBackToPreOrder)) {
                this.handlerInside();
                handlerInsideCalled = true;
            }

            // Если таксометр не запущен
            if (!timer.isLaunched()) {
                Logger.info("observeOrderPart startTimer");
                timer.start();
                startStepCalcTimer();
            }
            // handlerInside() already sets the Inside state, so it is not set a second time.
            if (!handlerInsideCalled) {
                setOrderState(newState);
            }
        }

        if ((newState == TaximeterOrderState.Inside) && orderState.isInside() && (state == TaximeterState.Started))
            setOrderState(TaximeterOrderState.Inside);

        // MIN_DATE marks an unset start date. Waiting starts only once per order part: not while
        // already waiting, and not after wait time has built up.
        if (state != TaximeterState.Waiting && ((waitTimeSec == 0) && startWaitingDate.isAfter(MIN_DATE))) {
            Logger.info("observeOrderPart startTimer 0 startWaiting " + waitTimeSec + ", " + (startWaitDateInMillis - Core.getServerCurrentTimeMillis()));
            // Ожидание начинается, когда время сервера достигнет даты старта
            if (Core.getServerCurrentTimeMillis() >= startWaitDateInMillis) {
                startWaiting();
            } else {
                // Mark the wait as pending with -1 so the check above, which needs waitTimeSec ==
                // 0, is not entered again before the delayed start. The delay is positive here:
                // with a start at 10000 ms server time and now at 7500 ms, waiting starts 2500 ms
                // later.
                waitTimeSec = -1;
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    waitTimeSec = 0;
                    // By the time the delayed start runs, the taximeter may have been turned off
                    // or moved to another part. Waiting starts only if it is still running for the
                    // same part id, and that id is above zero.
                    if (!state.isNone() && (orderData.combineOrderPartId == combineOrderPartId) && (combineOrderPartId > 0)) {
                        startWaiting();
                    }
                }, startWaitDateInMillis - Core.getServerCurrentTimeMillis());
            }
        }

        Logger.info("observeOrderPart totalSum == " + totalSum);
        Logger.info("observeOrderPart getHandSum == " + taximeterOrder.getHandSum());
        Logger.info("observeOrderPart operSum == " + taximeterOrder.getOperSum());
        Logger.info("observeOrderPart getTariffID == " + taximeterOrder.getTariffID());
        Logger.info("observeOrderPart state == " + state);
        Logger.info("observeOrderPart taximeterOrder.for == " + taximeterOrder.getCostForDriver());
        useSeparateAccount = taximeterOrder.getUseSeparateAccount();
        updateOrderData(taximeterOrder, true, taximeterOrder.getId());
    }

    private void fetchZonePaths(final List<ZonePathEntity> zonePathList) {
        // Each call replaces the whole list, so earlier paths are dropped.
        this.zonePaths = new ArrayList<>();
        zonePathList.forEach(this::addZonePath);
    }

    // Вспомогательная функция
    void addZonePath(ZonePathEntity zonePath) {
        final ZonePath tmp = new ZonePath();
        tmp.id = zonePath.getId();
        tmp.fromZone = zonePath.getFromZone();
        tmp.toZone = zonePath.getToZone();
        // A missing cost or group id is stored as 0.
        tmp.cost = (zonePath.getCost() == null) ? 0 : zonePath.getCost();
        tmp.groupId = (zonePath.getGroupId() == null) ? 0 : zonePath.getGroupId();
        this.zonePaths.add(tmp);
    }

    @Override
    public void terminate() {
        // An idle taximeter is reset. A running one is stopped, unless it is already stopped.
        if (state == TaximeterState.None)
            reset(false);
        else {
            if (state != TaximeterState.Stoped)
                stop();
        }
        // Завершаем объединенные заказы
        if (!orderData.combinedOrders.isEmpty()) {
            // Combined orders are finished here only under the old combine scheme, or for a
            // combined taximeter with a common account.
            if (!ServerSettings.getUseNewCombineOrders() || isCombinedTaximeterWithCommonAccount())
                Orders.successTermCombinedOrders(orderData.combinedOrders);
        }
        endStoppingMode();
        if (useCalcTMRoute)
            setState(TaximeterState.CalcRoute);
        else
            setState(TaximeterState.Terminated);
        timer.stop();
        timerAutoClose.stop();
        timerBlockFinishButton.stop();
    }

    @Override
    public void finishTaximeterWorking() {
        // This runs at most once per order or part id. A repeated call for the same id returns
        // before the script, the save or the send.
        if (getOrderIdOrPartId() == finishTaximeterOrderId) return;
        finishTaximeterOrderId = getOrderIdOrPartId();
        Logger.debug("finishTaximeterWorking finishTaximeterOrderId = " + finishTaximeterOrderId);
        Logger.info("finishTaximeterWorking cashSum = " + orderData.cashSum);
        if (isUseScript()) {
            if (isUseSystemLog() && (orderData != null))
                addLog("orderData blockAmount = " + orderData.blockAmount + ", isAuction = " + orderData.isAuction + ", tripTime = " + getTripTimeSecInStr() + ", Sum = " + getSum() + ", tripTime = " + getTotalSum() + ", cashSum = " + orderData.cashSum + ", needBlockFinishButton == " + needBlockCashButton() + ", needWaitPayment == " + needWaitPayment(), false);
            if (scriptManager != null) {
                scriptManager.runVM("TermCalc");
            }
            if (isUseSystemLog() && (orderData != null))
                addLog("After TermCalc orderData blockAmount = " + orderData.blockAmount + ", isAuction = " + orderData.isAuction + ", tripTime = " + getTripTimeSecInStr() + ", Sum = " + getSum() + ", tripTime = " + getTotalSum() + ", cashSum = " + orderData.cashSum, false);
        } else {
            if (orderData.handSum) {
                bill = Bill.createStandBill(context, tripTimeSec, Core.getStringDist(this.tripDistance), getCurHandSum());
                setSumStr(Utils.amnt2Str(getCurHandSum()));
            }
        }

        // MIN_DATE means the taximeter was never started, so the full trip time is 0. Both ends
        // use the same UTC offset, so the offset cancels. With a start at 12:00:00, now 12:25:00
        // and a 300 s pause, the result is 1500 - 300 = 1200 s.
        if (startTaximeterTime.equals(MIN_DATE))
            fullTripTimeSec = 0;
        else {
            fullTripTimeSec = LocalDateTime.now().toEpochSecond(ZoneOffset.UTC) -
                    startTaximeterTime.toEpochSecond(ZoneOffset.UTC) - pauseTimeSec;
        }

        Logger.info("finishTaximeterWorking before " + this.orderData.cashlessSum);
        // The sum parts are recalculated before save() and before the order box is built, so the
        // file and the server get the same amounts.
        orderRecalcSumParts();
        save();
        Logger.info("finishTaximeterWorking after " + this.orderData.cashlessSum);
        // A border order is reported only when it has a positive order id. Any other order is
        // always reported.
        if (isBorder()) {
            if (getOrderId() > 0) {
                Network.getInstance().sendCalcCompleted(getOrderBox(true));
            }
        } else {
            Network.getInstance().sendCalcCompleted(getOrderBox(true));
        }
        // A zero latitude or longitude counts as no position, and then no actual destination is
        // recorded.
        if ((getLat() != 0) && (getLon() != 0)) {
            orderData.factDestAddress = new TaximeterRoutePoint(getLat(), getLon(), Core.getServerCurrentTimeMillis());
            Logger.info("findDestAddressByGeoPoint factDestAddress " + orderData.factDestAddress);
            if (defineFactAddresses() || defineFactAddressesForBorder())
                findDestAddressByGeoPoint();
        }
        execTimerBlockFinishBtnIfNeed(true);
    }

    @Override
    public void off() {
        // A border taximeter clears the current order only if it holds that same order id.
        if (isBorder())
            if (Orders.getCurrentOrder() != null) {
                if (getOrderId() == Orders.getCurrentOrder().id)
                {
                    try {
                        Orders.setCurrentOrder(null);
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                }
            }

        Logger.debug("clearCombinedOrders deleteFiles mainOrderId == " + mainOrderId);
        mainOrderId = -1;
        orderData = new OrderData();
        setState(TaximeterState.None);
        this.orderState = TaximeterOrderState.None;
        // A part deletes its own files. The main taximeter deletes taximeter.dat. The log is
        // always deleted.
        deleteFiles(true, combineOrderPartId > 0 ? combineOrderPartId : 0);
        getScriptManager().clearInfo(false);
        timer.stop();
        timerAutoClose.stop();
        timerBlockFinishButton.stop();
        timerGetFiscalInfo.stop();
        timerRelease.stop();
        tripCalcState = Optional.empty();
        clearCoords();
        clearInfo();

        // The route subscription is disposed of only when the use_coorp flag is set.
        if (Core.getBoolean(R.bool.use_coorp)) {
            if (routeDisposable != null && !routeDisposable.isDisposed()) {
                routeDisposable.dispose();
                routeDisposable = null;
            }
        }

        if (calcRouteDisposable != null) {
            calcRouteDisposable.dispose();
            calcRouteDisposable = null;
        }
    }

    @Override
    public void deleteFiles(boolean needDeleteTaximLog, int orderPartId) {
        if (context != null) {
            Logger.debug("clearCombinedOrders deleteFiles " + orderPartId);
            // Part 17 uses taximeter_17.dat and CurrentTariff_17.script. Part 0 uses
            // taximeter.dat.
            if (orderPartId == 0)
                context.deleteFile("taximeter.dat");
            if (orderPartId != 0) {
                context.deleteFile("taximeter_" + orderPartId + ".dat");
                context.deleteFile("CurrentTariff_" + orderPartId + ".script");
            }
            if (needDeleteTaximLog)
                context.deleteFile("taximeter.log");
        }
    }

    @Override
    public void deleteTaximeter(int orderPartId) {
        if (isMainCombinedTaximeterWithSeparateAccount()) {
            Logger.info("deleteTaximeter " + orderPartId);
            // Each part is turned off, then destroyed, then removed from the map.
            if (Core.getTMService().taximeterMap.get(orderPartId) != null) {
                Core.getTMService().taximeterMap.get(orderPartId).off();
                Core.getTMService().taximeterMap.get(orderPartId).onDestroy();
                Core.getTMService().taximeterMap.remove(orderPartId);
            }
        }
    }

    @Override
    public void deleteAllTaximeterParts() {
        Logger.info("deleteAllTaximeterParts HANDLER_ORDER_FINISHED_BY_DISP 0");
        // Only the main taximeter (part id 0) removes parts. It takes the part ids from the file
        // source, or from combinedOrderIds() when that list is empty.
        if (combineOrderPartId == 0) {
            Logger.info("deleteAllTaximeterParts HANDLER_ORDER_FINISHED_BY_DISP 00 " + taximeterFileSource.getCombineOrderIds().size());
            final List<Integer> combineOrderIds = taximeterFileSource.getCombineOrderIds().size() > 0 ? taximeterFileSource.getCombineOrderIds() : combinedOrderIds();
            for (final Integer combinePartInt : combineOrderIds) {
                final TaximeterDataSource taximeterPart = Core.getTMService().taximeterMap.get(combinePartInt);
                if (taximeterPart != null) {
                    Logger.info("deleteAllTaximeterParts " + combinePartInt);
                    taximeterPart.off();
                    taximeterPart.onDestroy();
                    Core.getTMService().taximeterMap.remove(combinePartInt);
                }
            }
        }
    }

    @Override
    public void setTaximeterCombinedOrder() {
        this.isCombinedOrder = true;
    }

    @Override
    public void setNewOrderIdOfMainTaximeter(int newOrderId) {
        orderData.id = newOrderId;
        Logger.info("setNewOrderIdOfMainTaximeter " + newOrderId + ", " + combineOrderPartId);
        // Saving keeps the new id after a restart.
        save();
    }

    @Override
    public void setUseSeparateAccount(boolean useSeparateAccount) {
        this.useSeparateAccount = useSeparateAccount;
    }

    @Override
    public void save() {
        try {
            // Only the main order (part id 0) may skip saving. With a separate account it skips
            // once the file source already holds at least as many combined-order ids as the order
            // has combined orders, and that list is non-empty.
            if (this.combineOrderPartId == 0) {
                int partsSize = this.taximeterFileSource.getCombineOrderIds().size();
                boolean isMainOrderAndSavedAllCombinedOrders =
                        isMainCombinedTaximeterWithSeparateAccount()
                                && partsSize >= this.orderData.combinedOrders.size()
                                && this.orderData.combinedOrders.size() != 0;

                Logger.info("save taximeter partsSize = " + partsSize
                        + ", isMainOrderAndSavedAllCombinedOrders " + isMainOrderAndSavedAllCombinedOrders);

                if (this.useSeparateAccount && isMainOrderAndSavedAllCombinedOrders) {
                    Logger.info("setNewOrderIdOfMainTaximeter isMainOrderAndCombiningInProgress == "
                            + this.combineOrderPartId
                            + isMainOrderAndSavedAllCombinedOrders
                            + this.orderData.combinedOrders.size()
                            + ","
                            + partsSize + this.useSeparateAccount);
                    // Returning here also skips the VM list save below, so neither file nor list
                    // is written for this call.
                    return;
                }
            }

            // user - имя файла (без расширения)
            String user = "taximeter";
            // The main order is written to "taximeter.dat" and part 3 to "taximeter_3.dat". A
            // negative part id also keeps the plain "taximeter" name.
            if (this.combineOrderPartId > 0)
                user += "_" + this.combineOrderPartId;
            Logger.warning("000 save taximeter fileName = " + user + ", " + combineOrderPartId + ", " + useSeparateAccount);

            // A negative part id writes no taximeter file, but the VM list below is still saved
            // under that id.
            if (this.combineOrderPartId >= 0) {
                List<TaximeterPaymentInfo> taximeterPaymentInfo = new ArrayList<>();
                // A null or empty cashless list is saved as an empty list rather than null.
                if (this.paymentCashless != null && this.paymentCashless.size() > 0) {
                    for (PaymentInfo info : this.paymentCashless) {
                        TaximeterPaymentInfo convertPaymentInfo = TaximeterMappingKt.toTaximeterPaymentInfo(info);
                        taximeterPaymentInfo.add(convertPaymentInfo);
                    }
                }
                // Waiting time is clamped so a negative value is stored as 0. A missing start/stop
                // mode time is stored as an empty TaximeterStop instead of null.
                this.taximeterFileSource.saveTaximeter(
                        this.combineOrderPartId,
                        user + ".dat",
                        TaximeterMappingKt.toTaximeterOrderInfo(this.orderData, this.blockCalcAndUseOperSum),
                        new TaximeterInfo(
                                this.orderState,
                                this.state,
                                this.coords,
                                this.stoppingMode,
                                this.tripDistance,
                                this.tripTimeSec,
                                this.movingDistance,
                                this.movingTimeSec,
                                Math.max(this.waitTimeSec, 0),
                                this.tripTimeSecBeforeTaximeter,
                                this.fullTripTimeSec,
                                this.sendCurrentTime,
                                this.bankCardSum,
                                this.sumStr,
                                this.orderBankCardSum,
                                this.fastAutoPaymentBankCardSum,
                                this.yandexBankCardSum,
                                this.lastSpeedTime,
                                this.lastPauseStartedTime,
                                this.pauseTimeSec,
                                this.startTaximeterTime,
                                this.startTripCalcTime,
                                this.caption,
                                this.isUseCurrentSum,
                                this.totalSum,
                                this.useTotalSum,
                                this.sum,
                                TaximeterMappingKt.toTaximeterTariffButton(this.tariffButtons),
                                this.bill,
                                this.startStopModeTime == null ? new TaximeterStop() : new TaximeterStop(this.startStopModeTime.time, this.startStopModeTime.orderId),
                                this.curHandSum,
                                this.tripDistanceBeforeTaximeter,
                                this.taximeterExtraInfo,
                                BillAutoPayStatus.Companion.value(this.autoPaymentStatus),
                                this.driverPayType,
                                this.isFiscalOperationCreationStarted,
                                this.isCashboxPaymentAccepted,
                                this.cashboxClientCash,
                                this.cashboxClientChangeSum,
                                this.terminalAmount,
                                this.otherPaymentAmount,
                                this.driverCostFromDialogValue,
                                this.driverCostFromDialogValueAssigned
                        ),
                        new TaximeterProperties(
                                this.useTaximeter,
                                AppTaximeterAmountModifyKt.toAmountModifyEnum(this.amountModify.ordinal()),
                                this.handSumLessRestrict,
                                this.showPausingBtn,
                                this.showStopingBtn,
                                this.startTaximeterSoundPlayRule,
                                this.finishTaximeterSoundPlayRule,
                                this.zonesPathGroupId,
                                this.creatorTaxiPhone,
                                this.useAutoPayment,
                                this.useCalcTMRoute,
                                this.isPrintFiscalCheckId,
                                useReplaceNotPaidByCallDisp,
                                this.isDriverMovingToSourceAddress,
                                this.calcTMRoutePeriodSec,
                                this.calcTMRouteFinishTimeout,
                                this.orderState,
                                this.useSeparateAccount,
                                this.ownUseOnlyOperSum
                        ),
                        this.drvInfo,
                        new TaximeterTempItems(
                                this.tempStrings,
                                this.tempIntegers,
                                this.tempFloats,
                                this.extConstStrings,
                                this.extConstIntegers,
                                this.extConstFloats,
                                this.moreStrings,
                                this.taximeterExtraInfo,
                                this.taximeterExtraStrings),
                        taximeterPaymentInfo);
            }

            // The repository is created on first save if none was set, so saving works before any
            // list was loaded.
            if (this.listRep == null) {
                this.listRep = new VMListRepository();
            }

            this.listRep.save(this.combineOrderPartId);
        } catch (Exception e) {
            // Any failure while building or writing the state is only logged, and the caller sees
            // save() return normally.
            Logger.error(e);
        }
    }

    @Override
    public void addLog(String newString, boolean fromVM) {
        try {
            // Any entry coming from the VM marks the log as used, even when the write below fails.
            if (fromVM && !this.taximeterLogIsUsed)
                this.taximeterLogIsUsed = true;
            String path = context.getFilesDir().getPath();
            // Opened in append mode in the app's private files directory, the same file loadLog
            // reads with openFileInput.
            FileWriter file = new FileWriter(path + "/taximeter.log", true);
            Date now = new Date(System.currentTimeMillis());
            int orderId = 0;
            // Without order data the entry is tagged with order id 0.
            if (this.orderData != null) orderId = getOrderIdOrPartId();
            String orderIdString = String.valueOf(orderId);

            // Only entries not from the VM get a timestamp prefix. The "kk" pattern gives hours
            // 1–24, so midnight is printed as 24, not 00.
            if (fromVM == false)
                file.append(new SimpleDateFormat("dd.MM.yy kk:mm:ss.SSS ").format(now));

            file.append(orderIdString).append(" ");

            // Each entry ends with CRLF regardless of platform, matching how loadLog rejoins
            // lines.
            file.append(newString).append("\r\n");
            file.flush();

            file.close();
        } catch (IOException e) {
            Logger.error(e);
        }
    }

    /**
     * Загружает недесериализированные данные журнала.
     */
    private String loadLog() {
        String data = "";
        boolean logFileExists = false;

        StringBuilder stringBuilder = new StringBuilder();

        try (FileInputStream fis = context.openFileInput("taximeter.log");
             BufferedReader in = new BufferedReader(new InputStreamReader(fis))) {
            // A missing log file is not an error; the empty result is returned and the used flag
            // is left alone.
            String line;

            // Lines are rejoined with CRLF, so LF-only content comes back as CRLF and the last
            // line always gets a trailing separator.
            while ((line = in.readLine()) != null) {
                stringBuilder.append(line).append("\r\n");
                // Set only when at least one line was read, so an empty file is treated like a
                // missing one.
                logFileExists = true;
            }
        } catch (FileNotFoundException ex) {
        } catch (Exception e) {
            Logger.error(e);
        } catch (OutOfMemoryError ome) {
            // On running out of memory the partly read log is dropped and the used flag is not
            // changed.
            return "";
        }

        // журнал считается используемым, если этого требует скрипт
        // или не найден идентификатор основного заказа
        if (logFileExists && !this.taximeterLogIsUsed
                &&
                (
                        scriptManager.isUseTaximeterLog()
                                || isExistErrorInOrder()
                )
        )
            this.taximeterLogIsUsed = true;

        if (logFileExists) {
            data = stringBuilder.toString();
        }

        return data;
    }

    /**
     * True when the order id is -1 and isBorder() is false.
     */
    private boolean isExistErrorInOrder() {
        return this.getOrderId() == -1 && !isBorder();
    }
    private void load(int combineOrderPartId) {
        if (orderData == null || combineOrderPartId > 0) {
            if (isUseSystemLog())
                addLog("TaximeterData.load(): new OrderData()", false);
            orderData = new OrderData();
        }

        StringBuilder fileName = new StringBuilder();

        fileName.append("taximeter");

        if (combineOrderPartId > 0) {
            fileName.append("_").append(this.combineOrderPartId).append("");
        } else {
            fileName.append("");
        }
        InputStream openFileInput = null;
        try {
            openFileInput = context.openFileInput(fileName.toString());
        } catch (FileNotFoundException ignored) {

        }

        if (openFileInput == null)
            return;

        try {
            DocumentBuilderFactory dbf;
            dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder newDocumentBuilder = dbf.newDocumentBuilder();
            Document parse = null;
            try {
                String xor = Utils.XorString(Utils.convertStreamToString(openFileInput), "");
                Logger.info("content == " + xor.length());
                ByteArrayInputStream stream = new ByteArrayInputStream(xor.getBytes());
                try {
                    parse = newDocumentBuilder.parse(stream);
                    Logger.info("content == builder");
                } catch (Exception ex) {
                    Logger.error(ex);
                }
                stream.close();
            } catch (Exception ex) {
                Logger.error(ex);
            }
            openFileInput.close();
            if (parse != null) {
                parse.getDocumentElement().getElementsByTagName("order");
                TaximeterOrderInfo taximeterOrderLegacy = taximeterFileSource.loadOrder(combineOrderPartId);
                if (taximeterOrderLegacy.getId() == -1 && (taximeterOrderLegacy.getBorderGUID() == null || taximeterOrderLegacy.getBorderGUID().isEmpty()))
                    return;

                TaximeterInfo taximeterInfoLegacy = taximeterFileSource.loadTaximeterInfo(combineOrderPartId);
                TaximeterProperties propertiesInfoLegacy = taximeterFileSource.loadTaximeterProperties(combineOrderPartId);
                orderData = new OrderData();
                orderData.marketCity = null;
                orderData.attributes = new int[0];
                orderData.stops = new String[0];
                orderData.stopZones = new int[0];
                orderData.id = taximeterOrderLegacy.getId();

                LogUtils.INSTANCE.information(
                        "orderData.id == " + combineOrderPartId + ", " + fileName + ", "
                                + orderData.id + ", " + taximeterOrderLegacy.getCashlessSum()
                                + ", cashless == " + taximeterOrderLegacy.getCashless() + ", state == "
                                + taximeterInfoLegacy.getState()
                                + ", privateAccessToTaximeter == " + ownUseOnlyOperSum
                                + ", operSum ==  " + taximeterOrderLegacy.getOperSum());

                orderData.tariffID = taximeterOrderLegacy.getTariffID();
                orderData.blockAmount = taximeterOrderLegacy.getBlockAmount();
                orderData.handSum = taximeterOrderLegacy.getHandSum();
                orderData.minHandSum = taximeterOrderLegacy.getMinHandSum();
                orderData.operSum = taximeterOrderLegacy.getOperSum();
                orderData.orderParamName = taximeterOrderLegacy.getOrderParamName();
                orderData.customer = taximeterOrderLegacy.getCustomer();
                orderData.clientName = taximeterOrderLegacy.getClientName();
                orderData.phone = taximeterOrderLegacy.getPhone();
                orderData.clientGroupName = taximeterOrderLegacy.getClientGroupName();
                orderData.clientNumber = taximeterOrderLegacy.getClientNumber();
                orderData.passenger = taximeterOrderLegacy.getPassenger();
                orderData.udsName = taximeterOrderLegacy.getUdsName();
                orderData.discountCardName = taximeterOrderLegacy.getDiscountCardName();
                orderData.sourceAddress = taximeterOrderLegacy.getSourceAddress();
                orderData.destAddress = taximeterOrderLegacy.getDestAddress();
                creatorTaxiPhone = propertiesInfoLegacy.getCreatorTaxiPhone();
                orderData.sourceZoneId = taximeterOrderLegacy.getSourceZoneId();
                orderData.destZoneId = taximeterOrderLegacy.getDestZoneId();
                orderData.discountId = taximeterOrderLegacy.getDiscountId();
                orderData.discountName = taximeterOrderLegacy.getDiscountName();
                orderData.borderGUID = taximeterOrderLegacy.getBorderGUID();
                orderData.useFiscalization = taximeterOrderLegacy.getUseFiscalization();
                orderData.isAuction = taximeterOrderLegacy.isAuction();
                orderData.startNavigatorForAcceptedOrder = taximeterOrderLegacy.getStartNavigatorForAcceptedOrder();
                orderData.startAutomaticForInsideOrder = taximeterOrderLegacy.getStartAutomaticForInsideOrder();
                orderData.clientType = taximeterOrderLegacy.getClientType();
                orderData.creatorTaxiMarketId = taximeterOrderLegacy.getCreatorTaxiMarketId();
                orderData.creatorTaxiMarketType = taximeterOrderLegacy.getCreatorTaxiMarketType();
                orderData.marketTariffId = taximeterOrderLegacy.getMarketTariffId();
                orderData.marketDiscountSum = taximeterOrderLegacy.getMarketDiscountSum();
                orderData.marketDiscountPercent = taximeterOrderLegacy.getMarketDiscountPercent();
                orderData.orderParamSum = taximeterOrderLegacy.getOrderParamSum();
                orderData.orderParamPercent = taximeterOrderLegacy.getOrderParamPercent();
                orderData.sourceDistCountry = taximeterOrderLegacy.getSourceDistCountry();
                orderData.taxmZonesSum = taximeterOrderLegacy.getTaxmZonesSum();
                orderData.yandexCreditCardPayment = taximeterOrderLegacy.getYandexCreditCardPayment();

                orderData.taxmTotalDiscSum = taximeterOrderLegacy.getTaxmTotalDiscSum();
                Logger.info("order.getTaxmTotalDiscSum() " + taximeterOrderLegacy.getTaxmTotalDiscSum());
                orderData.taxmTotalDiscPercent = taximeterOrderLegacy.getTaxmTotalDiscPercent();
                orderData.backFree = taximeterOrderLegacy.isBackFree();
                orderData.isHourly = taximeterOrderLegacy.isHourly();
                orderData.isCountry = taximeterOrderLegacy.isCountry();
                orderData.isPrizeOrder = taximeterOrderLegacy.isPrizeOrder();
                orderData.isBorderOrder = taximeterOrderLegacy.isBorderOrder();
                orderData.isPrior = taximeterOrderLegacy.isPrior();
                orderData.isPersonalOrder = taximeterOrderLegacy.isPersonalOrder();
                orderData.clientId = taximeterOrderLegacy.getClientId();
                orderData.clientGroupId = taximeterOrderLegacy.getClientGroupId();
                orderData.creationWay = taximeterOrderLegacy.getCreationWay();
                orderData.cashless = taximeterOrderLegacy.getCashless();
                orderData.canUseBonus = taximeterOrderLegacy.getCanUseBonus();
                orderData.cashSum = taximeterOrderLegacy.getCashSum();
                orderData.cashlessSum = taximeterOrderLegacy.getCashlessSum();
                orderData.bonusSum = taximeterOrderLegacy.getBonusSum();
                orderData.clientUseBonus = taximeterOrderLegacy.getClientUseBonus();
                orderData.clientBonusBalance = taximeterOrderLegacy.getClientBonusBalance();
                orderData.clientBalance = taximeterOrderLegacy.getClientBalance();
                orderData.clientMinBalance = taximeterOrderLegacy.getClientMinBalance();
                orderData.clientUseMinBalance = taximeterOrderLegacy.getClientUseMinBalance();
                orderData.useMaxBonusSum = taximeterOrderLegacy.getUseMaxBonusSum();
                orderData.useBonusSumRounding = taximeterOrderLegacy.getUseBonusSumRounding();
                orderData.bonusSumRounding = taximeterOrderLegacy.getBonusSumRounding();

                orderData.useMaxBonusPercent = taximeterOrderLegacy.getUseMaxBonusPercent();
                orderData.maxBonusPercent = taximeterOrderLegacy.getMaxBonusPercent();
                orderData.waitPayType = taximeterOrderLegacy.getNeedWaitPayment();
                orderData.waitPayTimeout = taximeterOrderLegacy.getWaitPayTimeout();
                orderData.maxBonusSum = taximeterOrderLegacy.getMaxBonusSum();
                orderData.marketChannel = taximeterOrderLegacy.getMarketChannel();
                orderData.marketBonusSum = taximeterOrderLegacy.getMarketBonusSum();
                orderData.startTime = taximeterOrderLegacy.getStartTime();
                orderData.costForDriver = taximeterOrderLegacy.getCostForDriver();
                orderData.fiscalStatus = taximeterOrderLegacy.getFiscalStatus();
                orderData.paymentPaySystem = taximeterOrderLegacy.getPaymentSystem();
                orderData.clientUseBankCard = taximeterOrderLegacy.getClientUseBankCard();

                blockCalcAndUseOperSum = taximeterOrderLegacy.getBlockCalcAndUseOperSum();
                autoPaymentStatus = (byte) taximeterInfoLegacy.getAutoPaymentStatus().getStatusNumber();
                curHandSum = taximeterInfoLegacy.getCurHandSum();
                driverPayType = taximeterInfoLegacy.getDriverPayType();
                tripDistanceBeforeTaximeter = taximeterInfoLegacy.getTripDistanceBeforeTaximeter();
                driverCostFromDialogValue = taximeterInfoLegacy.getDriverCostFromDialogValue();
                driverCostFromDialogValueAssigned = taximeterInfoLegacy.getDriverCostFromDialogValueAssigned();

                useCalcTMRoute = propertiesInfoLegacy.getUseCalcTMRoute();
                zonesPathGroupId = propertiesInfoLegacy.getZonesPathGroupId();
                useAutoPayment = propertiesInfoLegacy.getUseAutoPayment();
                calcTMRoutePeriodSec = propertiesInfoLegacy.getCalcTMRoutePeriodSec();
                calcTMRouteFinishTimeout = propertiesInfoLegacy.getCalcTMRouteFinishTimeout();
                isDriverMovingToSourceAddress = propertiesInfoLegacy.isDriverMovingToSourceAddress();
                isPrintFiscalCheckId = propertiesInfoLegacy.isPrintFiscalCheckId();
                useReplaceNotPaidByCallDisp = propertiesInfoLegacy.getUseReplaceNotPaidByCallDisp();

                Logger.info("LEGACY ORDERINFO = " + orderData);
                taximeterExtraInfo = taximeterInfoLegacy.getTaximeterExtraInfo();
                if (!taximeterExtraInfo.isEmpty())
                    fillTaximeterExtraInfoMap();
                orderData.stopZones = new int[taximeterOrderLegacy.getStopZones().size()];
                for (int i = 0; i < taximeterOrderLegacy.getStopZones().size(); i++)
                    orderData.stopZones[i] = taximeterOrderLegacy.getStopZones().get(i);
                orderData.attributes = new int[taximeterOrderLegacy.getAttributesLegacy().size()];
                for (int i = 0; i < taximeterOrderLegacy.getAttributesLegacy().size(); i++)
                    orderData.attributes[i] = taximeterOrderLegacy.getAttributesLegacy().get(i);
                orderData.orderAttributes = taximeterOrderLegacy.getOrderAttributes();
                orderData.stops = new String[taximeterOrderLegacy.getStops().size()];
                for (int i = 0; i < taximeterOrderLegacy.getStops().size(); i++)
                    orderData.stops[i] = taximeterOrderLegacy.getStops().get(i);
                orderData.route = taximeterOrderLegacy.getRoute();
                setCoords(new ArrayList<>(taximeterInfoLegacy.getCoords()), false);
                orderData.factSourceAddress = taximeterFileSource.getFactRoute(combineOrderPartId).getSourceAddressPoint();
                orderData.factStops = taximeterFileSource.getFactRoute(combineOrderPartId).getStops();
                orderData.factStopDurations = new ArrayList<>(taximeterFileSource.getFactRoute(combineOrderPartId).getStopDurations());
                startStopModeTime = new StartStopModeTime(
                        taximeterInfoLegacy.getTaximeterStop().getTime() > 0 ? orderData.id : 0,
                        taximeterInfoLegacy.getTaximeterStop().getTime());

                NodeList elementsByTagName = parse.getDocumentElement().getElementsByTagName("marketCity");
                if (elementsByTagName.getLength() > 0) {
                    Element marketCityElement = (Element) elementsByTagName.item(0);
                    int marketCityID = Utils.str2Int(marketCityElement.getAttribute(""), 0);
                    String marketCityName = marketCityElement.getAttribute("name");
                    NodeList pointsElements = parse.getDocumentElement().getElementsByTagName("Points");
                    ArrayList<TaximeterMapPoint> marketPoints = new ArrayList<>(pointsElements.getLength());
                    if (pointsElements.getLength() > 0) {
                        Element pointsElement = (Element) pointsElements.item(0);
                        NodeList pointElements = pointsElement.getElementsByTagName("");
                        for (int i = 0; i < pointElements.getLength(); i++) {
                            Element pointElement = (Element) pointElements.item(i);
                            TaximeterMapPoint point = new TaximeterMapPoint(
                                    Utils.str2Float(pointElement.getAttribute("lat"), 0),
                                    Utils.str2Float(pointElement.getAttribute("lon"), 0));
                            marketPoints.add(point);
                        }
                        orderData.marketCity = new TaximeterCity(marketCityID, marketCityName, marketPoints);
                    }
                }
                Logger.info("taximeterData load " + taximeterInfoLegacy.getState() + ", " + combineOrderPartId + ", blockCalcAndUseOperSum  == " + blockCalcAndUseOperSum);
                setState(taximeterInfoLegacy.getState());
                stoppingMode = taximeterInfoLegacy.getStoppingMode();
                tripDistance = taximeterInfoLegacy.getTripDistance();
                tripTimeSec = taximeterInfoLegacy.getTripTimeSec();
                movingDistance = taximeterInfoLegacy.getMovingDistance();
                movingTimeSec = taximeterInfoLegacy.getMovingTimeSec();
                waitTimeSec = taximeterInfoLegacy.getWaitTimeSec();
                sumStr = taximeterInfoLegacy.getSumStr();

                bankCardSum = taximeterInfoLegacy.getBankCardSum();
                orderBankCardSum = taximeterInfoLegacy.getOrderBankCardSum();
                fastAutoPaymentBankCardSum = taximeterInfoLegacy.getFastAutoPaymentBankCardSum();
                caption = taximeterInfoLegacy.getCaption();
                sum = taximeterInfoLegacy.getSum();
                totalSum = taximeterInfoLegacy.getTotalSum();
                useTotalSum = taximeterInfoLegacy.getUseTotalSum();

                lastPauseStartedTime = taximeterInfoLegacy.getLastPauseStartedTime();
                fullTripTimeSec = taximeterInfoLegacy.getFullTripTimeSec();
                pauseTimeSec = taximeterInfoLegacy.getPauseTimeSec();
                startTaximeterTime = taximeterInfoLegacy.getStartTaximeterTime();
                startTripCalcTime = taximeterInfoLegacy.getStartTripCalcTime();
                isFiscalOperationCreationStarted = taximeterInfoLegacy.isFiscalOperationCreationStarted();
                startTripCalcTime = taximeterInfoLegacy.getStartTripCalcTime();
                isCashboxPaymentAccepted = taximeterInfoLegacy.isCashboxPaymentAccepted();
                cashboxClientCash = taximeterInfoLegacy.getCashboxClientCash();
                cashboxClientChangeSum = taximeterInfoLegacy.getCashboxClientChangeSum();
                terminalAmount = taximeterInfoLegacy.getTerminalAmount();

                TaximeterTempItems taximeterTempItemsLegacy = taximeterFileSource.loadTaximeterTempItems(combineOrderPartId);

                if (taximeterTempItemsLegacy.getTempIntegers().size() > 0) {
                    tempIntegers.clear();
                    tempIntegers.addAll(taximeterTempItemsLegacy.getTempIntegers());
                }

                if (taximeterTempItemsLegacy.getTempFloats().size() > 0) {
                    tempFloats.clear();
                    tempFloats.addAll(taximeterTempItemsLegacy.getTempFloats());
                }

                if (taximeterTempItemsLegacy.getTempStrings().size() > 0) {
                    tempStrings.clear();
                    tempStrings.addAll(taximeterTempItemsLegacy.getTempStrings());
                }

                if (taximeterTempItemsLegacy.getExtConstIntegers().size() > 0) {
                    extConstIntegers.clear();
                    extConstIntegers.addAll(taximeterTempItemsLegacy.getExtConstIntegers());
                }

                if (taximeterTempItemsLegacy.getExtConstFloats().size() > 0) {
                    extConstFloats.clear();
                    extConstFloats.addAll(taximeterTempItemsLegacy.getExtConstFloats());
                }

                if (taximeterTempItemsLegacy.getExtConstStrings().size() > 0) {
                    extConstStrings.clear();
                    extConstStrings.addAll(taximeterTempItemsLegacy.getExtConstStrings());
                }
                Logger.info("Element extConstStrings == " + extConstStrings.size());

                if (taximeterTempItemsLegacy.getMoreStrings().size() > 0) {
                    moreStrings.clear();
                    moreStrings.addAll(taximeterTempItemsLegacy.getMoreStrings());
                }

                taximeterFileSource.loadTaximeterTempItems(combineOrderPartId);

                bill.clear();

                bill = taximeterFileSource.loadOrderBill(combineOrderPartId);
                List<TaximeterPaymentInfo> payments = taximeterFileSource.loadPayments(combineOrderPartId);

                if (!payments.isEmpty()) {

                    paymentCashless.clear();
                    for (int i = 0; i < payments.size(); i++) {
                        PaymentInfo paymentInfo = new PaymentInfo();
                        paymentInfo.amount = payments.get(i).getAmount();
                        paymentInfo.approval = payments.get(i).getApproval();
                        paymentInfo.pan = payments.get(i).getPan();
                        paymentInfo.cardType = payments.get(i).getCardType();
                        paymentInfo.payment = payments.get(i).getPayment();
                        paymentInfo.phone = payments.get(i).getPhone();
                        paymentInfo.date = payments.get(i).getDateInSeconds();
                        paymentInfo.currency = payments.get(i).getCurrency();
                        paymentCashless.add(paymentInfo);
                    }
                }

                useTaximeter = propertiesInfoLegacy.getUseTaximeter();
                amountModify = propertiesInfoLegacy.getAmountModify();
                orderState = propertiesInfoLegacy.getOrderState();
                handSumLessRestrict = propertiesInfoLegacy.getHandSumLessRestrict();
                showPausingBtn = propertiesInfoLegacy.getShowPausingBtn();
                showStopingBtn = propertiesInfoLegacy.getShowStopingBtn();
                startTaximeterSoundPlayRule = propertiesInfoLegacy.getStartTaximeterSoundPlayRule();
                finishTaximeterSoundPlayRule = propertiesInfoLegacy.getFinishTaximeterSoundPlayRule();
                ownUseOnlyOperSum = propertiesInfoLegacy.getOwnUseOnlyOperSum();
                useSeparateAccount = propertiesInfoLegacy.getUseSeparateAccount();

                drvInfo = taximeterFileSource.loadDriverInfo(combineOrderPartId);

                List<TaximeterTariffButton> tariffList = taximeterFileSource.loadTariffButtons(combineOrderPartId);

                Logger.info("tariffButtons tariffList orderPartId = " + combineOrderPartId + "   == " + tariffList);

                if (tariffList.size() > 0) {
                    tariffButtons.clear();
                    for (TaximeterTariffButton button : tariffList) {
                        TariffButton tariffButton = new TariffButton(button.getCode());
                        tariffButton.setText(button.getText());
                        tariffButton.setIconName(button.getIconName());
                        tariffButton.setEnabled(button.isEnabled());
                        tariffButton.setVisible(button.isVisible());
                        tariffButton.setLongClick(button.isLongClick());
                        tariffButtons.add(tariffButton);
                    }
                    if (tariffButtons.size() > 0)
                        tariffButtons.setIndexLastSelectButton(0);
                    Logger.info("tariffButtons LOAD == " + tariffButtons.size());
                }

                List<TaximeterCombineOrder> combinedOrdersLegacyList = taximeterFileSource.getCombineOrders(combineOrderPartId);

                orderData.combinedOrders.clear();
                for (int i = 0; i < combinedOrdersLegacyList.size(); i++) {
                    TaximeterCombineOrder combinedOrderLegacy = combinedOrdersLegacyList.get(i);
                    OrderListItem combinedOrder = new OrderListItem();
                    combinedOrder.id = combinedOrderLegacy.getId();
                    combinedOrder.clientGroupId = combinedOrderLegacy.getClientGroupId();
                    combinedOrder.callBackToClientState = combinedOrderLegacy.getCallBackToClientState();
                    combinedOrder.clientSmsStatus = combinedOrderLegacy.getClientSmsStatus();
                    combinedOrder.sourceTime = combinedOrderLegacy.getSourceTime();
                    combinedOrder.gprsState = combinedOrderLegacy.getGprsState();
                    combinedOrder.clientNumber = combinedOrderLegacy.getClientNumber();
                    combinedOrder.clientPhone = combinedOrderLegacy.getClientPhone();
                    combinedOrder.clientName = combinedOrderLegacy.getClientName();
                    combinedOrder.customer = combinedOrderLegacy.getCustomer();
                    combinedOrder.passenger = combinedOrderLegacy.getPassenger();
                    combinedOrder.clientGroupName = combinedOrderLegacy.getClientGroupName();
                    combinedOrder.comments = combinedOrderLegacy.getComments();
                    combinedOrder.sourceAddress = combinedOrderLegacy.getSourceAddress();
                    combinedOrder.source = combinedOrderLegacy.getSource();
                    combinedOrder.destAddress = combinedOrderLegacy.getDestAddress();
                    combinedOrder.route = combinedOrderLegacy.getRoute();
                    Logger.info("Element combinedOrderLegacy == " + combinedOrder.id);
                    combinedOrder.stops = new String[combinedOrderLegacy.getStops().size()];
                    for (int j = 0; j < combinedOrderLegacy.getStops().size(); j++)
                        combinedOrder.stops[j] = combinedOrderLegacy.getStops().get(j);
                    orderData.combinedOrders.add(combinedOrder);
                    orderData.isCombinedOrders = true;
                }

                loadTariffFile(Math.max(this.combineOrderPartId, 0));
                loadFiscalInfoFile();
                if (listRep == null) {
                    listRep = new VMListRepository();
                    addLog("create new VMListRepository() from load", false);
                }

                listRep.load(this.combineOrderPartId);
                if (listRep != null && listRep.list != null)
                    addLog("create new VMListRepository() from load, list.size = " + listRep.list.size(), false);
                prepareCitiesAndZones();
                restoreTaximeter();
                if (orderData.isBorderOrder && Core.getStartActivity() != null) {
                    Core.showTaximeter();

                    try {
                        Network.getInstance().sendStartBorderOrder(getBorderTariffType(), orderData.tariffID, orderData.startTime, orderData.borderGUID);

                    } catch (Exception ex) {
                        Logger.error(ex);
                    }
                }
            }
        } catch (Exception ex) {
            Logger.error(ex);
        }
    }

    private static final String FISCAL_OPER_FILE_NAME = "fiscal_oper.dat";
    private static final String TARIFF_FILE_NAME_BASE = "CurrentTariff";
    private static final String TARIFF_FILE_EXTENSION = ".script";

    /**
     * Builds the tariff file name from the order id: order 123 gives "CurrentTariff_123.script",
     * and an id of 0 or less gives "CurrentTariff.script". A loaded tariff is kept only if its id
     * equals orderData.tariffID; otherwise tariff ends up null. orderData must be set before this
     * runs.
     */
    private void loadTariffFile(int orderId) {
        StringBuilder tariffPath = new StringBuilder(TARIFF_FILE_NAME_BASE);
        if (orderId > 0) {
            tariffPath.append("_").append(orderId).append(TARIFF_FILE_EXTENSION);
        } else {
            tariffPath.append(TARIFF_FILE_EXTENSION);
        }
        tariff = (Tariff) Utils.loadFileBySerializable(tariffPath.toString());
        // Сохранённый тариф другого заказа не используем
        if(tariff != null){
            if(tariff.id != orderData.tariffID){
                tariff = null;
            }
        }
    }

    /**
     * The saved fiscal operation belongs to one order. For another order its data is cleared but
     * the object stays, and fiscalInfoReceived is not set to true.
     */
    private void loadFiscalInfoFile() {

        fiscalOperationInfo = (FiscalOperation) Utils.loadFileBySerializable(FISCAL_OPER_FILE_NAME);

        if (fiscalOperationInfo != null) {

            if (fiscalOperationInfo.orderId != orderData.getId()) {
                fiscalOperationInfo.clearFiscalInfo();
                return;
            }

            fiscalInfoReceived = true;
        }

    }

    /**
     * Restarts the timers after a restart of the app. Any exception is logged and swallowed, so a
     * failed restore leaves the taximeter as it was.
     */
    @Override
    public void restoreTaximeter() {
        try
        {
            Logger.info("restoreTaximeter " + String.valueOf(combineOrderPartId));

            if (orderData.isBorderOrder) {

                // An order with a real id but no border GUID is switched off instead of being
                // restored as a border order.
                if (orderData.getId() != -1 && orderData.borderGUID.length() <= 0) {
                    off();
                    return;
                }

                setOrderState(TaximeterOrderState.Border);
                // The tariff is rerun only if loadTariffFile kept a tariff for this order.
                if(tariff != null){
                    loadTariff(orderData.tariffID, tariff.name, tariff.exec);
                }
                timer.start();
                startStepCalcTimer();

            }
            else if (getOrderState().isInsideOrAtPlaceOrAccepted()) {
                if(tariff != null){
                    if(isUseSystemLog())
                        addLog("loadTariff from restoreTaximeter", false);
                    loadTariff(orderData.tariffID, tariff.name, tariff.exec);
                }
                Logger.info(" timer.start() 0");
                timer.start();
                startStepCalcTimer();
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public void addBillCode(String code) {
        Logger.info("addBillCode == " + code);
        bill.add(new BillRow(code));
    }

    public void addBillText(String text) {
        bill.setText(text);
    }

    public void addBillValue(String value) {
        bill.setValue(value);
    }

    public void addBillSum(String sum) {
        bill.setSum(sum);
    }

    private Zone getZoneByCoords(Double lat, Double lon) {

        if (zones != null) {
            return zones.getByCoords(lat, lon);
        }
        return null;
    }

    /**
     * Returns the first city whose polygon contains the point, so the order of cities decides
     * overlaps. Returns null if cities are not loaded or no polygon matches.
     */
    private TaximeterCity getCityByCoords(double lat, double lon) {

        if (cities == null)
            return null;

        for (TaximeterCity zoneCity : cities) {

            if (Utils.isPointInPolygon(new ArrayList<>(TaximeterMappingKt.getPoints(zoneCity.getPoints())), lat, lon))
                return zoneCity;
        }
        return null;
    }

    public void newButton(String nameButton) {
        TariffButton button = new TariffButton(nameButton);
        tariffButtons.add(button);
    }

    /**
     * Returns the given index whether or not the click was accepted. The ButtonClick script runs
     * only for a clickable button.
     */
    public int onClickTariffButton(int i) {
        if (tariffButtons.isCanOnClick(i)) {
            tariffButtons.setIndexLastSelectButton(i);
            getScriptManager().runVM("ButtonClick");
        }
        return i;
    }

    public void orderRecalcSumParts() {
        this.orderRecalcSumParts(getTotalSum());
    }

    /**
     * The branches are exclusive and checked in order. The QR branch wins over the others, and a
     * bank card resets the pay type only when the pay system itself changed.
     */
    public void orderChangeDriverPayType(boolean isPaySystemTypeChanged, boolean isCashSumChanged){
        if(isUseSystemLog()) {
            if (isPaySystemTypeChanged || isCashSumChanged) {
                addLog("orderChangeDriverPayType orderData.paymentPaySystem == " + orderData.paymentPaySystem, false);
            }
        }
        if(usePaymentQRCode && orderData.paymentPaySystem.isQrCode() && !isPayTypeDefinedTPOrder && state.isTerminated()){
            if(isPaySystemTypeChanged){
                execTimerBlockCashBtnIfNeed();
            }
            driverPayType = BillDriverPayType.QRType;
        } else if(!isPayTypeDefinedTPOrder && orderData.waitPayType && isCashSumChanged){
            execTimerBlockFinishBtnIfNeed(false);
        }
        else if(isPaySystemTypeChanged && orderData.paymentPaySystem.isBankCard()){
            driverPayType = BillDriverPayType.DefaultType;
        }
    }

    @Override
    public void orderRecalcSumParts(float resultSum) {
        // Части объединенного заказа, отличные от основной, здесь не пересчитываются
        if (combineOrderPartId > 0 && combineOrderPartId != entityOrderPartId)
            return;

        if (orderData == null) {
            return;
        }

        OrderListItem order = Orders.getCurrentOrder();

        // Sums are copied from the current order only for a non-combined order that is inside or
        // at place, or for a terminated border order with the same id, and never in print mode. A
        // combined part uses orderPartSums instead. Otherwise the old orderData values are kept.
        if (order != null
                && (getOrderState().isInsideOrAtPlace() || (isBorder() && state.isTerminated() && getOrderId() == order.id))
                && !showingPrintMode && combineOrderPartId <= 0) {
            // Для не объединенного заказа.
            orderData.canUseBonus = order.canUseBonus;
            orderData.cashSum = order.cashSum;
            orderData.cashlessSum = order.cashlessSum;
            orderData.cashless = order.cashless;
            orderData.bonusSum = order.bonusSum;

            orderData.clientUseBonus = order.clientUseBonus;
            orderData.clientBonusBalance = order.clientBonusBalance;
            orderData.clientBalance = order.clientBalance;
            orderData.clientMinBalance = order.clientMinBalance;
            orderData.clientUseMinBalance = order.clientUseMinBalance;

            orderData.useMaxBonusSum = order.useMaxBonusSum;
            orderData.maxBonusSum = order.maxBonusSum;
            orderData.useBonusSumRounding = order.useBonusSumRounding;
            orderData.useMaxBonusPercent = order.useMaxBonusPercent;
            orderData.maxBonusPercent = order.maxBonusPercent;
            orderData.bonusSumRounding = order.bonusSumRounding;

            orderData.marketChannel = order.marketChannel;
            orderData.marketBonusSum = order.marketBonusSum;
            orderData.yandexCreditCardPayment = order.yandexCreditCardPayment;
            orderBankCardSum = order.bankCardSum;

            Logger.info("orderRecalcSumParts updateOrderData " + order.useMaxBonusSum + ", " + order.id + ", cashsum == " + order.cashSum + ", order.canUseBonus == " + order.canUseBonus + ", order.clientUseBonus = " + order.clientUseBonus);

        } else if (combineOrderPartId > 0 && orderPartSums.isNotEmpty()) {

            orderData.canUseBonus = orderPartSums.getCanUseBonus();
            orderData.cashSum = orderPartSums.getCashSum();
            orderData.cashlessSum = orderPartSums.getCashlessSum();
            orderData.cashless = orderPartSums.getCashless();
            orderData.bonusSum = orderPartSums.getBonusSum();

            orderData.clientUseBonus = orderPartSums.getClientUseMaxBonus();
            orderData.clientBonusBalance = orderPartSums.getClientBonusBalance();
            orderData.clientBalance = orderPartSums.getClientBalance();
            orderData.clientMinBalance = orderPartSums.getClientMinBalance();
            orderData.clientUseMinBalance = orderPartSums.getClientUseMinBalance();

            orderData.useMaxBonusSum = orderPartSums.getUseMaxBonusSum();
            orderData.maxBonusSum = orderPartSums.getMaxBonusSum();
            orderData.useBonusSumRounding = orderPartSums.getUseBonusSumRounding();
            orderData.useMaxBonusPercent = orderPartSums.getUseMaxBonusPercent();
            orderData.maxBonusPercent = orderPartSums.getMaxBonusPercent();
            orderData.bonusSumRounding = orderPartSums.getBonusSumRounding();
            orderBankCardSum = orderPartSums.getBankCardSum();
        }
        orderData.combineOrderPartId = combineOrderPartId;

        // A Yandex card payment takes the whole sum, so the cash, cashless and bonus parts are
        // zeroed.
        if(orderData.yandexCreditCardPayment)
        {
            yandexBankCardSum = resultSum;
            orderData.cashlessSum = 0;
            orderData.bonusSum = 0;
            orderData.cashSum = 0;
        }
        else
        {
            float orderPrice = resultSum;
            boolean clientUseBonus = orderData.clientUseBonus;
            boolean canUseBonus = orderData.isCanUseBonus();
            float clientBonusBalance;

            // A market bonus overrides the client's balance and ignores the max sum and max
            // percent limits.
            if (orderData.isMarketOrder() && orderData.marketBonusSum > 0) {
                clientBonusBalance = orderData.marketBonusSum;
                clientUseBonus = true;
            } else {
                clientBonusBalance = orderData.clientBonusBalance;
                // Both limits apply, and the smaller wins. With a balance of 500, a max sum of
                // 300, 20 percent and a price of 1000, the usable bonus is min(500, 300) = 300,
                // then min(300, 200) = 200. The percent is taken of the price before card sums are
                // deducted.
                if (orderData.useMaxBonusSum)
                    clientBonusBalance = Math.min(clientBonusBalance, orderData.maxBonusSum);
                if (orderData.useMaxBonusPercent)
                    clientBonusBalance = Math.min(clientBonusBalance, (orderData.maxBonusPercent * orderPrice) / 100);
            }

            // Card sums are deducted first, then the result is rounded to cents. For example,
            // 250.456 − 50 − 0 gives 200.46.
            orderPrice = (float) (Math.rint((orderPrice - bankCardSum - orderBankCardSum) * 100) / 100);

            // Часть суммы, оплаченная бонусами или безналом
            float paidSum;

            // In this branch the cashless part is capped at the price and deducted first, and
            // bonuses cover only the rest. paidSum then holds only the bonus part.
            if(clientUseBonus && !orderData.cashless && canUseBonus){

                if (orderData.cashlessSum > orderPrice)
                    orderData.cashlessSum = orderPrice;

                orderPrice -= orderData.cashlessSum;
                orderData.bonusSum = Math.min(clientBonusBalance, orderPrice);

                if (orderData.bonusSum < 0)
                    orderData.bonusSum = 0;

                if ((orderData.bonusSum > 0) && orderData.useBonusSumRounding && (orderData.bonusSumRounding > 0)) {
                    // Rounds down to a whole multiple of the step, so the bonus never grows. For
                    // example, 237 with a step of 50 gives (int) 4.74 × 50 = 200.
                    orderData.bonusSum = (int) (orderData.bonusSum / orderData.bonusSumRounding) * orderData.bonusSumRounding;
                }

                paidSum = orderData.bonusSum;

            } else {

                if(canUseBonus) {
                    float bonusSum;

                    if (clientUseBonus) {

                        orderData.bonusSum = Math.min(clientBonusBalance, orderPrice);

                        if (orderData.bonusSum < 0)
                            orderData.bonusSum = 0;


                        if ((orderData.bonusSum > 0) && orderData.useBonusSumRounding && (orderData.bonusSumRounding > 0)) {
                            orderData.bonusSum = (int) (orderData.bonusSum / orderData.bonusSumRounding) * orderData.bonusSumRounding;
                        }

                        bonusSum = orderData.bonusSum;

                    } else {

                        // If the client did not choose bonuses, the previous bonusSum is kept,
                        // capped by the balance and the price. It becomes 0 when the balance is 0
                        // or less.
                        orderData.bonusSum = clientBonusBalance > 0 ? Math.min(clientBonusBalance, orderData.bonusSum) : 0;

                        if (orderData.bonusSum > orderPrice)
                            orderData.bonusSum = Math.max(orderPrice, 0);

                        if ((orderData.bonusSum > 0) && orderData.useBonusSumRounding && (orderData.bonusSumRounding > 0)) {
                            orderData.bonusSum = (int) (orderData.bonusSum / orderData.bonusSumRounding) * orderData.bonusSumRounding;
                        }

                        bonusSum = orderData.bonusSum;

                    }

                    orderPrice -= bonusSum;
                } else {
                    orderData.bonusSum = 0;
                }

                if (orderData.cashless) {

                    if(orderData.clientUseMinBalance) {
                        // Only the balance above the minimum can be spent. With a balance of 300,
                        // a minimum of 100 and a price of 500, the cashless part is 200 and the
                        // remaining 300 is left for cash.
                        orderData.cashlessSum = Math.min(Math.max(orderData.clientBalance - orderData.clientMinBalance, 0), orderPrice);
                    } else {
                        orderData.cashlessSum = orderPrice;
                    }

                    paidSum = orderData.cashlessSum;
                } else {

                    // For a non-cashless order the preset cashless part is kept, but it is capped
                    // at the price and never goes below 0.
                    if (orderData.cashlessSum > orderPrice)
                        orderData.cashlessSum = Math.max(orderPrice, 0);

                    paidSum = orderData.cashlessSum;

                }
            }

            orderPrice -= paidSum;

            // With fast auto payment the whole remainder goes to the card, so the cash part is 0.
            if(fastAutoPaymentEnabled){
                fastAutoPaymentBankCardSum = orderPrice;
                orderPrice = 0;
            }
            else{
                fastAutoPaymentBankCardSum = 0;
            }


            orderData.cashSum = orderPrice;
        }
        // Fires on every recalculation where the cash part is 0 and the order has a card sum,
        // including the Yandex branch.
        if (orderData.cashSum == 0 && orderBankCardSum > 0) {
            if (isUseSystemLog())
                addLog("successPaymentSubject == true", false);
            successPaymentSubject.onNext(true);
        }
    }

    /**
     * Recalculates only while the operator sum is forced.
     */
    private void recalcSumWithUseBlockCalc() {
        if (blockCalcAndUseOperSum) {
            orderRecalcSumParts();
        }
    }

    @Override
    public void recalcMainTaximeterAfterCancelledCombineOrder(TaximeterOrderState orderState)
    {
        Logger.info("recalcMainTaximeterAfterCancelledCombineOrder orderState == " + orderState);
        Core.writeLogException("recalcMainTaximeterAfterCancelledCombineOrder orderState == " + orderState + ", orderId = " + getOrderIdOrPartId(), true);

        if (orderState.isInside())
        {
            Logger.info("recalcMainTaximeterAfterCancelledCombineOrder privateAccessToTaximeter orderState = " + orderState);
            ownUseOnlyOperSum = true;
            return;
        }

        setState(TaximeterState.None);
        Core.writeLogException("recalcMainTaximeterAfterCancelledCombineOrder setState None", false);

        off();
    }

    private OrderBox getOrderBox(boolean success) {
        OrderBox box = new OrderBox();

        float resultSum;

        if (orderData.handSum) {
            resultSum = getCurHandSum();
        } else {
            resultSum = getSum();
        }

        // The operator sum replaces both the hand sum and the calculated sum.
        if (blockCalcAndUseOperSum) {
            resultSum = orderData.operSum;
        }

        float totalSum = getTotalSum();

        // Border orders are checked first, so they never get the −1 sum that marks "operator sum
        // only".
        if (isBorder()) {
            box.setBorderTariffType(getBorderTariffType());
        } else if (useOnlyOperSum()) {
            resultSum = -1;
        }

        Logger.info("getOrderBox resultSum = " + resultSum + ", " + orderData.cashlessSum + ", " + orderData.cashless);

        box.setOrderId(getOrderIdOrPartId());
        box.setCashSum(orderData.cashSum);
        box.setCashlessSum(orderData.cashlessSum);
        box.setBonusSum(orderData.bonusSum);
        box.setBankCardSum(getBankCardSum());
        box.setBorderAspect(isBorder());
        box.setSum(resultSum);
        box.setTotalSum(totalSum);
        box.setCostForDriver(orderData.costForDriver);
        box.setOrderBillExtra(bill.getBillExtra());
        box.setOrderTripDistance(getTripDistance());
        box.setOrderTripTime(getFullTripTimeSec());
        box.setStartTime(orderData.startTime);
        box.setFinishTime(Core.getServerCurrentTimeMillis());

        // The main taximeter of a combined order with a separate account sends tariff id 0.
        if(orderData.isCombinedOrders && isMainCombinedTaximeterWithSeparateAccount()) {
            Logger.info("setTariffId 0");
            box.setTariffId(0);
        }
        else {
            box.setTariffId(orderData.tariffID);
        }

        box.setCashlessPayment(getPaymentInfo());

        TaximeterRoutePoint taximeterRoutePoint = orderData.factSourceAddress;
        if (taximeterRoutePoint != null) {
            box.setSource(new RoutePoint(taximeterRoutePoint.getLat(), taximeterRoutePoint.getLon(), taximeterRoutePoint.getName(), taximeterRoutePoint.getTime()));
        } else {
            box.setSource(null);
        }

        TaximeterRoutePoints factStops = orderData.factStops;
        RoutePoints routePoints = new RoutePoints();
        // A null stop list is sent as null, and an empty one as an empty list.
        if (factStops != null) {

            for (TaximeterRoutePoint factStop : factStops ) {
                routePoints.add(new RoutePoint(factStop.getLat(), factStop.getLon(), factStop.getName(), factStop.getTime()));
            }

            box.setStops(routePoints);
        } else {
            box.setStops(null);
        }

        box.setStopDurations(orderData.factStopDurations);

        TaximeterRoutePoint taximeterDestinationRoutePoint = orderData.factDestAddress;
        if (taximeterDestinationRoutePoint != null) {
            RoutePoint destinationRoutePoint = new RoutePoint(taximeterDestinationRoutePoint.getLat(), taximeterDestinationRoutePoint.getLon(), taximeterDestinationRoutePoint.getName(), taximeterDestinationRoutePoint.getTime());
            box.setDestination(destinationRoutePoint);
        } else {
            box.setDestination(null);
        }

        box.setOrderSuccess(success);

        box.setUseOnlyOperSum(useOnlyOperSum());

        box.setTaximeterLog(loadLog());

        box.setBorderGuid(orderData.borderGUID);

        box.setWaitTime(waitTimeSec);

        box.setAtPlaceTime(atPlaceTime);

        box.setClientInsideTime(clientInsideTime);

        return box;
    }

    @Override
    public void terminateOrder(boolean success) {

        // An order that is not running and has no border GUID is not terminated again. borderGUID
        // must not be null here.
        if (getOrderState().isNone() && orderData.borderGUID.isEmpty()) {
            return;
        }

        // Coordinates of (0, 0) are treated as having no position, so no destination is set.
        if (orderData.handSum && (getLat() != 0 || getLon() != 0)) {
            orderData.factDestAddress = new TaximeterRoutePoint(getLat(), getLon(), Core.getServerCurrentTimeMillis());
            findDestAddressByGeoPoint();
        }

        if(isUseSystemLog())
            addLog("TaximeterData.terminateOrder(): Finish", false);

        if (success) {

            Logger.info("terminateOrder " + orderData.id + ", " + getFiscalStatus() + " " + !orderData.handSum + ", " + combineOrderPartId + ", " + terminalAmount + waitingFiscalDataIsOver() + ", " + needWaitingForFiscalInfo());

            Logger.info("showWaitingForFiscDialog taximeter terminate");

            if (updateFiscalInfoListener != null)
                updateFiscalInfoListener.updateBill();

            // Print mode starts only when print acts are on and either manual printing is off or
            // the driver ticked it. It stops auto close and marks its timer as over.
            if (ServerSettings.usePrintAct() && (!ServerSettings.usePrintCheckManually() || printCheckManuallyChecked)) {

                if (timerAutoClose.isLaunched())
                    timerAutoClose.stop();// стоп автозакрытия

                Logger.info("showingPrintMode == true " + combineOrderPartId);
                showingPrintMode = true;
                autoCloseTimerIsOver = true;
                updateAllBillFragment();
            }

            if (needWaitingForFiscalInfo()) {

                // If the fiscal operation is already completed but its info has not arrived, only
                // the info is requested. Otherwise a new fiscal operation is created.
                if (getFiscalStatus().isCompleted() && !fiscalInfoReceived) {

                    Network.getInstance().sendGetFiscalOperationInfo(getOrderIdOrPartId());

                } else {

                    waitingForFiscOperation = true;
                    isFiscalOperationCreationStarted = true;
                    Network.getInstance().sendCreateFiscalOperation(getOrderBox(true), terminalAmount, cashboxClientCash);

                }

                fiscalInfoTimerCounter = 0;

                // Polling starts only after a creation was started here or earlier, and only while
                // the status is neither completed nor an error.
                if (!getFiscalStatus().isCompleted() && isFiscalOperationCreationStarted && !getFiscalStatus().isError()) {

                    timerGetFiscalInfo.startNow();
                }

            }

        }

        // The order closes at once when print acts are off, when the order failed, when the driver
        // cancelled printing, or when both the auto close and fiscal waits are over and polling
        // has stopped.
        if (!ServerSettings.usePrintAct() || !success || cancelPrintCheckByDriver() || (autoCloseTimerIsOver && waitingFiscalDataIsOver() && !timerGetFiscalInfo.isLaunched())) {
            closeOrder(success);
            // needClose is true only while updateAllBillFragment runs, so only that update sees
            // the order as closing.
            needClose = true;
            Logger.debug("terminateOrder needClose == true");

            updateAllBillFragment();

            needClose = false;
        }

    }

    @Override
    public void closeOrderWithDelay(boolean isSuccess) {
        // Runs closeOrder on the main looper 2000 ms later. The isSuccess value is captured when
        // this is called.
        new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                closeOrder(isSuccess);
            }
        }.sendEmptyMessageDelayed(0, 2000);
    }

    @Override
    public void closeOrder(boolean isSuccess) {
        // blockingFirst blocks the calling thread until the DAO emits once. Every Throwable is
        // swallowed, so the fiscal reset, bill update and sendOrder below still run when the
        // lookup fails or finds no row.
        try {
            if (combineOrderPartId > 0) {
                currentCombineOrderPartDao.observeOrderPart(combineOrderPartId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .doOnNext(currentCombineOrderPartEntityOptional -> currentCombineOrderPartEntityOptional
                                .ifPresent(this::finishCombineOrderPart))
                        .blockingFirst();
            } else {
                Logger.info("TAXIMETERDATA closeOrder " + combineOrderPartId);
                currentOrderDao.observeCurrentOrder(userSource.getUser().getId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .doOnNext(currentOrderEntityOptional -> currentOrderEntityOptional
                                .ifPresent(this::finishCurrentOrder))
                        .blockingFirst();
            }
        } catch (Throwable ignored) {
        }

        // The fiscal wait is cleared and its timer stopped before sendOrder switches the state to
        // Finish.
        setWaitingForFiscOperation(false);
        stopTimerGetFiscalInfo();
        updateAllBillFragment();
        sendOrder(isSuccess, isBorder());
    }

    void finishCombineOrderPart(CurrentCombineOrderPartEntity entity) {
        currentCombineOrderPartDao.updateOrderPartState(combineOrderPartId, DBOrderStatus.FINISHED);
        deleteFiles(false, combineOrderPartId);
        Logger.info("deleteTaximeter finish order closeOrder" + entity.getRemoteId() + ", " + combineOrderPartId);
    }

    void finishCurrentOrder(CurrentOrderEntity entity) {
        int orderId = entity.getRemoteId();
        Logger.info("finish order closeOrder orderId = " + orderId + ", " + combineOrderPartId);
        currentOrderWayPointRepository.deletePointsByOrderId(orderData.id);

        currentOrderDao.updateCurrentOrderState(userSource.getUser().getId(),
                entity.getRemoteId(),
                DBOrderStatus.FINISHED,
                LocalDateTime.now());
        Logger.info("disposeOnDestroy clearCombinedOrders parts, orderId ==  " + orderId + ", idS == " + taximeterFileSource.getCombineOrderIds().size());

    }


    /**
     * Posted 500 ms later on the main looper, so it runs after the 0 ms message from sendOrder.
     * The terminate requests therefore go out before the parts are torn down. It does nothing
     * unless this is the main taximeter of a combined order with separate accounts.
     */
    private void clearOrderPartsAfterSendOrder(final boolean isMainOfCombinedOrder, List<Integer> combineOrderIds) {
        new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                if (isMainOfCombinedOrder) {
                    Logger.debug("disposeOnDestroy taximeterFileSource parts, size ==  " + combineOrderIds);
                    for (int i = 0; i < combineOrderIds.size(); i++) {
                        TaximeterDataSource taximeterData = Core.getTMService().taximeterMap.get(combineOrderIds.get(i));
                        if (taximeterData != null) {
                            taximeterData.off();
                            taximeterData.onDestroy();
                            Core.getTMService().taximeterMap.remove(combineOrderIds.get(i));
                        }
                        // The take(1) subscription is made before onNext, so it receives the id
                        // emitted just below. This runs once per part id, and each run passes the
                        // same orderData.id to deleteAll on the io scheduler.
                        disposeOnDestroy(finishOrderPartsSubject.take(1)
                                .observeOn(Schedulers.io())
                                .subscribe(currentCombineOrderPartDao::deleteAll,
                                        LogUtils.INSTANCE::error
                                ));
                        finishOrderPartsSubject.onNext(orderData.id);
                    }

                    // Clears the whole map, including entries whose ids were not in
                    // combineOrderIds, and then turns this taximeter off.
                    Core.getTMService().taximeterMap.clear();
                    off();
                }
            }
        }.sendEmptyMessageDelayed(0, 500);
    }

    @Override
    public void playFinishSound() {

        // A positive value is a sound rule id, which is run as a script. Otherwise the finish sum
        // is spoken.
        if (finishTaximeterSoundPlayRule > 0) {
            initSoundPlayRule(finishTaximeterSoundPlayRule);
        } else {
            mediaWrapper.stop();
            mediaWrapper.playPrice(getFinishSumForPlay(), true);
        }

        // Emitted on both paths. On the rule path the script runs asynchronously, so this can come
        // before any sound plays.
        playFinishSoundSubject.onNext(Optional.of(false));
    }

    /**
     * The Finish state and bill update happen synchronously. The network sends are posted with 0
     * ms delay, so they run after the current main-thread message. The part ids are read before
     * posting.
     */
    public void sendOrder(final boolean isSuccess, final boolean isBorder) {
        Logger.info("sendOrder isMainOfCombinedOrder clientId =  " + orderData.clientId + ", " + isSuccess + (useSeparateAccount) + " , " + getOrderIdOrPartId());
        setState(TaximeterState.Finish);
        updateBillFragment();
        boolean isMainOfCombinedOrder = isMainCombinedTaximeterWithSeparateAccount();

        final List<Integer> combineOrderIds = taximeterFileSource.getCombineOrderIds();
        Logger.info("isMainOfCombinedOrder " + isMainOfCombinedOrder + " combineOrderIds.size() == " + combineOrderIds.size() + ", tariffId = " + orderData.tariffID);

        new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                OrderBox orderBox = getOrderBox(isSuccess);
                Logger.debug("sendOrder handleMessage  , " + orderBox.getOrderId() + ", isLast == " + isLastPart + ", getSource == " + orderBox.getSource() + ", tariffIf = " + orderBox.getTariffId());
                if (isBorder) {
                    // A border order is terminated if it has a positive id or a non-empty border
                    // GUID. A regular order needs a positive id.
                    if (orderBox.getOrderId() > 0 || !orderBox.getBorderGuid().isEmpty()) {
                        Network.getInstance().sendTerminateBorder(orderBox);
                    }
                } else {
                    if (orderBox.getOrderId() > 0) {
                        // The actual wait time is sent before the terminate request.
                        Network.getInstance().sendActualWaitTime(orderBox.getOrderId(), orderBox.getWaitTimeMinutes(), true);
                        Network.getInstance().sendTerminateOrder(orderBox);
                    }
                }
                orderData.finishTime = Core.getServerCurrentTimeMillis();
                Orders.setLastOrder(orderData);
                Orders.clearLogo();
                off();
            }
        }.sendEmptyMessageDelayed(0, 0);
        clearOrderPartsAfterSendOrder(isMainOfCombinedOrder, combineOrderIds);
    }

    /**
     * True when address lookup by coordinates is enabled (the border setting for border orders)
     * and the destination is empty. Also true for non-border orders with that setting when the
     * source is empty.
     */
    private boolean isNeedWaitForDest(final boolean isBorder) {
        return (((!isBorder && ServerSettings.isIdentifyAddressOnCoords()) || (isBorder && ServerSettings.isIdentifyAddressOnCoordsForBorder())) && Utils.isEmpty(orderData.destAddress))
                || (!isBorder && ServerSettings.isIdentifyAddressOnCoords() && Utils.isEmpty(orderData.sourceAddress));
    }

    public void playSoundById(int id) {
        // Sound files are named after the id in the app files dir, for example id 7 gives
        // filesDir/7.s.
        final String soundsPath = context.getFilesDir().getPath() + "/";
        String mobUserSoundFile = soundsPath + id + ".s";
        final Uri fromFile = Uri.fromFile(new File(mobUserSoundFile));
        mediaWrapper.playUri(fromFile, true);
    }

    /**
     * Reads the rule on io and runs its "Execute" entry on the main thread. A null rule makes
     * Maybe.fromCallable complete empty, so nothing plays. Script exceptions are logged here and
     * do not reach the error consumer.
     */
    private void initSoundPlayRule(int soundRuleId) {
        AppDatabase db = AppDatabase.Companion.getInstance(TMDriverApplication.getInstance());
        disposeOnDestroy(Maybe.fromCallable(() -> db.getSoundRuleDao().getSoundRule(soundRuleId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        soundRuleEntity -> {
                            try {
                                ScriptManager scriptManager = new ScriptManager();
                                Logger.info("onWriteI " + soundRuleEntity.getName());
                                scriptManager.loadScript(soundRuleEntity.getData(), ServerSettings.getScriptCharsetName());

                                scriptManager.setExtReadWriter(new TariffExtReadWriter(this, mediaWrapper));
                                scriptManager.runVM("Execute");
                            } catch (Exception e) {
                                Logger.error(e);
                            }
                        },
                        LogUtils.INSTANCE::error
                )
        );
    }

    private void findSourceAddressByGeoPoint() {
        // The actual pickup point takes the current coordinates and the server time.
        orderData.factSourceAddress = new TaximeterRoutePoint(getLat(), getLon(), Core.getServerCurrentTimeMillis());
        Logger.debug("findSourceAddressByGeoPoint " + orderData.factSourceAddress + ", orderPartId " + combineOrderPartId);

        if (defineFactAddresses() || defineFactAddressesForBorder()) {
            RouteManager.getInstance().findNearestAddress(context, orderData.factSourceAddress, address -> {
                // The lookup is asynchronous. The order may have ended or left the inside/border
                // state by the time it answers, so those are checked again.
                if (isExistOrder()
                        && getOrderState().isInsideOrBorder()
                        && address != null) {

                    // A planned source address is kept; the found one only fills an empty field.
                    if (Utils.isEmpty(orderData.sourceAddress)) {
                        orderData.sourceAddress = address;
                    }

                    if (orderData.factSourceAddress != null) {
                        orderData.factSourceAddress.setName(address);
                    }

                }
            });
        }


    }

    private void findStopsAddressByGeoPoint(final int orderId, final TaximeterRoutePoint stopPoint) {
        RouteManager.getInstance().findNearestAddress(context, stopPoint, new RouteManager.IAddressListener() {
            @Override
            public void onResult(String address) {
                // The orderId captured at request time is checked, so a late answer for an earlier
                // order is ignored.
                if (orderData.factStops != null
                        && isExistOrder(orderId)
                        && getOrderState().isInsideOrBorder()
                        && address != null) {
                    stopPoint.setName(address);
                }
            }
        });

    }

    private void findDestAddressByGeoPoint() {
        RouteManager.getInstance().findNearestAddress(context, orderData.factDestAddress, new RouteManager.IAddressListener() {
            @Override
            public void onResult(String address) {
                if (isExistOrder()
                        && getOrderState().isInsideOrBorder()
                        && address != null) {

                    // A planned destination is kept; the found address only fills an empty field.
                    if (Utils.isEmpty(orderData.destAddress)) {
                        orderData.destAddress = address;
                    }

                    orderData.factDestAddress.setName(address);
                }
            }
        });
    }

    @Override
    public void startBorder(boolean pHourly, boolean pCountry, String borderGuid) {
        // The state is set before the reset and init. The GUID is stored after init because
        // sendStartBorderOrder reads orderData.borderGUID.
        setOrderState(TaximeterOrderState.Border);
        resetAsBorder(pHourly, pCountry);
        init();
        orderData.borderGUID = borderGuid;
        Network.getInstance().sendBorderGuid(borderGuid);
        Network.getInstance().sendStartBorderOrder(getBorderTariffType(), orderData.tariffID, orderData.startTime, orderData.borderGUID);
    }

    public void sendCurrentData() {
        if (isNeedSendCurrentData()) {
            Logger.info("sendCurrentData " + getOrderId());
            // Sends at most once per 60000 ms of script time, and the first call sends because
            // sendCurrentTime starts at 0. The time is stored before sending, so a failed send
            // also waits a full minute.
            if (Core.getServerCurrentTimeForScript() - sendCurrentTime > SEND_DATA_PERIOD) {
                try {

                    sendCurrentTime = Core.getServerCurrentTimeForScript();

                    if (Network.getInstance() != null) {

                        if (isUseSystemLog()) {
                            addLog("sendCurrentData orderId == " + getOrderId() + ", state = " + state, false);
                        }

                        Network.getInstance().sendCurrentData(getOrderId(), currentSum, tripDistance);
                        lastSendCurrentSum = currentSum;
                        // The stored distance includes tripDistanceBeforeTaximeter, but the sent
                        // value is tripDistance alone.
                        lastSendCurrentDistance = tripDistance + tripDistanceBeforeTaximeter;
                    }

                } catch (Exception e) {
                    Logger.error(e);
                }
            }
        }
    }

    @Override
    public boolean isBorder() {
        return getOrderState().isBorder();
    }

    @Override
    public String createBorderGuid() {
        orderData.borderGUID = UUID.randomUUID().toString();
        return orderData.borderGUID;
    }

    @Override
    public boolean needWaitingForFiscalInfo() {
        // With bank card fiscalization and no card sum there is nothing to fiscalize, so no wait
        // is needed.
        if (ServerSettings.useBankCardFiscal() && getBankCardSum() <= 0) {
            return false;
        }
        if (cancelPrintCheckByDriver()) {
            return false;
        }
        if (getFiscalStatus().isCompleted()) {
            return false;
        }
        if (waitingFiscalDataIsOver()) {
            return false;
        }
        // Border orders wait even when useFiscalization is off.
        return (orderData.useFiscalization || isBorder())
                && ServerSettings.needGetFiscalInfoFromTM()
                && !fiscalInfoReceived
                && getBankCardAndCashSum() > 0;
    }

    @Override
    public boolean needPrintCheck() {
        return ServerSettings.usePrintAct()
                && !cancelPrintCheckByDriver();
    }

    private boolean cancelPrintCheckByDriver() {
        return ServerSettings.usePrintCheckManually()
                && !printCheckManuallyChecked;
    }

    @Override
    public boolean isVisibleTariffButton() {
        return tariffButtons!= null
                && tariffButtons.getVisible()
                && !blockCalcAndUseOperSum;
    }

    /**
     * Returns false without a request if the pickup point is missing or has empty coords, or if
     * any stop has empty coords. It also returns false if the current point is empty, unless
     * calcCurrentPointToDest is set. True means a request was issued; the result arrives in the
     * callbacks.
     */
    public boolean calcRouteInTM(boolean calcCurrentPointToDest) {
        TaximeterRoutePoints routePoints = new TaximeterRoutePoints();
        TaximeterRoutePoint curPoint = new TaximeterRoutePoint(getLat(), getLon(), "");
        boolean isValidSourceAddress = orderData.factSourceAddress != null && !orderData.factSourceAddress.isEmptyCoords();
        boolean isValidStops = (orderData.factStops == null || !orderData.factStops.isExistEmptyCoords());
        boolean isValidCurPoint = calcCurrentPointToDest || !(curPoint.isEmptyCoords()) ;
        Logger.info("isValidSourceAddress " + isValidSourceAddress);
        Logger.info("isValidStops " + isValidStops);
        Logger.info("isValidCurPoint " + isValidCurPoint);

        if (isValidSourceAddress && isValidStops && isValidCurPoint) {
            routePoints.add(orderData.factSourceAddress);
            if (orderData.factStops != null) {
                routePoints.addAll(orderData.factStops);
            }
            if (!calcCurrentPointToDest) {
                routePoints.add(curPoint);
            }

            // The route runs pickup, then stops, then the current point, which is omitted when
            // calcCurrentPointToDest is set.
            routeFromTM.reqId = RouteManager.getInstance().calcOrderRouteFromTariff(routePoints, new RouteManager.IRouteReceiver() {
                @Override
                public void success(RoutePoints routePoints) {
                    updateRouteFromTM(routePoints);
                }

                @Override
                public void failed() {
                    // On failure the send time is set but the receive time is not, and the
                    // distances are zeroed.
                    long sendTime = Core.getServerCurrentTimeForScript();
                    setRouteSendTime(sendTime);
                    routeFromTM.success = false;
                    routeFromTM.totalDist = 0;
                    routeFromTM.cityDist = 0;
                    routeFromTM.countryDist = 0;
                    if (isLastRouteWaiting) {
                        // This flag is static, so it is shared by every instance, including parts
                        // of a combined order. It is set on failure too, so a waiting last route
                        // ends either way.
                        isLastRouteCalculated = true;
                    }
                }
            });
        } else {
            return false;
        }
        return true;
    }

    private void updateRouteFromTM(RoutePoints routePoints) {
        long receiveTime = Core.getServerCurrentTimeForScript();
        // Send and receive times get the same value on success.
        setRouteSendTime(receiveTime);
        setRouteReceiveTime(receiveTime);
        routeFromTM.success = true;
        routeFromTM.totalDist = routePoints.totalDist;
        routeFromTM.cityDist = routePoints.cityDist;
        routeFromTM.countryDist = routePoints.countryDist;

        if (isLastRouteWaiting) {
            isLastRouteCalculated = true;
        }
        Logger.debug("updateRouteFromTM : OK");
    }

    public boolean isFiscal() {
        return getBankCardAndCashSum() > 0
                && PrinterManager.isFiscal()
                && isPrintFiscalCheckId != getOrderId()
                && ServerSettings.hasOwnFiscalBox();
    }

    @Override
    public void setFiscalStatus(int fiscStatus) {
        Logger.info("setFiscalStatus " + fiscStatus + ", combineOrderPartId = " + combineOrderPartId);
        Core.writeLogException("setFiscalStatus fiscStatus == " + fiscStatus, true);
        orderData.fiscalStatus = FiscalOperationStatusEnum.Companion.value(fiscStatus);
    }

    private float getBankCardAndCashSum() {
        return getBankCardSum() + orderData.cashSum;
    }


    @Override
    public String lastBorderGUID() {
        return this.lastBorderGUID;
    }

    @Override
    public void setLastBorderGUID(String lastBorderGUID) {
        this.lastBorderGUID = lastBorderGUID;
    }

    @Override
    public void setFiscalOperationInfo(final TaximeterFiscalInfo fiscOp) {
        // Created lazily. It is saved to "fiscal_oper.dat" after every update, and
        // fiscalInfoReceived is set.
        if (fiscalOperationInfo == null) {
            fiscalOperationInfo = new FiscalOperation();
        }
        fiscalOperationInfo.setFiscalOperationInfo(getOrderIdOrPartId(), TaximeterMappingKt.toFiscalInfo(fiscOp));
        Utils.saveFileBySerializable("fiscal_oper.dat", fiscalOperationInfo);
        fiscalInfoReceived = true;

    }

    public FiscalOperation getFiscalOperationInfo() {
        // Returns a fresh cleared instance that is not stored, so changes made to it are lost.
        if (fiscalOperationInfo == null) {
            FiscalOperation fiscalOperation = new FiscalOperation();
            fiscalOperation.clearFiscalInfo();
            return fiscalOperation;
        } else {
            Logger.info("getFiscalOperationInfo printCheckData = " + fiscalOperationInfo.printCheckData);
            return fiscalOperationInfo;
        }
    }


    public boolean isFiscalOperationSuccessful() {
        return getFiscalOperationInfo().fiscSuccess;
    }

    @Override
    public boolean waitingFiscalDataIsOver() {
        Logger.info("waitingFiscalDataIsOver " + orderData.fiscalStatus);
        // Waiting ends in three cases: info was received and the status is completed, the status
        // is an error, or the timer count reaches the server timeout.
        return (fiscalInfoReceived && orderData.fiscalStatus.isCompleted())
                || orderData.fiscalStatus.isError()
                || (fiscalInfoTimerCounter >= ServerSettings.waitFiscalDataTimeout());
    }

    @Override
    public Observable<BillTimerResult> observeBillTimerResult() {
        return billTimerResultSubject;
    }

    @Override
    public String getQrCode() {
        if (fiscalOperationInfo == null) {
            // Empty string when no fiscal info has been set.
            return "";
        }
        return fiscalOperationInfo.getQrCode(getBankCardAndCashSum());
    }

    @Override
    public TaximeterFiscalInfo getFiscalOperation(int orderId) {
        if (fiscalOperationInfo != null && fiscalOperationInfo.orderId == orderId) {
            return TaximeterMappingKt.toTaximeterFiscalInfo(fiscalOperationInfo);
        }
        return null;
    }

    public void stopTimerGetFiscalInfo() {
        Logger.info("stopTimerGetFiscalInfo");
        if (timerGetFiscalInfo != null) {
            timerGetFiscalInfo.stop();
        }
    }

    @Override
    public void setWaitingForFiscOperation(boolean waitingForFiscOperation) {
        this.waitingForFiscOperation = waitingForFiscOperation;
    }

    @Override
    public boolean isWaitingForFiscOperation() {
        return waitingForFiscOperation;
    }

    @Override
    public boolean getShowingPrint() {
        return showingPrintMode;
    }

    public boolean getFastAutoPaymentEnabled() {
        return fastAutoPaymentEnabled;
    }

    @Override
    public void setPrintCheckManuallyChecked(boolean isChecked) {
        printCheckManuallyChecked = isChecked;
    }

    public boolean getPrintCheckManually() {
        return printCheckManuallyChecked;
    }

    @Override
    public boolean getCalcByTaximeter() {
        // With no list repository the taximeter always calculates. The field also counts as null.
        return listRep == null || listRep.getCalcByTaximeter();
    }

    @Override
    public boolean getFieldCalcByTaximeterIsNull() {
        return listRep == null || listRep.getFieldCalcByTaximeterIsNull();
    }

    /**
     * A missing order counts as finished. orderState is read without a null check, so it must be
     * set whenever orderData is.
     */
    private boolean getFinishTaximeter() {
        return orderData == null || orderState.isNone() || isFinish();
    }

    /**
     * A null order state or taximeter state counts as "none". Both must be none for the result to
     * be true.
     */
    private boolean getStateIsNone() {
        return (orderState == null || orderState.isNone()) && (state == null || state.isNone());
    }

    /**
     * When cashSum is positive, exactly one of "bad terminal" and "call dispatcher" is visible.
     * They use opposite forms of the same three switches. When cashSum is 0, neither is visible.
     */
    private boolean getIsVisibleBadTerm() {
        return !ServerSettings.isReplaceNotPaidByCallDisp()
                && !isCanCallCreatorTaxiPhone()
                && (orderData.cashSum > 0)
                && !useReplaceNotPaidByCallDisp;
    }

    private boolean getIsVisibleDispCall() {
        return (orderData.cashSum > 0) && (ServerSettings.isReplaceNotPaidByCallDisp()
                || isCanCallCreatorTaxiPhone()
                || useReplaceNotPaidByCallDisp);
    }

    @Override
    public boolean getIsNeedTerminateBill() {
        // Если включена настройка автоматического закрытия счета
        return ServerSettings.isAutoCloseBill()
                && !needWaitPayment();
    }

    private boolean isVisibleQrButton() {
        return orderData.cashSum > 0
                && getUsePayWithQRCode()
                && !needWaitActionFromTP(false)
                && !showingPrintMode;
    }

    /**
     * Closes the taximeter and decides whether the bill can be finished now. It returns true only
     * when the bill was finished right here. A false return means the CALC_ROUTE timer finishes it
     * later, or no bill work was started.
     */
    @Override
    public boolean calcOrderAndShowBill() {
        boolean needCalcAndShowBill = false;

        if (orderData != null) {
            addLog("calcOrderAndShowBill orderId = " + getOrderIdOrPartId() + " , orderData.taxmTotalDiscPercent == "
                    + orderData.taxmTotalDiscPercent, false);
            addLog("orderData.taximeterDiscSum == " + orderData.taxmTotalDiscSum, false);
        }

        if (useCalcTMRoute) {
            terminate();
            isLastRouteWaiting = false;
            // The flag is static, so it is shared by all instances. It is cleared before a new
            // wait so a leftover true cannot end the wait on its first tick.
            isLastRouteCalculated = false;
            // The conditions short-circuit. A running wait stops calcRouteInTM from being called
            // again. If calcRouteInTM runs but there is no listener, the else branch finishes the
            // bill at once.
            if (calcRouteDisposable == null && calcRouteInTM(false) && calcRouteListener != null) {
                isLastRouteWaiting = true;
                // Ticks once per second, at most calcTMRouteFinishTimeout times. For example, with
                // a timeout of 10 the ticks are 0..9 and the countdown shows 10 down to 2. At tick
                // 9 the bill is finished whether the route arrived or not.
                calcRouteDisposable = Observable.interval(1, TimeUnit.SECONDS)
                        .take(calcTMRouteFinishTimeout)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(secondNumber -> {
                            addLog("calcRouteWaiting() " + isLastRouteCalculated, false);
                            Logger.info("calcRouteWaiting() " + isLastRouteCalculated);
                            // The same finishing steps as the immediate path, run on the main
                            // thread once the route result or the last tick arrives.
                            if (isLastRouteCalculated || secondNumber == calcTMRouteFinishTimeout - 1) {
                                isLastRouteWaiting = false;
                                isLastRouteCalculated = false;
                                if (calcRouteDisposable != null) {
                                    calcRouteDisposable.dispose();
                                }
                                setState(TaximeterState.Terminated);
                                finishTaximeterWorking();
                                calcRouteListener.onTimerFinish(TaximeterTimerType.CALC_ROUTE);
                            } else {
                                calcRouteListener.onTimerTick(
                                        TaximeterTimerType.CALC_ROUTE,
                                        Core.getString(R.string.waiting_calc_order) + (calcTMRouteFinishTimeout - secondNumber));
                            }
                        });
            } else {
                setState(TaximeterState.Terminated);
                needCalcAndShowBill = true;
            }
        } else {
            terminate();
            needCalcAndShowBill = true;
        }

        if (needCalcAndShowBill) {
            finishTaximeterWorking();
        }

        // Runs on every path. The finish waypoint is reported only for the main order (part id 0)
        // and only when a finish point was set.
        if (combineOrderPartId == 0 && pointFinishToPassId > 0) {
            Network.getInstance().sendCurrentWayPoint(orderData.id, pointFinishToPassId);
        }
        return needCalcAndShowBill;
    }

    /**
     * Marks only the main order as calculated, never a combined part. take(1) reads the current
     * row once on the io thread. No stored row means no update.
     */
    @Override
    public void setCalculatedDBOrder() {
        long userId = userSource.getUser().getId();
        Logger.info("combineOrderPartId == " + combineOrderPartId);
        if (combineOrderPartId == 0) {
            disposeOnDestroy(
                    currentOrderDao.observeCurrentOrder(userId)
                            .subscribeOn(Schedulers.io())
                            .take(1)
                            .subscribe(optional -> {
                                optional.ifPresent(currentOrderEntity ->
                                    updateCalculatedDBOrder(userId, currentOrderEntity));
                            }));
        }
    }

    private void updateCalculatedDBOrder(long userId, CurrentOrderEntity currentOrderEntity) {
        this.currentOrderDao.updateCurrentOrderState(
                userId,
                currentOrderEntity.getRemoteId(),
                DBOrderStatus.CALCULATED,
                LocalDateTime.now());
    }

    /**
     * The part version of the update above. It also reads the row once, and an absent part is
     * skipped.
     */
    @Override
    public void setCalculatedDBOrderPart(int orderPartId) {
        compositeDisposable.add(
                currentCombineOrderPartDao.observeOrderPart(orderPartId)
                        .subscribeOn(Schedulers.io())
                        .take(1)
                        .subscribe(optional -> {
                            optional.ifPresent(currentCombineOrderPartEntity ->
                                    updateCalculatedDBOrderPart(orderPartId, currentCombineOrderPartEntity));
                        })
        );
    }

    private void updateCalculatedDBOrderPart(int orderPartId, CurrentCombineOrderPartEntity currentCombineOrderPartEntity) {
        currentCombineOrderPartDao.updateOrderPartState(
                orderPartId,
                DBOrderStatus.CALCULATED);
    }

    /**
     * Builds one snapshot of the bill screen from the current fields. orderData must be non-null;
     * it is read on the first line.
     */
    @Override
    public BillItems getBillItems() {
        float cash = orderData.cashSum;
        float bankCard = getBankCardSum();
        float cashless = orderData.getCashlessSum();
        float bonus = orderData.bonusSum;
        String thirdPartyName = orderData.getCashlessSumForBill();
        String total = getSumStr();
        boolean visibleBonusRow = isVisibleBonusRow();
        boolean visibleBankCardRow = isVisibleBankCardRow();
        BillAutoPayStatus autoPaymentStatus = getAutoPaymentStatus();
        boolean showingPrint = getShowingPrint();
        boolean useAutoPayment = isUseAutoPayment();
        boolean printCheckManually = getPrintCheckManually();
        boolean needWaitPayment = needWaitPayment();
        boolean tpOrderWasPaid = tpOrderWasPaid();
        boolean QRCodeAndNotPayTypeDefined = getPayWithQRCodeAndNotPayTypeDefined();
        boolean usePayWithQRCode = getUsePayWithQRCode();
        boolean payWithQrCode = getPayWithQrCode();
        int orderId = getOrderIdOrPartId();
        boolean isVisibleQrButton = isVisibleQrButton();
        BillDriverPayType driverPayType = this.driverPayType;
        // Cash stays hidden while waiting for the payment provider or while printing. Even then it
        // needs either a QR button or a positive cash sum.
        boolean isVisibleCashButton =
                !needWaitActionFromTP(false) &&
                        (isVisibleQrButton() || orderData.cashSum > 0) &&
                        !showingPrintMode;

        // Cash can be pressed only in QR mode or while the order waits for a pay type. An active
        // block timer prevents it.
        boolean isEnableCashButton = (this.driverPayType == BillDriverPayType.QRType ||
                orderData.waitPayType)
                && !needBlockCashButton();

        int blockCashButtonTimerSeconds = this.blockCashButtonTimerSeconds;
        int blockFinishButtonTimerSeconds = this.blockFinishButtonTimerSeconds;
        boolean isUseCostForDriver = orderData.isUseCostForDriver();
        boolean isInitQrStatus = isInitQrStatus();
        boolean isEnableFinishButton = isEnableFinishButton();
        boolean isEnableCashlessButton = isEnableCashlessButton();
        boolean getFinishTaximeter = getFinishTaximeter();
        boolean isActiveState = !getStateIsNone();
        // The fiscal-info wait is shown only while it is still needed and its waiting time has not
        // run out.
        boolean needWaitingForFiscalInfo = !waitingFiscalDataIsOver() && needWaitingForFiscalInfo();
        boolean isVisibleBadTerm = getIsVisibleBadTerm();
        boolean isVisibleDispCall = getIsVisibleDispCall();
        boolean isNeedTerminateBill = getIsNeedTerminateBill();
        boolean isBankCardPayType = orderData.clientUseBankCard;
        boolean needClose = this.needClose;
        boolean isLastPart = this.isLastPart;
        int combineOrderPartId = this.combineOrderPartId;
        int clientId = orderData.clientId;
        String clientName = orderData.clientName;
        int partIndex = getCurrentPartIndex();
        // Requires both a completed fiscal status on the order and the received flag on this
        // holder.
        boolean fiscalInfoReceived = orderData != null && orderData.fiscalStatus.isCompleted() && this.fiscalInfoReceived;
        boolean useOpenedCashbox = useOpenedCashbox();
        boolean isCashboxPaymentAccepted = this.isCashboxPaymentAccepted;
        float cashboxClientCash = this.cashboxClientCash;
        float cashboxClientChangeSum = this.cashboxClientChangeSum;
        float terminalAmount = this.terminalAmount;
        float otherPaymentAmount = this.otherPaymentAmount;

        return new BillItems(
                cash,
                bankCard,
                cashless,
                bonus,
                thirdPartyName,
                total,
                visibleBonusRow,
                visibleBankCardRow,
                autoPaymentStatus,
                showingPrint,
                useAutoPayment,
                printCheckManually,
                needWaitPayment,
                tpOrderWasPaid,
                QRCodeAndNotPayTypeDefined,
                usePayWithQRCode,
                payWithQrCode,
                orderId,
                isVisibleQrButton,
                driverPayType,
                isVisibleCashButton,
                isEnableCashButton,
                blockCashButtonTimerSeconds,
                blockFinishButtonTimerSeconds,
                isUseCostForDriver,
                isInitQrStatus,
                isEnableFinishButton,
                isEnableCashlessButton,
                getFinishTaximeter,
                isActiveState,
                needWaitingForFiscalInfo,
                isVisibleBadTerm,
                isVisibleDispCall,
                isNeedTerminateBill,
                isBankCardPayType,
                needClose,
                isLastPart,
                combineOrderPartId,
                clientId,
                clientName,
                partIndex,
                fiscalInfoReceived,
                useOpenedCashbox,
                isCashboxPaymentAccepted,
                cashboxClientCash,
                cashboxClientChangeSum,
                terminalAmount,
                otherPaymentAmount
        );
    }

    /**
     * orderPartId is not used. Every caller gets the same subject.
     */
    @Override
    public Observable<BillItems> observeBillItems(int orderPartId) {
        return updatePartBillSubject;
    }

    @Override
    public Observable<Pair<TaximeterUpdateType, Integer>> observeTaximeter() {
        return updateTaximeterSubject;
    }

    @Override
    public String getBillNumber(Context context) {
        return orderData.getBillNumber(context, combineOrderPartId);
    }

    /**
     * releaseTime is unboxed in the check, so it must not be null. The timer starts only for a
     * positive value.
     */
    private void initReleaseTimer(Long releaseTime) {
        this.releaseTime = releaseTime;
        if (releaseTime > 0) timerRelease.start();
    }

    /**
     * The taximeter log applies only to the main order without a separate account.
     */
    @Override
    public boolean taximeterLogIsUsed() {
        return taximeterLogIsUsed && !useSeparateAccount && combineOrderPartId == 0;
    }

    @Override
    public boolean stoppingMode() {
        return stoppingMode;
    }

    @Override
    public Observable<Boolean> observeClientFinishOrder() {
        return clientFinishOrderSubject;
    }

    /**
     * True only when both the in-memory combined list and the ids stored in the file are empty.
     */
    @Override
    public boolean combinedOrdersIsEmpty() {
        return orderData.combinedOrders.isEmpty() && combinedOrderIdsFromFile().isEmpty();
    }

    @Override
    public boolean isTaximeterOfCombinedOrder() {
        return !combinedOrderIdsFromFile().isEmpty();
    }

    /**
     * Ids come from the in-memory order only, in list order, not from the file.
     */
    @Override
    public List<Integer> combinedOrderIds() {
        List<Integer> combinedOrderIds = new ArrayList<>(orderData.combinedOrders.size());
        for (int i = 0; i < orderData.combinedOrders.size(); i++) {
            combinedOrderIds.add(orderData.combinedOrders.getByIndex(i).id);
        }
        return combinedOrderIds;
    }

    @Override
    public List<Integer> combinedOrderIdsFromFile() {
        return taximeterFileSource.getCombineOrderIds();
    }

    @Override
    public void clearCombinedOrdersFromMainOrder() {
        if (orderData != null) {
            orderData.isCombinedOrders = false;
            orderData.combinedOrders.clear();
        }
    }

    @Override
    public boolean isLastOrderPart() {
        return isLastPart;
    }

    public boolean isCombinedOrder() {
        return orderData.isCombinedOrders;
    }

    private boolean isNotTaximeterCombinedOrder() {
        return combineOrderPartId == 0;
    }

    /**
     * A version of -1 triggers a fresh request for zones or zone paths. The requests are posted to
     * the main looper, so they are sent from the main thread whatever thread calls this.
     */
    private void checkZonesVersion() {
        if (getZonesStorage().getZonesVersion() == -1) {
            if (isUseSystemLog()) {
                addLog("--- getZonesVersion --- ", false);
            }
            new Handler(Looper.getMainLooper(), msg -> {
                Network.getInstance().sendZonesReq();
                return false;
            }).sendEmptyMessage(0);
        }

        if (getZonesStorage().getZonePathsVersion() == -1) {
            if (isUseSystemLog()) {
                addLog("--- getZonesPathVersion --- ", false);
            }
            new Handler(Looper.getMainLooper(), msg -> {
                Network.getInstance().sendZonePathsReq();
                return false;
            }).sendEmptyMessage(0);
        }
    }

    /**
     * Separate accounts apply only when the new combined-order mode is on on the server side.
     */
    @Override
    public boolean useSeparateAccount() {
        Logger.info(" useSeparateAccount taximeter " + useSeparateAccount);
        return ServerSettings.getUseNewCombineOrders() && useSeparateAccount;
    }

    /**
     * The JSON getters swallow every error and return 0, 0.0 or "". A missing path therefore looks
     * the same as a real zero or empty value.
     */
    public int getIntFromJson(String path) {
        try {
            return JsonXmlUtilsKt.getJsonInt(this.taximeterJson, path);
        } catch (Exception e) {
            return 0;
        }
    }

    public float getFloatFromJson(String path) {
        try {
            return JsonXmlUtilsKt.getJsonNumberAsBigDecimal(this.taximeterJson, path).floatValue();
        } catch (Exception e) {
            return 0.0F;
        }
    }

    public String getStringFromJson(String path) {
        try {
            return JsonXmlUtilsKt.getJsonString(this.taximeterJson, path);
        } catch (Exception e) {
            return "";
        }
    }

    public String getJsonType(String path) {
        try {
            return JsonXmlUtilsKt.getJsonType(this.taximeterJson, path).getScriptName();
        } catch (Exception e) {
            return "";
        } // return empty string, if error
    }

    public int getJsonCount(String path) {
        try {
            return JsonXmlUtilsKt.getJsonCount(this.taximeterJson, path);
        } catch (Exception e) {
            return 0;
        }
    }

    public boolean parseJsonObject(String text) {
        // The previous document is dropped first, so a failed parse leaves null instead of the old
        // JSON.
        this.taximeterJson = null;
        try {
            this.taximeterJson = JsonParser.parseString(text);
        } catch (JsonParseException exception) {
            return false;
        }
        if (this.taximeterJson != null) return true;
        return false;
    }

    /**
     * If the tariff is not loaded but can be prepared from the order, it is prepared here. A
     * running or reset taximeter is then re-initialised and started again. Without a local tariff,
     * it is requested from the server by id.
     */
    private void onPrepareTaximeter() {
        if (tariff == null && orderData.tariffID > 0 && isUseScript() && TariffStorage.prepareTariff(orderData, false) != null) {
            Logger.info("prepareTariffAndResetTariff onPrepareTaximeter USE");
            // Read before the reset, because prepareTariffAndResetTariff may change the state.
            boolean started = state.isAfterTaximeterStarted();
            prepareTariffAndResetTariff();
            if (state == TaximeterState.Reseted || started) {
                setState(TaximeterState.Reseted);
                init();
                setState(TaximeterState.Started);
            }
        } else if (tariff == null && isUseScript() && getTariffId() > 0) {
            Network.getInstance().sendGetTariffInfoReq(getTariffId());
        }
    }

    public void showAddCostDialog(String msg) {
    }

}

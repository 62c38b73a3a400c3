package ru.zenrenix.www.service;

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
import j$.time.LocalDateTime;
import j$.util.Optional;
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
    private final String FILE_NAME_TARIFF_SCRIPT;
    private final String FILE_NAME_TARIFF_SCRIPT_EXT;
    private final String FILE_NAME_TAXIM_LOG;
    private final String FILE_NAME_FISCAL_OPER;
    private final LocalDateTime MIN_DATE;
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


    private List<ZonePath> zonePaths;

    private Location lastLocation;
    private long lastLocationTime;
    private double movingDistance;
    private double accumIncDistance;
    private int movingTimeSec;

    private long tripTimeSecBeforeTaximeter;

    private LocalDateTime startTaximeterTime;
    private LocalDateTime startTripCalcTime;
    private LocalDateTime lastPauseStartedTime;
    private long pauseTimeSec;
    private int tripTimeSec;
    private long waitTimeSec;
    private long fullTripTimeSec;
    private long lastSpeedTime;
    private long lastDistTime;
    private double tripDistance;
    private double tripDistanceBeforeTaximeter;
    private final EverySecTimer timer;//таймер взаимодействия с таксометром.
    private EverySecTimer timerRelease;//таймер в режиме освобождения машины

    private BehaviorSubject<BillItems> updatePartBillSubject;
    /**
     * RxJava 2 subjects reject null, so an empty Optional is what stands for "no value" in this
     * stream.
     */
    public BehaviorSubject<Optional<Boolean>> playFinishSoundSubject;
    public Subject<Boolean> clientFinishOrderSubject;
    public Subject<Integer> finishOrderPartsSubject;
    public Subject<PointToPass> updateRoutePointToPassSubject;
    /**
     * A PublishSubject keeps nothing: only subscribers present at emission time receive the update
     * type and its Integer.
     */
    private final PublishSubject<Pair<TaximeterUpdateType, Integer>> updateTaximeterSubject;

    private final Subject<BillTimerResult> billTimerResultSubject;
    private final Subject<Boolean> successPaymentSubject;
    private final Subject<PaymentQrCodeResponse> orderPartPaymentQrCodeSubject;
    private TimerContract releaseListener;

    private TimerContract calcRouteListener;
    private BillResultListener updateTimerListener;
    private UpdateListener updateScriptButtonListener;
    private Handler updateTaximeterHandler;
    private Handler updateTariffButton;
    private long lastCheckInCityTime;
    private boolean inCity;
    private int cityId;
    private String cityName;
    private Zone currentZone;

    private boolean needClose;
    private boolean isTimerStarted;
    private boolean isTimerCompleted;
    private TaximeterState state;
    /**
     * An Optional field, so an absent state is an empty Optional, not null.
     */
    private Optional<TripCalcOrderState> tripCalcState;
    private boolean stoppingMode;
    private StartStopModeTime startStopModeTime;
    private long sendCurrentTime;
    private double lon;
    private double lat;
    private double oldSpeed;
    private double speed;

    private Location atPlaceLocation;

    // Используется для автоматического старта таксометра "Если скорость превысила заданную в (параметрах системы)
    private boolean autoStartTaximeter;
    /**
     * Compared with current speed to decide on an automatic start while autoStartTaximeter is set.
     */
    private int autoStartTaximeterSpeed;
    // Автоматический старт таксометра после прибытия на место
    private boolean autoStartTaximeterAfterAtPlace;
    private int autoStartTaximeterAfterAtPlaceSpeed;
    private int autoStartTaximeterAfterAtPlaceTimeMSec;
    private long overSpeedTimeAfterAtPlace;
    private int autoStartTaximeterAtPlaceRadius;
    // Автоматический старт таксометра после посадки клиента в салон
    private int autoStartTaximeterAfterInsideTimeMSec;
    private long overSpeedTimeAfterInside;
    // Автоматический старт таксометра из режима остановки
    private boolean autoStartTaximeterOnStop;
    private int autoStartTaximeterOnStopSpeed;
    private int autoStartTaximeterOnStopTimeMSec;
    private int autoStartTaximeterOnStopRadius;
    private long overSpeedTimeOnStop;
    private boolean useAutoStartAfterInside;
    // Автоматический старт таксометра из режима паузы
    private boolean autoStartTaximeterOnPause;
    private int autoStartTaximeterOnPauseSpeed;
    private int autoStartTaximeterOnPauseTimeMSec;
    private int autoStartTaximeterOnPauseRadius;
    private long overSpeedTimeOnPause;

    /**
     * Money is kept as float, which holds about seven significant digits, e.g. 123456.78f is
     * stored as 123456.78125. Compare and round with that in mind.
     */
    private float sum;
    private float currentSum;
    private float lastSendCurrentSum;
    private double lastSendCurrentDistance;
    private boolean isUseCurrentSum;
    private float totalSum;
    private boolean useTotalSum;

    private String sumStr;

    private float bankCardSum;
    //Автооплата по QR-коду в режиме "Быстрый расчет"
    private float fastAutoPaymentBankCardSum;
    //Автооплата по QR-коду (сумма из Заказа )
    private float orderBankCardSum;
    private float yandexBankCardSum;

    private ArrayList<PaymentInfo> paymentCashless;

    private String caption;

    /**
     * The list references are final, but their contents change. ArrayList does no locking of its
     * own.
     */
    private final ArrayList<TempString> tempStrings;
    private final ArrayList<TempInteger> tempIntegers;
    private final ArrayList<TempFloat> tempFloats;
    private final ArrayList<ExtConstString> extConstStrings;
    private final ArrayList<ExtConstInteger> extConstIntegers;
    private final ArrayList<ExtConstFloat> extConstFloats;
    private String taximeterExtraInfo;
    private final Map<String, String> taximeterExtraStrings;
    private Bill bill;
    private Check check;
    private OrderData orderData;
    public String lastBorderGUID;
    /**
     * Volatile makes a newly assigned reference visible to other threads. A check followed by an
     * assignment is still two separate steps, not one atomic one.
     */
    private volatile ScriptManager scriptManager;
    private volatile ZonesStorage zonesStorage;
    private volatile CityRanges cityRanges;
    private VMListRepository listRep;
    private final ArrayList<MoreString> moreStrings;
    private float curHandSum;
    private ArrayList<TaximeterCity> cities;
    private Zones zones;
    private boolean cityRangesExists;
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
    private ArrayList<TaximeterRoutePoint> coords;
    private final List<WayPoint> wayPointsToPass;
    private final List<WayPoint> wayPoints;
    private final List<Integer> orderPartIds;

    private int pointToPassRadius;
    private int pointFinishToPassId;
    /**
     * Kept apart from lastLocation so the distance travelled since the stop began is measured from
     * a fixed point.
     */
    private Location onStopLocation;//Сохраненное положение при постановке таксометра в режим остановки
    /**
     * Same as onStopLocation, but the fixed point is where the pause started.
     */
    private Location onPauseLocation;//Сохраненное положение при постановке таксометра на паузу
    private boolean handSumLessRestrict;

    private boolean printCheckManuallyChecked;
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

    private boolean showAddCostDialog;
    private float scriptAddCostDialogValue;
    private boolean driverCostFromDialogValueAssigned;
    private float driverCostFromDialogValue;
    private TaximeterAddCostSettings taximeterAddCostSettings;
    private boolean isCombinedOrder;
    private boolean isLastPart;
    public boolean taximeterLogIsUsed;
    private boolean isTaximeterLegacy;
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
    private boolean isLastRouteWaiting;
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
    private boolean useSeparateAccount;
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
    private int combineOrderPartId;
    private int entityOrderPartId;
    private int mainOrderId;
    private boolean wasRegularOrder;
    private UpdateListener updateOrderViewListener;

    private boolean usePaymentQRCode;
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
}

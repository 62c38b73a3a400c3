/*
 * Holds the driver app's process-wide state and relays UI events through RxJava subjects. That
 * state covers auth error, crew and driver blocks, parking lists, server clock offset and driver
 * release. Producers call plain static methods such as showOrder, showMessage or
 * updateMainActivity, which push into subjects. Screens subscribe through the observe* methods,
 * which deliver on the Android main thread. cancelOrder routes a cancel into an auction refusal, a
 * reasons dialog, a queue cancel or a current-order refusal, and most paths end in refuseOrder.
 * Taximeter access goes through the TMService stored by setTMService: getTaximeterData throws
 * without it, while the nullable variants return null.
 */
package ru.zenrenix.www;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Pair;
import android.view.animation.Animation;
import android.widget.Toast;

import androidx.annotation.NonNull;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.util.Optional;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import ru.zenrenix.www.Network.Network;
import ru.zenrenix.www.PayGate.PayGateAPI;
import ru.zenrenix.www.Storage.Attributes.AttributesStorage;
import ru.zenrenix.www.Storage.Candidate.Candidate;
import ru.zenrenix.www.Storage.Cars.AvailableCarStorage;
import ru.zenrenix.www.Storage.Cars.ReservationCarStorage;
import ru.zenrenix.www.Storage.Market.MarketsStorage;
import ru.zenrenix.www.Storage.OrderBundle.OrderBundleStorage;
import ru.zenrenix.www.Storage.Priority.PriorityStorage;
import ru.zenrenix.www.Storage.RefusalReasons.RefusalReason;
import ru.zenrenix.www.Storage.RefusalReasons.RefusalReasonManager;
import ru.zenrenix.www.Storage.RefusalReasons.RefusalReasons;
import ru.zenrenix.www.Storage.Shift.ShiftList;
import ru.zenrenix.www.Storage.Shift.ShiftManager;
import ru.zenrenix.www.Storage.Tariff.TariffStorage;
import ru.zenrenix.www.activepoll.data.ActivePollsRepositoryMappersKt;
import ru.zenrenix.www.activepoll.domain.ActivePoll;
import ru.zenrenix.www.authorization.authmain.presentation.AuthMainActivity;
import ru.zenrenix.www.core.data.location.GeoLocation;
import ru.zenrenix.www.core.data.location.LocationSource;
import ru.zenrenix.www.core.data.network.authorization.AuthServerSettingsResponse;
import ru.zenrenix.www.core.domain.LogUtils;
import ru.zenrenix.www.core.presentation.extensions.ContextExtensionsKt;
import ru.zenrenix.www.core.presentation.media.MediaWrapper;
import ru.zenrenix.www.core.presentation.media.soundeventprovider.SoundEvent;
import ru.zenrenix.www.core.presentation.taximeter.GPRSOrderStateEnum;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterDataSource;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterOrderState;
import ru.zenrenix.www.core.presentation.taximeter.TaximeterRoutePoint;
import ru.zenrenix.www.core.presentation.utils.PhoneNumberUtilsKt;
import ru.zenrenix.www.interfaces.FinishActivityListener;
import ru.zenrenix.www.interfaces.UpdateListener;
import ru.zenrenix.www.mainactivity.presentation.MainActivity;
import ru.zenrenix.www.misc.CrewState;
import ru.zenrenix.www.misc.Enums;
import ru.zenrenix.www.misc.ParkingItem;
import ru.zenrenix.www.misc.ParkingOrder;
import ru.zenrenix.www.misc.RoutePoint;
import ru.zenrenix.www.misc.RoutePoints;
import ru.zenrenix.www.misc.TMDriverClasses;
import ru.zenrenix.www.obdii.OBDManager;
import ru.zenrenix.www.service.TMService;
import ru.zenrenix.www.service.TaximeterMappingKt;
import ru.zenrenix.www.splash.presentation.SplashActivity;
import ru.zenrenix.www.standout.StandOutWrapper;
import ru.zenrenix.www.ui.AlarmAct;
import ru.zenrenix.www.ui.ListAct;
import ru.zenrenix.www.ui.OnBoardAct;
import ru.zenrenix.www.utils.DialogMsg;
import ru.zenrenix.www.utils.Logger;
import ru.zenrenix.www.utils.Utils;
import ru.zenrenix.www.view.MessageErrorAuthEnums;

/**
 * Almost everything is static; only application, startActivity, tmService and myParkingPosition
 * live on the lazily created singleton and are reached through getInstance.
 */
public class Core {

    /**
     * Period in minutes for re-emitting the banned application list in observeBannedApplication,
     * which pairs it with TimeUnit.MINUTES.
     */
    private static final long BANNED_APPLICATION_INTERVAL = 5;
    private static final int TRY_START_SHIFT_WITH_NO_COORDINATES_COUNT = 2;
    /**
     * Milliseconds (10 * 1000 = 10000) after which setBlockNotification clears
     * blockSystemNotification again.
     */
    private static final long TRY_START_SHIFT_WITH_NO_COORDINATES_DELAY = 10 * 1000;

    /**
     * Set by screens through setActivityOnFirstPlane; checkConnectOBD prefers it over the start
     * activity when choosing where to show its dialog.
     */
    private static Activity activityOnFirstPlane;
    private static boolean crewBlockedByBalanceLimit = false; // водитель заблокирован по лимиту баланса
    private static boolean crewBlockedByNoCoords = false; // водитель заблокирован при отсутствии GPS-координат
    /**
     * Stays -1 until setMyParking is called; read back through getCurrentParkingId.
     */
    private static int myParking = -1;
    /**
     * Final list that setParkingCrews clears and refills in place, so a reference obtained earlier
     * from getParkingCrews sees the new contents.
     */
    private static final ArrayList<TMDriverClasses.CarListItem> crewsList = new ArrayList<>(); // список экипажей стоянки водителя
    private static int crewsListParkId;
    private static boolean firstAutoStartShift = true;
    public static boolean connectionConfirmed = false;
    public int myParkingPosition = -1;
    private static TMDriverClasses.DriverRelease driverRelease = new TMDriverClasses.DriverRelease();
    /**
     * Besides the values above, showMessageEmptySettings stores 0 and resetLastAuthErrorCode
     * stores -1. getWrongAuthText returns lastAuthErrorText only while the code is in 0..255.
     */
    private static int lastAuthErrorCode = -2; // -2 означает, что еще ни разу не пытались соединиться, -1 - успешное соединение; >=0 - ошибка
    private static String lastAuthErrorText = "";
    private static String dispPhone = null;
    /**
     * Id of the order the driver is cancelling. It is set just before refuseOrder and returns to
     * -1 once the refuse handler fires, for a prior order, or when the comment dialog is
     * cancelled.
     */
    public static int sDriverCancelOrderId = -1;
    /**
     * Holds an alarm that arrived while the app was in the background, so checkTaskOnShowActivity
     * can replay it when a screen comes up.
     */
    private static Bundle driverAlarmInfoBundle = null;
    public static ParkingItem ordersWOParkParking = new ParkingItem(); // параметры парковки 'заказы вне парков'
    public static ParkingItem freePriorOrdersParking = new ParkingItem(); // параметры парковки 'Свободные и заранее'
    private static final List<ParkingItem> parkingList = new ArrayList<>();
    private static MediaWrapper mediaWrapper;
    public static boolean needUpdateGoogleService = false;
    private static boolean showCheckConnectOBDDialog = false;
    public static boolean isRushHour = false;
    /**
     * Volatile so that the delayed main-looper runnable clearing it is seen by
     * isBlockedSystemNotification on any thread.
     */
    volatile private static boolean blockSystemNotification = false;
    /**
     * Written by cancelOrder and read later by refuseOrder, possibly after a dialog. It picks the
     * prior-order branch and the first argument of sendCancelOrder.
     */
    private static boolean isPriorOrder = false;
    private static Animation inPopupBottomAnim;
    private static Animation outPopupBottomAnim;
    private Activity startActivity;
    private TMDriverApplication application;

    /**
     * PublishSubjects in this block drop events while nobody subscribes; BehaviorSubjects replay
     * their latest value to each new subscriber. mainActivityIsNull reports whether this subject
     * has observers.
     */
    private final static PublishSubject<Boolean> updateMainActivitySubject = PublishSubject.create();
    private final static CompositeDisposable compositeDisposable = new CompositeDisposable();
    public static PublishSubject<Boolean> updateParkingSubject = PublishSubject.create();
    public static BehaviorSubject<Boolean> updateHomeSubject = BehaviorSubject.create();
    public static BehaviorSubject<TaximeterRoutePoint> routeSubject = BehaviorSubject.create();
    public static BehaviorSubject<Boolean> driverBlockSubject = BehaviorSubject.createDefault(false);
    public static PublishSubject<Boolean> availableCarsWithShowListSubject = PublishSubject.create();
    /**
     * Starts at -2 so a subscriber always receives a value, even before any shift id is set.
     */
    public static BehaviorSubject<Integer> startShiftWithIdSubject = BehaviorSubject.createDefault(-2);
    public static BehaviorSubject<Integer> buyShiftIdSubject = BehaviorSubject.createDefault(-2);
    public static PublishSubject<ShiftList> shiftListSubject = PublishSubject.create();
    public static PublishSubject<Optional<Unit>> showShiftListSubject = PublishSubject.create();
    public static BehaviorSubject<Boolean> autoStartShiftSubject = BehaviorSubject.create();
    public static PublishSubject<Boolean> tryStartShiftWithNoCoordsSubject = PublishSubject.create();
    public static PublishSubject<Boolean> connectTMSubject = PublishSubject.create();
    public static PublishSubject<Pair<String, Integer>> showCustomToastMessageSubject = PublishSubject.create();
    public static PublishSubject<Pair<String, ArrayList<ParkingOrder>>> showMessageNewOrders = PublishSubject.create();
    public static PublishSubject<Pair<String, Integer>> showMessageWithDelaySubject = PublishSubject.create();
    public static PublishSubject<Pair<String, MessageErrorAuthEnums>> showMessageAuthError = PublishSubject.create();
    public static PublishSubject<Integer> showNextInQueueOrderSubject = PublishSubject.create();
    public static PublishSubject<Bundle> showAlarmSubject = PublishSubject.create();

    public static PublishSubject<Unit> menuHomeSubject = PublishSubject.create();
    /**
     * Defaults to false so getValue in sayAuthCollision and stopWorkingAndShowAuth never returns
     * null.
     */
    public static BehaviorSubject<Boolean> showAuthActivitySubject = BehaviorSubject.createDefault(false);
    public static PublishSubject<Unit> showOrderSubject = PublishSubject.create();
    public static PublishSubject<Pair<Boolean, Boolean>> showTaximeterSubject = PublishSubject.create();
    public static PublishSubject<CombinedOrderDataByIndex> showPartOfCurrentCombinedOrderSubject = PublishSubject.create();
    public static PublishSubject<OrderDataById> showOrderByIdSubject = PublishSubject.create();
    public static PublishSubject<OrderDataByIndex> showOrderByIndexSubject = PublishSubject.create();
    private final static PublishSubject<OrderDataByIndex> showCombineOrderListSubject = PublishSubject.create();
    private final static PublishSubject<String> smsCodeSubject = PublishSubject.create();
    private static boolean tryGetAndStartShift = false;
    private TMService tmService;
    /**
     * Turns a queue request result code in msg.what into a toast on the main thread. Code 0 shows
     * nothing, 1 to 4 each have their own string, and any other code shows order_queue_failed.
     */
    public static Handler ordersQueueHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    break;
                case 1:
                    showToast(R.string.order_queue_result_code_1);
                    break;
                case 2:
                    showToast(R.string.order_queue_result_code_2);
                    break;
                case 3:
                    showToast(R.string.order_queue_result_code_3);
                    break;
                case 4:
                    showToast(R.string.order_queue_result_code_4);
                    break;
                default:
                    showToast(R.string.order_queue_failed);
            }
        }
    };


    /**
     * May be given null; the readers below check for null before calling getLastLocation, except
     * getWrongHomeAuthorizationText.
     */
    public static void setPrimaryLocationSource(LocationSource source) {
        primaryLocationSource = source;
    }

    private static LocationSource primaryLocationSource;


    public static void setMediaWrapper(MediaWrapper mediaWrapper) {
        Core.mediaWrapper = mediaWrapper;
    }

    public static Observable<ShiftList> observeShiftList() {
        return shiftListSubject;
    }

    @NonNull
    public static Observable<Optional<Unit>> observeShowShiftList() {
        return showShiftListSubject;
    }

    /**
     * For a subject, subscribeOn only affects subscription. Values are emitted on whichever thread
     * calls onNext, and observeOn then moves delivery to the main thread. The same holds for the
     * observe* methods below.
     */
    @NonNull
    public static Observable<Boolean> getVersion() {
        return connectTMSubject
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    @NonNull
    public static Observable<Boolean> getAutoStartShift() {
        return autoStartShiftSubject
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }


    @NonNull
    public static Observable<Pair<String, Integer>> observeCustomToastMessage() {
        return showCustomToastMessageSubject
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    @NonNull
    public static Observable<Pair<String, ArrayList<ParkingOrder>>> observeNewOrdersMessage() {
        return showMessageNewOrders
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    @NonNull
    public static Observable<Pair<String, Integer>> observeNewMessage() {
        return showMessageWithDelaySubject
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    @NonNull
    public static Observable<Pair<String, MessageErrorAuthEnums>> observeMessageAuthError() {
        return showMessageAuthError
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    @NonNull
    public static Observable<Integer> observeNextOrderInQueue() {
        return showNextInQueueOrderSubject
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    @NonNull
    public static Observable<Bundle> observeAlarmFromDrivers() {
        // Unlike its neighbours this has no observeOn, so alarms reach subscribers on the thread
        // that calls showDriverAlarm.
        return showAlarmSubject.hide();
    }

    @NonNull
    public static Observable<List<String>> observeBannedApplication() {
        // combineLatest pairs a timer that ticks 0 at once and then every five minutes with the
        // network stream. It emits nothing until the network stream has produced its first list.
        // After that, each new list and each tick re-emit the latest list, and flatMap keeps only
        // the list from the pair.
        return Observable.combineLatest(
            Observable.interval(BANNED_APPLICATION_INTERVAL, TimeUnit.MINUTES).startWith(0L),
            Network.getInstance().getBannedApplicationNetwork().observeBannedApplication(),
            Pair::new
        ).flatMap(interval -> Observable.fromCallable(() -> interval.second))
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread());
    }

    @NonNull
    public static Observable<ActivePoll> getActivePoll() {
        // distinctUntilChanged drops a poll equal to the previous one, and the filter suppresses
        // polls while the car attributes screen flag is set.
        return Network.getInstance().getPollsNetwork()
            .observeActivePoll()
            .distinctUntilChanged()
            .filter(poll -> !Preferences.getIsShowingCarAttributes())
            .map(ActivePollsRepositoryMappersKt::toActivePoll)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }


    @NonNull
    public static Observable<Boolean> observeUpdateMainActivity() {
        return updateMainActivitySubject
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns true only when carId is positive and attribute storage asks to show attributes
     * before a shift; in that case it also sets the preference that makes getActivePoll drop
     * polls. For example, carId 0 returns false without touching the preference.
     */
    private static Boolean handleGetCarId(Integer carId) {
        boolean showAttributes = carId > 0 &&
            AttributesStorage.getInstance().getShowAttributesBeforeShift();

        if (showAttributes) {
            Preferences.setIsShowingCarAttributes(true);
        }
        return showAttributes;
    }

    @NonNull
    public static Observable<Unit> observeMenuHome() {
        return menuHomeSubject
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    @NonNull
    public static Observable<Unit> observeShowOrder() {
        return showOrderSubject
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    @NonNull
    public static Observable<Pair<Boolean, Boolean>> observeShowTaximeter() {
        return showTaximeterSubject
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    @NonNull
    public static Observable<OrderDataById> observeShowOrderById() {
        return showOrderByIdSubject
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    @NonNull
    public static Observable<OrderDataByIndex> observeShowOrderByIndex() {
        return showOrderByIndexSubject
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    @NonNull
    public static Observable<OrderDataByIndex> observeShowCombineOrderList() {
        return showCombineOrderListSubject
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    @NonNull
    public static Observable<CombinedOrderDataByIndex> observeShowPartOfCurrentCombinedOrder() {
        return showPartOfCurrentCombinedOrderSubject
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }


    public static void updateShowAuthActivityMode(boolean show) {
        showAuthActivitySubject.onNext(show);
    }

    public static void showOrder() {
        showOrderSubject.onNext(Unit.INSTANCE);
    }

    public static void showTaximeter(Boolean isCalcTerminated, Boolean isHandSum) {
        showTaximeterSubject.onNext(new Pair<>(isCalcTerminated, isHandSum));
    }

    public static void showOrderById(OrderDataById orderData) {
        showOrderByIdSubject.onNext(orderData);
    }

    public static void showOrderByIndex(OrderDataByIndex orderData) {
        showOrderByIndexSubject.onNext(orderData);
    }

    public static void showCombineOrderList(OrderDataByIndex orderData) {
        showCombineOrderListSubject.onNext(orderData);
    }

    public static void showPartOfCurrentCombinedOrder(CombinedOrderDataByIndex orderData) {
        showPartOfCurrentCombinedOrderSubject.onNext(orderData);
    }

    /**
     * Always returns true after requesting the home menu.
     */
    public static boolean routeToHome() {
        menuHomeSubject.onNext(Unit.INSTANCE);
        return true;
    }

    /**
     * получаем активность, которая запущена и находится на первом плане,
     * используется при отображении предупреждений для водителей
     */
    public static Activity getActivityOnFirstPlane() {
        return activityOnFirstPlane;
    }

    public static void setActivityOnFirstPlane(Activity commonAct) {
        activityOnFirstPlane = commonAct;
    }

    public static void setMarketCrewId(String s) {
        // The crew id must be stored before loadSettings runs, which reads it with the application
        // context.
        PayGateAPI.setMarketCrewId(s);
        PayGateAPI.loadSettings(Core.getApplication());
    }

    public static boolean isNotOnOrder() {
        // Starts as true, so both the guard failing and any exception caught below leave the
        // driver counted as not on an order.
        boolean res = true;
        try {
            // False only when the service and its taximeter exist and either the taximeter is in a
            // border state or Orders holds a current order.
            if (Core.getTMService() != null && getTaximeterData() != null
                && (getTaximeterData().getOrderState().isBorder() || (Orders.getCurrentOrder() != null))) {
                res = false;
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return res;
    }

    private static boolean crewReadyToBorder() {
        // Ready only when the taximeter exists, its order state is None, and the crew system state
        // is neither 1 nor 2.
        return isTaximeterNotNull()
            && (getTaximeterData().getOrderState() == TaximeterOrderState.None)
            && (CrewStates.getCurrentCrewSystemState() != 1
            && CrewStates.getCurrentCrewSystemState() != 2);
    }

    public static Activity getStartActivity() {
        return getInstance().startActivity;
    }

    public static void setStartActivity(Activity activity) {
        getInstance().startActivity = activity;
    }

    public static TMDriverApplication getApplication() {
        return getInstance().application;
    }

    public static void setApplication(TMDriverApplication application) {
        getInstance().application = application;
    }

    volatile private static Core instance;

    /**
     * Double-checked locking on the volatile instance. The local copy means the common path after
     * creation reads the volatile field only once, and the second check inside the lock keeps two
     * threads from each creating a Core.
     */
    public static Core getInstance() {
        Core localInstance = instance;
        if (localInstance == null) {
            synchronized (Core.class) {
                localInstance = instance;
                if (localInstance == null) {
                    localInstance = new Core();
                    instance = localInstance;
                }
            }
        }
        return localInstance;
    }

    public static TMDriverClasses.DriverRelease getDriverRelease() {
        return driverRelease;
    }

    /**
     * Returns true as soon as the route request is sent, not when it succeeds. The travel time
     * arrives later in the success callback, and failures only show a toast.
     */
    public static boolean calcTimeForDriverRelease(final Context context) {

        RoutePoint from = null;
        if (primaryLocationSource != null) {
            GeoLocation lastLocation = primaryLocationSource.getLastLocation();
            if (lastLocation != null) {
                from = new RoutePoint(lastLocation.getLatitude(),
                    lastLocation.getLongitude(), "");
            }
        }

        if (from == null) {
            Core.showToast(R.string.route_no_my_location);
            return false;
        }

        RoutePoints orderRoute = Core.getOrderRoute();
        // getOrderRoute never returns null, so an empty route means neither the taximeter nor the
        // current order supplied coordinates.
        if (orderRoute.size() == 0) {
            Core.showToast(R.string.route_not_enough_coordinate);
            return false;
        }

        final RoutePoint routePoint = orderRoute.get(orderRoute.size() - 1);

        final RoutePoints points = new RoutePoints();
        points.add(from);
        points.add(routePoint);
        // Stored before the request so the asynchronous callback can read the destination from the
        // shared driverRelease.
        Core.driverRelease.routePoint = routePoint;

        RouteManager.getInstance().calcFullRoute(context, points,
            new RouteManager.IRouteReceiver() {
                @Override
                public void success(RoutePoints routePoints) {
                    if (driverRelease != null && driverRelease.routePoint != null) {
                        // The route time is in minutes, so 12 minutes gives 720 seconds left. The
                        // release is then sent with the destination's name, coordinates, parkId
                        // and time.
                        driverRelease.setSecondsLeft(routePoints.timeInMinute * 60);
                        Network.getInstance().sendDriverRelease(driverRelease.routePoint.name, driverRelease.routePoint.lat,
                            driverRelease.routePoint.lon, driverRelease.parkId, driverRelease.time);
                    }
                }

                @Override
                public void failed() {
                    Core.showToast(R.string.route_request_error);
                }
            }
        );

        Core.showToast(R.string.route_request_send);

        return true;
    }

    public static String getReleaseBtnText() {
        // Returns an empty string when no seconds are left, so the button shows no timer.
        long releaseSec = getDriverRelease().getSecondsLeft();
        String releaseTxt = "";
        if (releaseSec > 0) {
            // Below one hour the first "0:" in the formatted time is removed; the text is then
            // prefixed with a newline so it sits under the button label.
            if (releaseSec < 3600) {
                releaseTxt = Utils.sec2String(releaseSec)
                    .replaceFirst("0:", "");
            } else {
                releaseTxt = Utils.sec2String(releaseSec);
            }
            releaseTxt = "".concat("\n").concat(releaseTxt);
        }

        return releaseTxt;
    }

    static void setLastAuthErrorCode(int lastAuthErrorCode) {
        Core.lastAuthErrorCode = lastAuthErrorCode;
    }

    public static boolean getSuccessAuth() {
        // Only -1 counts as success; the initial -2 and every error code return false.
        return lastAuthErrorCode == -1;
    }

    public static String getWrongAuthText() {
        // Text is returned for codes 0..255 only, so -2, -1 and the ignored 256 all give an empty
        // string.
        if (lastAuthErrorCode > -1 && lastAuthErrorCode <= 255) {
            return lastAuthErrorText;
        } else {
            return "";
        }
    }

    public static boolean isCrewBlockedByBalanceLimit() {
        return crewBlockedByBalanceLimit;
    }

    public static void setCrewBlockedByBalanceLimit(boolean blocked) {
        // The subject receives only this flag's new value, not the combined state that
        // isCrewBlocked reports.
        Core.crewBlockedByBalanceLimit = blocked;
        driverBlockSubject.onNext(blocked);
    }

    private static boolean isCrewBlockedByNoCoords() {
        return crewBlockedByNoCoords;
    }

    public static void setCrewBlockedByNoCoords(boolean blocked) {
        Core.crewBlockedByNoCoords = blocked;
        driverBlockSubject.onNext(blocked);
    }

    public static int getCrewsListParkId() {
        return crewsListParkId;
    }

    public static void setParkingCrews(ArrayList<TMDriverClasses.CarListItem> crewsList, int parkId) {
        // The list is cleared and refilled rather than replaced, so the final field keeps its
        // identity, and parkId is recorded alongside it.
        Core.crewsList.clear();
        Core.crewsList.addAll(crewsList);
        Core.crewsListParkId = parkId;
    }

    public static ArrayList<TMDriverClasses.CarListItem> getParkingCrews() {
        return crewsList;
    }

    /**
     * Synchronized on Core.class. Branches are tried in order: auction, real prior order, queued
     * order, then current order. A disconnected server only adds a toast; the cancel still goes
     * ahead.
     */
    synchronized public static void cancelOrder(final Activity activity,
                                                final int id,
                                                final boolean isRealPrior,
                                                final boolean inQueue,
                                                final boolean isAuction) {
        if (Network.getInstance().getConnectionServerState() == Enums.NetworkStateEnum.disconnected) {
            showToastLong(getString(R.string.s_say_disp_notif), 0);
        }
        isPriorOrder = isRealPrior;
        if (isAuction) {
            Network.getInstance().sendRefuseAuctionOrder(id);
            StandOutWrapper.closeNewOrder();
        } else if (isRealPrior) {
            if (RefusalReasonManager.getInstance().isNeedShowReasonsDialog() && activity != null) {
                showRefusalReasonsDialog(activity, id);
            } else {
                refuseOrder(id, 0, "");
            }
        } else if (inQueue) {
            // A queued order is cancelled at once with reason 0 and no comment. It is then moved
            // to the reject list, marked CancelledDrv with a server-clock timestamp, and its view
            // is closed.
            Network.getInstance().sendCancelOrder(false, id, 0, "");
            OrderListItem order = Orders.getQueueOrderList().getByID(id);
            if (order != null) {
                Orders.addRejectOrderListItem(order);
                order.gprsState = GPRSOrderStateEnum.CancelledDrv;
                order.gprsStateTime = getServerCurrentTimeMillis();
            }
            Orders.closeOrderView();
        } else { // это текущий заказ
            if (Orders.getCurrentOrder() != null && id == Orders.getCurrentOrder().id) {
                // A current order whose GPRS state number is 0 or less is refused without asking
                // for a reason, unless the always_show_reasons_dialog resource forces the dialog.
                if ((Orders.getCurrentOrder().gprsState.getNumber() <= 0) &&
                    !Core.getBoolean(R.bool.always_show_reasons_dialog)) {
                    sDriverCancelOrderId = id;
                    Core.refuseOrder(id, 0, "");
                } else if (RefusalReasonManager.getInstance().isNeedShowReasonsDialog()
                    && activity != null) {
                    showRefusalReasonsDialog(activity, id);
                } else {
                    sDriverCancelOrderId = id;
                    Core.refuseOrder(id, 0, "");
                }
            } else {
                // An id that is not the current order only closes the order view; nothing is sent.
                Orders.closeOrderView();
            }
        }
    }

    /**
     * Reports the same dialog decision cancelOrder makes. It has no auction case, does not check
     * for an activity, and for a queued order always returns false.
     */
    public static boolean isNeedShowRefusalReasonsDialog(final int orderId,
                                                         final boolean isRealPrior,
                                                         final boolean inQueue) {
        if (isRealPrior) {
            return RefusalReasonManager.getInstance().isNeedShowReasonsDialog();
        } else if (inQueue) {
            return false;
        } else {
            return (Orders.getCurrentOrder() != null && orderId == Orders.getCurrentOrder().id)
                && ((Orders.getCurrentOrder().gprsState.getNumber() > 0)
                || Core.getBoolean(R.bool.always_show_reasons_dialog))
                && RefusalReasonManager.getInstance().isNeedShowReasonsDialog();
        }
    }

    private static void showRefusalReasonsDialog(final Activity activity, final int id) {
        // Reasons are read once and captured, so the index the spinner returns is checked against
        // this same list.
        final RefusalReasons reasons = RefusalReasonManager.getInstance().getRefusalReasons();
        String title = Core.getString(R.string.select_refusal_reason);
        new DialogMsg(activity).showSpinnerWithOkCancel(title,
            reasons.stringArray(), new DialogMsg.IDialogSpinnerListener() {
                @Override
                public boolean onResult(boolean state, int codeReturn) {
                    // Acts only on a confirmed choice with an index inside the list. The pending
                    // id is set before either path so the comment dialog can pass it to
                    // refuseOrder.
                    if (state && codeReturn > -1 && codeReturn < reasons.size()) {
                        RefusalReason reason = reasons.get(codeReturn);
                        sDriverCancelOrderId = id;
                        if (reason.needComment) {
                            showRefusalReasonCommentDialog(activity, reason);
                        } else {
                            Core.refuseOrder(sDriverCancelOrderId, reason.id, "");
                        }
                    }
                    // Returns the dialog's own state unchanged, whether or not a reason was
                    // picked.
                    return state;
                }
            });
    }

    private static void showRefusalReasonCommentDialog(final Activity activity, final RefusalReason reason) {
        // The reason's name is formatted into the select_refusal_reason string to title the
        // comment dialog.
        String title = Core.getString(R.string.select_refusal_reason, reason.name);
        new DialogMsg(activity).showEditWithDisablePositive(Core.getString(R.string.order_str_comment),
            title,
            "",
            InputType.TYPE_CLASS_TEXT,
            0,
            new DialogMsg.IDialogEditListener() {
                @Override
                public void onResult(boolean state, String codeReturn) {
                    // On cancel the pending id is cleared, since refuseOrder is not called to
                    // reset it.
                    if (state) {
                        Core.refuseOrder(sDriverCancelOrderId, reason.id, codeReturn);
                    } else {
                        sDriverCancelOrderId = -1;
                    }
                }
            });
    }

    public static void refuseOrder(final int id, final int reasonId, String comment) {
        // Reads isPriorOrder as left by the last cancelOrder. When it is false, a current order
        // must exist, because its state fields are written without a check.
        Network.getInstance().sendCancelOrder(isPriorOrder, id, reasonId, comment);
        if (!isPriorOrder) {
            Orders.getCurrentOrder().gprsState = GPRSOrderStateEnum.CancelledDrv;
            Orders.getCurrentOrder().gprsStateTime = getServerCurrentTimeMillis();
            // For a current order the pending id is cleared only when the network calls back
            // through this handler, so sDriverCancelOrderId stays set while the refusal is in
            // flight.
            Network.getInstance().setOrderRefuseHandler(new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    sDriverCancelOrderId = -1;
                }
            });
        } else {
            sDriverCancelOrderId = -1;
        }

        // закрываем заказ в обоих вариантах - и предварительного, и текущего
        Network.getInstance().setPriorOrderCancelDrvHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                showToastLong(getString(R.string.order_pre_cancel), 0);
                Orders.closeOrderView();
            }
        });

    }

    public static void startOrderTimer() {
        // Initialising the reservation car storage is what this method does.
        ReservationCarStorage.INSTANCE.init();
    }

    /**
     * Loads tariffs, tariff shifts, order times, crew states, priorities and order bundles in this
     * order.
     */
    public static void loadData() {
        TariffStorage.load();
        TariffShifts.load();
        Orders.loadOrderTimes();
        CrewStates.load();
        PriorityStorage.INSTANCE.load();
        OrderBundleStorage.INSTANCE.init();
    }

    /**
     * Clears all driver and order data, including zones, city ranges and order bundles when the
     * service is running.
     */
    public static void clearData() {
        TariffStorage.clearTariffs();
        TariffShifts.clearShifts();

        if (getTMService() != null) {
            getTMService().getAttributesStorage().clearAttributes();
            getTMService().getZonesStorage().clearZones();
            getTMService().getCityRanges().clearCityRanges();
        }

        MarketsStorage.clearMarketData();
        OrderBundleStorage.INSTANCE.clearData();
    }

    /**
     * Unlike clearData this also marks the driver off shift, and it leaves zones, city ranges and
     * order bundles in place.
     */
    static void clearDriverData() {
        ShiftManager.setOnShift(false);

        TariffStorage.clearTariffs();
        TariffShifts.clearShifts();

        if (getTMService() != null)
            getTMService().getAttributesStorage().clearAttributes();

        MarketsStorage.clearMarketData();
    }

    static public void sayAuthError(int code) {
        // A repeat of the last stored code is ignored, so the same error is shown once until the
        // code changes. For example, a second 3 in a row does nothing.
        if (lastAuthErrorCode == code) return;

        String errorText = "";

        switch (code) {
            // Code 6 adds no text, but it is still stored and sent to showMessageAuthError with an
            // empty message.
            case 6: {
                break;
            }
            case 1: {
                errorText += getString(R.string.login_or_pass_incorrect);
                // Returns before storing, so lastAuthErrorCode keeps its old value and a later
                // code 1 is checked again.
                if (Preferences.getAuthBeforeStart() || (Preferences.useDriverCandidate() && !Preferences.wasSuccessAuthorization()))
                    return;
                break;
            }
            case 2: {
                errorText += getString(R.string.you_fired);
                break;
            }
            case 3: {
                errorText += getString(R.string.you_blocked);
                break;
            }
            case 4: {
                errorText += getString(R.string.your_car_deleted_from_db);
                break;
            }
            case 5: {
                errorText += getString(R.string.you_crew_deleted_from_db);
                break;
            }
            case 7: {
                errorText += getString(R.string.no_shift);
                break;
            }
            case 8: {
                errorText += getString(R.string.db_not_found_your_crew);
                break;
            }
            case 9: {
                errorText += getString(R.string.db_not_found_your_car);
                break;
            }
            case 10: {
                errorText += getString(R.string.connections_limiting);
                break;
            }

            case 11: {
                errorText += getString(R.string.driver_deleted);
                break;
            }
            case 255: {
                errorText += getString(R.string.your_version_dont_support);
                break;
            }
            case 256:
                // 256 is dropped entirely: nothing is stored and nothing is shown.
                return;
            default:
                errorText += getString(R.string.unknown_error);
                break;
        }

        // For example, code 3 stores the you_blocked text, so getWrongAuthText returns it, and it
        // is emitted as AnotherError.
        Core.lastAuthErrorText = errorText;
        Core.lastAuthErrorCode = code;


        // Only code 255 goes to a toast prefixed with authorization_failed; every other stored
        // code goes to the auth error subject, and only code 1 is typed WrongLoginOrPassword.
        if (code == 255) {
            showToastLong(getString(R.string.authorization_failed) + errorText, 0);
        } else {
            showMessageAuthError(errorText, code == 1);
        }
    }

    static public void sayCancelOrderDisp() {
        // Posted to the main looper with a 1000 ms delay. showSystemMessage shows the text only if
        // the app is in the background at that moment.
        new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                showSystemMessage(getString(R.string.s_new_message), getString(R.string.order_canceled));
            }
        }.sendEmptyMessageDelayed(0, 1000);
    }

    static public void sayCurOrderFinishedByDisp(boolean canRate) {
        // canRate picks the successful completion text over the plain one.
        String message = getString(canRate ? R.string.order_has_been_completed_successfully : R.string.order_has_been_completed);
        showSystemMessage(getString(R.string.s_new_message), message);
    }

    static public void setParkingInfo(ParkingItem o, ParkingItem p) {
        ordersWOParkParking = o;
        freePriorOrdersParking = p;
        // The home counter is refreshed only when parks are shown, and the free and prior order
        // counts are sent afterwards.
        updateHomeAndParking(!ServerSettings.isDontShowParks());
        Orders.sendFreeAndPriorOrdersSize();
    }

    public static void updateMainActivity(boolean openMenuOrder) {

        // PublishSubject, so nothing happens if no screen is subscribed; mainActivityIsNull checks
        // exactly that.
        updateMainActivitySubject.onNext(openMenuOrder);
    }

    public static boolean mainActivityIsNull() {
        return !updateMainActivitySubject.hasObservers();
    }

    private static void updateHomeFragment(boolean isUpdateCounter) {
        updateHomeSubject.onNext(isUpdateCounter);
    }

    public static void updateParkFragment() {
        updateParkingSubject.onNext(true);
    }

    public static void showMessage(String str) {
        showMessage(str, 0);
    }

    public static void showMessage(final int id) {
        showMessage(id, 0);
    }

    private static void showMessage(final int id, final int delay) {
        showMessage(getString(id), delay);
    }

    public static void showMessage(String message, int delay) {
        Logger.debug(message + " delay " + delay);
        // Empty messages are only logged. In the background a long system toast is shown and the
        // delay is ignored. In the foreground the pair goes to the subject and is lost if no
        // screen subscribes.
        if (Utils.isEmpty(message)) return;
        if (isApplicationBroughtToBackground()) {
            // Toast.LENGTH_LONG is passed as the duration argument of showToastLong.
            showToastLong(message, Toast.LENGTH_LONG);
        } else {
            showMessageWithDelaySubject.onNext(new Pair<>(message, delay));
        }

    }

    public static void showMessageEmptySettings() {
        // Each empty setting adds its name on a new line; for example, with empty login and
        // password the text is the header plus two lines.
        String errorText = getString(R.string.empty_server_settings_for_connection);
        if (Preferences.isEmptyAddress())
            errorText += "\n" + getString(R.string.pref_adres);
        if (Preferences.isEmptyPort())
            errorText += "\n" + getString(R.string.pref_port);
        if (Preferences.isEmptyLogin())
            errorText += "\n" + getString(R.string.pref_login);
        if (Preferences.isEmptyPassword())
            errorText += "\n" + getString(R.string.pref_pass);

        // Code 0 lies inside 0..255, so getWrongAuthText returns this text until another code is
        // stored.
        lastAuthErrorCode = 0;
        lastAuthErrorText = errorText;

        showMessageAuthError.onNext(new Pair<>(errorText, MessageErrorAuthEnums.EmptySettings));
    }

    public static void showMessageAuthError(String errorText, boolean hasParamsError) {
        // hasParamsError selects WrongLoginOrPassword; any other error is typed AnotherError.
        showMessageAuthError.onNext(new Pair<>(errorText, hasParamsError ? MessageErrorAuthEnums.WrongLoginOrPassword : MessageErrorAuthEnums.AnotherError));
    }

    static void setOrderChangedDataInTaximeter(final OrderListItem orderListItem, final StringBuilder orderChangesForClient) {
        // The update runs on the main looper 100 ms later and re-checks that a taximeter exists at
        // that moment, so a null order item is tolerated by the log guard only.
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (isTaximeterNotNull()) {
                    TaximeterDataSource taximeter = getTaximeterData();
                    if (taximeter.isUseSystemLog() && orderListItem != null)
                        taximeter.addLog("setOrderChangedDataInTaximeter " + orderListItem.id + ",  " + Thread.currentThread().getName(), false);
                    taximeter.updateOrderData(TaximeterMappingKt.toTaximeterOrderInfo(orderListItem), false, 0);
                }
            }
        };
        handler.sendEmptyMessageDelayed(0, 100);
    }

    public static void resetLastAuthErrorCode() {
        // Marks the last connection as successful and lifts any timed driver block.
        lastAuthErrorCode = -1;
        setDriverBlock(false, 0);
    }


    public static void sayAnotherDriver() {
        showToast(R.string.you_no_time);
    }

    public static void sayCantGetOrderOnBreak() {
        showToast(R.string.nee_free_state);
    }

    public static void sayAuthCollision() {
        // The toast is suppressed while the auth screen is flagged as shown.
        if (!showAuthActivitySubject.getValue())
            showToast(R.string.s_auth_collision_error);
    }

    public static void sayRushHour(boolean turnOn) {
        // The toast shows before isRushHour is updated, and then the system message sound plays.
        showToast(turnOn ? R.string.peak_hour_on : R.string.peak_hour_off);
        isRushHour = turnOn;
        mediaWrapper.playSoundEvent(SoundEvent.SYSTEM_MESSAGE, false);
    }

    /**
     * The urgent pre-order sound, played three times two seconds apart.
     */
    public static void playRepeatedSound() {
        if (mediaWrapper == null) return;
        Handler handler = new Handler(Looper.getMainLooper());
        for (int i = 0; i < 3; i++) {
            // mediaWrapper is read again inside each delayed runnable, so the three plays start at
            // 0, 2000 and 4000 ms.
            handler.postDelayed(() -> mediaWrapper.playSoundEvent(SoundEvent.PRE_ORDER, false), i * 2000L);
        }
    }

    public static void showToast(int resId) {
        // Duration 0 is passed through to showToastLong, as in the overloads below.
        showToastLong(getString(resId), 0);
    }

    public static void showToast(final String msg) {
        showToastLong(msg, 0);
    }

    public static void showToastLong(int resId, int duration) {
        showToastLong(getString(resId), duration);
    }

    @kotlin.Deprecated(message = "Use MainActivityRouter.showSnackBar()")
    public static void showToastLong(final String msg, final int duration) {
        // A subscribed screen shows the message itself; otherwise a system toast is raised from
        // the application instance with the same duration.
        if (showCustomToastMessageSubject.hasObservers()) {
            showCustomToastMessageSubject.onNext(new Pair<>(msg, duration));
        } else {
            ContextExtensionsKt.showToastLong(TMDriverApplication.getInstance(), msg, duration);
        }
    }


    public static void setDispPhone(String dispPhone) {
        Core.dispPhone = dispPhone;
    }

    public static void setParkingList(List<ParkingItem> parkingList) {
        // Contents are copied into the final list; home and parking views refresh only while on
        // shift.
        Core.parkingList.clear();
        Core.parkingList.addAll(parkingList);
        if (ShiftManager.getOnShift())
            updateHomeAndParking(false);
    }

    public static List<ParkingItem> getParkingList() {
        return parkingList;
    }

    private static ParkingItem getParkingItemByParkId(int parkId) {
        // Linear scan returning the first item with a matching id, or null if none matches.
        if (parkingList != null) {
            for (ParkingItem item : parkingList) {
                if (parkId == item.id)
                    return item;
            }
        }
        return null;
    }

    public static boolean isCarsInParkingByParkId(int parkId) {
        ParkingItem item = Core.getParkingItemByParkId(parkId);
        // An unknown park id counts as having cars, so a missing entry never reports an empty
        // parking.
        return (item == null || item.isCars());
    }

    public static boolean isCarsInCurrParkingByParkId() {
        return Core.isCarsInParkingByParkId(Orders.currentParkId);
    }

    public static void updateHomeAndParking(boolean updateCounter) {
        updateHomeFragment(updateCounter);
        updateParkFragment();
    }

    public static void setMyParking(int myParking) {
        Core.myParking = myParking;
        if (ShiftManager.getOnShift()) {
            updateHomeAndParking(false);
        }
    }

    public static int getCurrentParkingId() {
        return Core.myParking;
    }

    public void setMyParkingPosition(int myParkingPosition) {
        this.myParkingPosition = myParkingPosition;
    }

    public int getMyParkingPosition() {
        return myParkingPosition;
    }

    public static String getCurrentCrewStateText() {
        // Block reasons come first and return at once. Otherwise the crew state name is used, or,
        // without one, an on_order or menu_border label taken from the taximeter.
        String stateText = "";

        if (Core.isCrewBlockedByBalanceLimit() || Core.isCrewBlockedByNoCoords()) {
            stateText = getString(R.string.you_blocked);
            // Each active block adds its own line under you_blocked; with both blocks set, the
            // text has three lines.
            if (Core.isCrewBlockedByBalanceLimit()) {
                stateText += "\n" + getString(R.string.limit_balance);
            }
            if (Core.isCrewBlockedByNoCoords()) {
                stateText += "\n" + getString(R.string.no_coords);
            }
            return stateText;
        } else {
            CrewState crewState = CrewStates.getCurrentCrewState();
            if (crewState != null) {
                stateText = crewState.name;
            } else {
                if (isTaximeterNotNull() && getTaximeterDataNullable().isExistOrder()) {
                    TaximeterOrderState state = getTaximeterData().getOrderState();
                    stateText = getString(state.isBorder() ? R.string.menu_border : R.string.on_order);
                }
            }
            // Debug builds append a label for the taximeter order state and the app_version
            // string; states not listed in the switch append nothing.
            if (Core.isDebuggable() && isTaximeterNotNull()) {// debug for state
                switch (getTaximeterData().getOrderState()) {
                    case None:
                    case NewOrder:
                        stateText += getString(R.string.st_1);
                        break;
                    case Confirmed:
                        stateText += getString(R.string.st_2);
                        break;
                    case Accepted:
                        stateText += getString(R.string.st_3);
                        break;
                    case AtPlace:
                        stateText += getString(R.string.st_4);
                        break;
                    case Inside:
                        stateText += getString(R.string.st_5);
                        break;
                    case Border:
                        stateText += getString(R.string.st_6);
                        break;
                }
                stateText += getString(R.string.app_version);
            }

        }
        // trim removes the leading newline or spaces left when the base text was empty.
        return stateText.trim();
    }


    public static boolean isCrewBlocked() {
        return isCrewBlockedByBalanceLimit() || isCrewBlockedByNoCoords();
    }

    public static boolean isDebuggable() {
        // True only when application info is available and has FLAG_DEBUGGABLE set.
        return ((getApplication() != null) && (getApplication().getApplicationInfo() != null) && (0 != (getApplication().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)));
    }

    public static void showCurrentOrder() {
        // Shows the order screen only for an active order while the app is in the foreground.
        if (Core.isTaximeterNotNull() && !getTaximeterData().getOrderState().isNone() && !Core.isApplicationBroughtToBackground())
            Core.showOrder();
    }

    synchronized public static void showTaximeter() {

        // Registered combined order listeners take precedence: they are refreshed and the
        // taximeter is not opened.
        if (Core.isShowCombinedInfo()) {
            Core.updateCombinedInfo(); // обновляем информацию в ТМО
            return;
        }

        // Opens the taximeter only when order data exists and no taximeter screen is already open,
        // as judged by isShowTaximeterActivity.
        if (Core.isTaximeterNotNull() && getTaximeterData().getOrderData() != null && !isShowTaximeterActivity()) {
            Core.showBillOrTaximeter();
        }

    }

    public static void showBillOrTaximeter() {
        // Falls back to the order screen when no screen listens for the taximeter or there is no
        // order data.
        if (showTaximeterSubject.hasObservers() && Core.isTaximeterNotNull() && getTaximeterData().getOrderData() != null) {
            Core.showTaximeter(getTaximeterData().getState().isTerminated(), getTaximeterData().getOrderData().getHandSum());
        } else Core.showOrder();
    }

    public static void insideOrder(boolean isCombinedOrders) {
        if (Core.isTaximeterNotNull()) {

            // The inside event is sent to the server only for a single, non-combined current
            // order.
            if (Core.isTaximeterNotNull() && !isCombinedOrders && Orders.getCurrentOrder() != null)
                Network.getInstance().sendInside(Orders.getCurrentOrder().id);

            if (Core.getTaximeterData().isUseSystemLog())
                Core.getTaximeterData().addLog("Core.insideOrder(): state=Inside", false);

            // The state is set to Inside before waiting stops and the taximeter is re-initialised,
            // and showTaximeter runs last so the screen opens on the new state.
            Core.getTaximeterData().setOrderState(TaximeterOrderState.Inside);
            Core.getTaximeterData().stopWaiting();
            Core.getTaximeterData().init();

            Core.showTaximeter();
        }
    }

    public static void makeDispCall(Context context) {
        // The call centre takes precedence over dialling the stored dispatcher phone; with neither
        // set, no call is made.
        if (ServerSettings.getUseCallCenter()) {
            //звонок через колл-центр
            showToast(R.string.s_calling_is_send);
            Network.getInstance().sendStartCalling();
        } else if (isNotEmptyDispPhone()) {
            Core.call(Core.dispPhone);
        }
        getActivity(context);
    }

    public static boolean isNotEmptyDispPhone() {
        return !Utils.isEmpty(dispPhone);
    }

    public static void openCreatorPhoneList(final Context context) {
        try {
            ArrayList<TMDriverClasses.ListItem> callList = new ArrayList<>();
            // The creator's phone is shown in the description and also carried as codeReturn,
            // which ListAct hands back to call.
            String description = Core.getString(R.string.s_call_market_order) + ": \n" + Core.getTaximeterData().getCreatorTaxiPhone();
            final TMDriverClasses.ListItem creator = new TMDriverClasses.ListItem(description, R.drawable.ic_order_call);
            creator.codeReturn = Core.getTaximeterData().getCreatorTaxiPhone();
            callList.add(creator);

            ListAct.show(Core.getString(R.string.s_connect), context, callList, phone -> Core.call(phone));

        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Always returns two entries: the creator call at index 0 and the client connection at index
     * 1.
     */
    public static List<String> getCallList() {
        ArrayList<String> callList = new ArrayList<>(2);

        String description = Core.getString(R.string.s_call_market_order) + ": \n" + Core.getTaximeterData().getCreatorTaxiPhone();
        callList.add(description);
        description = Core.getString(R.string.s_connect_with_client);
        callList.add(description);

        return callList;
    }

    /**
     * true dials the creator taxi phone when a taximeter exists; false asks the server to connect
     * the client with the current order's driver.
     */
    public static void callWithResult(boolean isCall) {
        if (isCall) {
            if (Core.isTaximeterNotNull()) {
                Core.call(Core.getTaximeterData().getCreatorTaxiPhone());
            }
        } else {
            connectClientAndDrive(0);
        }
    }

    public static void connectClientAndDrive(int orderId) {
        // An id of 0 stands for the current order; if there is none, the id stays 0 and nothing is
        // sent, and negative ids are ignored too.
        if (orderId == 0 && Orders.getCurrentOrder() != null)
            orderId = Orders.getCurrentOrder().id;
        if (orderId > 0) {
            Network.getInstance().sendConnectClientAndDriver(orderId);
            showToast(R.string.send_query_connect_with_client);
        }
    }

    private static FinishActivityListener finishTaximeterListener = null;

    public static void setFinishTaximeterListener(FinishActivityListener finishOrderListener) {
        Core.finishTaximeterListener = finishOrderListener;
    }

    public static void closeOrder() {
        // The state is set to None before the order view closes. The taximeter is switched off
        // after, and the finish listener closes the taximeter screen last.
        if (Core.isTaximeterNotNull()) {
            Core.getTaximeterData().setOrderState(TaximeterOrderState.None);
        }
        Orders.closeOrderView();
        if (Core.isTaximeterNotNull()) {
            Core.getTaximeterData().off();
        }
        if (Core.finishTaximeterListener != null)
            Core.finishTaximeterListener.finish();
    }

    private static boolean isShowTaximeterActivity() {
        // A registered finish listener is the only sign used here that the taximeter screen is
        // open.
        return Core.finishTaximeterListener != null;
    }

    private static UpdateListener updateCombinedOrder = null;
    private static UpdateListener updateCombinedList = null;

    public static void setUpdateCombinedOrderListener(UpdateListener updateListener) {
        Core.updateCombinedOrder = updateListener;
    }

    public static void setUpdateCombinedListListener(UpdateListener updateListener) {
        Core.updateCombinedList = updateListener;
    }

    private static boolean isShowCombinedInfo() {
        // True when either combined order listener is registered.
        return (Core.updateCombinedOrder != null) || (Core.updateCombinedList != null);
    }

    public static void updateCombinedInfo() {
        if (Core.updateCombinedOrder != null)
            Core.updateCombinedOrder.update();
        if (Core.updateCombinedList != null)
            Core.updateCombinedList.update();
    }

    static void sayNoResponse() {
        showToast(R.string.server_is_not_responding);
    }

    public static boolean alarm(Context context) {
        // Returns false when the alarm button is not allowed. With the wait timer the alarm screen
        // handles sending; otherwise the alarm is sent at once.
        if (ServerSettings.isAccessAlarmButton()) {
            if (ServerSettings.isUseWaitAlarmTimer()) {
                AlarmAct.alarm(context);
            } else {
                Network.getInstance().sendAlarm();
            }
            return true;
        } else {
            return false;
        }
    }

    public static boolean getDriverBlock() {
        return driverBlock;
    }

    public static long getDriverBlockRemainderSec() {
        // Integer division truncates; for example, a deadline 7500 ms ahead gives 7, and a past
        // deadline gives a negative value.
        return (driverBlockTo - System.currentTimeMillis()) / 1000;
    }

    private static boolean driverBlock = false;
    private static long driverBlockTo = 0;
    /**
     * Each tick lifts the block once the deadline has passed. At exactly one second left it
     * refreshes the home screen, and it re-emits true so screens redraw the countdown.
     */
    final private static EverySecTimer driverBlockTimer = new EverySecTimer() {
        @Override
        public void onTick() {
            if (getDriverBlockRemainderSec() <= 0) {
                setDriverBlock(false, 0);
                return;
            }
            if (getDriverBlockRemainderSec() == 1) Core.updateHomeFragment(false);
            Core.driverBlockSubject.onNext(true);
        }
    };

    public static void setDriverBlock(boolean set, int laterSec) {
        // The timer and the long reconnect pause change only on a real transition. Lifting a block
        // refreshes home and parking only if the server is disconnected.
        if (set != driverBlock) {
            if (set) {
                driverBlockTimer.start();
                Network.getInstance().setLongReconnectPause(true);
                updateHomeAndParking(false);
            } else {
                driverBlockTimer.stop();
                Network.getInstance().setLongReconnectPause(false);
                if (Core.isTMDisconnected()) updateHomeAndParking(false);
            }
        }
        driverBlock = set;
        // The flag is emitted even when unchanged. A repeated set also moves the deadline, so
        // calling again extends or shortens the block.
        driverBlockSubject.onNext(driverBlock);

        if (driverBlock) {
            // laterSec * 1000 is computed in int before widening, which is exact up to 2147483
            // seconds; for example, 90 sets the deadline 90000 ms from now.
            Core.driverBlockTo = System.currentTimeMillis() + laterSec * 1000;
            Core.updateMainActivity(false);
        }
    }

    public static boolean driverIsAvailable() {
        // Available only with no timed block and a last connection that succeeded.
        return !Core.getDriverBlock() && Core.getSuccessAuth();
    }

    public static Animation getInPopupBottomAnimation() {
        return inPopupBottomAnim;
    }

    public static Animation getOutPopupBottomAnimation() {
        return outPopupBottomAnim;
    }

    public static TMService getTMService() {
        return getInstance().tmService;
    }

    public static LocationSource getNavigationLocationSource() {
        return primaryLocationSource;
    }

    public static void setTMService(TMService service) {
        getInstance().tmService = service;

    }

    public static LocationSource getPrimaryLocationSource() {
        return primaryLocationSource;
    }

    public static TaximeterDataSource getTaximeterData() {
        // Throws instead of returning null when the service is missing, so callers check
        // isTaximeterNotNull first; the value stored under key 0 may still be null.
        if (Core.getTMService() != null) {
            return Core.getTMService().getTaximeterMap().get(0);
        } else {
            throw new NullPointerException("TMService is null!");
        }
    }

    public static TaximeterDataSource getTaximeterDataNullable() {
        if (Core.getTMService() != null) {
            return Core.getTMService().getTaximeter(0);
        } else {
            return null;
        }
    }

    public static TaximeterDataSource getTaximeterNullable(int orderId) {
        if (Core.getTMService() != null) {
            TaximeterDataSource taximeter = Core.getTMService().getTaximeter(orderId);
            // Falls back to the taximeter under key 0 when none exists for this order id.
            return taximeter != null ? taximeter : Core.getTMService().getTaximeter(0);
        } else {
            return null;
        }
    }

    public static boolean isExistOrder() {
        TaximeterDataSource taxi = getTaximeterDataNullable();
        return taxi != null && taxi.isExistOrder();
    }

    public static boolean needShowPriorOrders() {
        // Prior orders are shown only off shift, and then only if the server allows it or the
        // always_enable_my_orders resource is set.
        return !ShiftManager.getOnShift() && (ServerSettings.canSeePriorOrdersBeforeStartShift()
            || Core.getBoolean(R.bool.always_enable_my_orders));
    }


    public static boolean isTaximeterNotNull() {
        // Checks the taximeter under key 0, the same one getTaximeterData returns.
        return (getTMService() != null) && (getTMService().taximeterMap.get(0) != null);
    }


    /**
     * Added to the device clock to estimate server time; for example, -3000 makes the server clock
     * read 3 s behind the device.
     */
    private static long serverTimeDelta = 0;

    /**
     * Any message sent to this handler runs showTaximeter on the main thread.
     */
    static Handler showTaximeterHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Core.showTaximeter();
        }
    };

    /**
     * Возвращает текущее время сервера в мс
     */
    public static long getServerCurrentTimeMillis() {
        return System.currentTimeMillis() + serverTimeDelta;
    }

    public static Date getServerCurrentTime() {
        return new Date(getServerCurrentTimeMillis());
    }

    public static void setServerTimeDelta(long delta) {
        serverTimeDelta = delta;
    }

    public static long getServerTimeDelta() {
        return serverTimeDelta;
    }

    public static String getString(int id) {
        // Returns an empty string when the application is not set or the lookup throws, so callers
        // never get null.
        if (getApplication() != null) {
            try {
                return getApplication().getString(id);
            } catch (Exception e) {
                Logger.error(e);
                return "";
            }
        } else
            return "";
    }

    public static long getServerCurrentTimeForScript() {
        // Adds the default calendar's zone and DST offsets to server time; for example, UTC+3
        // without DST adds 10800000 ms.
        return getServerCurrentTimeMillis() + Calendar.getInstance().get(Calendar.ZONE_OFFSET) + Calendar.getInstance().get(Calendar.DST_OFFSET);
    }

    public static String getString(int id, Object... formatArgs) {
        if (getApplication() != null) {
            try {
                return getApplication().getString(id, formatArgs);
            } catch (Exception e) {
                Logger.error(e);
                return "";
            }
        } else
            return "";
    }

    public static boolean getBoolean(int id) {
        if (getApplication() != null) {
            try {
                return Core.getApplication().getResources().getBoolean(id);
            } catch (Exception e) {
                Logger.error(e);
                return false;
            }
        } else
            return false;
    }

    /**
     * valueDef is returned when the application is not set or the resource lookup fails.
     */
    public static int getInt(int id, int valueDef) {
        if (getApplication() != null) {
            try {
                return Core.getApplication().getResources().getInteger(id);
            } catch (Exception e) {
                Logger.error(e);
                return valueDef;
            }
        } else
            return valueDef;
    }

    public static Drawable getDrawable(int id) {
        if (getApplication() != null) {
            try {
                return Core.getApplication().getResources().getDrawable(id);
            } catch (Exception e) {
                Logger.error(e);
                return null;
            }
        } else
            return null;
    }

    public static boolean candidateIsAuthorizedLegacy() {
        return Candidate.INSTANCE.candidateIsAuthorizedLegacy();
    }

    public static boolean wasSuccessAuthorization() {
        // Counts either a recorded successful login or a legacy authorized candidate;
        // showCandidateAuth below looks only at the first.
        return Preferences.wasSuccessAuthorization() || Candidate.INSTANCE.candidateIsAuthorizedLegacy();
    }

    public static boolean showCandidateAuth() {
        return !Preferences.wasSuccessAuthorization();
    }

    public static RoutePoints getOrderRoute() {
        // Taximeter coordinates take precedence over the current order's route; with neither, a
        // null list is handed to the RoutePoints constructor.
        ArrayList<RoutePoint> tmpRoute = null;
        if (Core.isTaximeterNotNull() && Core.getTaximeterData().getCoords() != null && Core.getTaximeterData().getCoords().size() > 0) {
            tmpRoute = new ArrayList<>(TaximeterMappingKt.getRoutePoints(Core.getTaximeterData().getCoords()));
        } else if (Orders.getCurrentOrder() != null) {
            tmpRoute = new ArrayList<>(TaximeterMappingKt.getRoutePoints(Orders.getCurrentOrder().route));
        }
        return new RoutePoints(tmpRoute);
    }

    public static void showWaitDialog(Context context, boolean standOut) {
        // Any open wait dialog is closed first, so at most one is shown.
        Orders.closeWaitDialog();
        Orders.showWaitDialog(context, standOut);
    }

    private static void showSystemMessage(String title, String msg) {
        showSystemMessage(title, msg, 0);
    }

    private static void showSystemMessage(String title, String msg, int timeOut) {
        // Only shown through the StandOut window while in the background; in the foreground
        // nothing is displayed.
        if (isApplicationBroughtToBackground())
            StandOutWrapper.showMessage(title, msg, timeOut);
    }

    public static void showDriverAlarm(Bundle bundle) {
        // In the background the bundle is kept for replay by checkTaskOnShowActivity; in the
        // foreground it is emitted and cleared at once.
        driverAlarmInfoBundle = bundle;
        if (isApplicationBroughtToBackground()) {
            StandOutWrapper.showDriverAlarm(bundle);
        } else {
            showAlarmSubject.onNext(Core.driverAlarmInfoBundle);
            driverAlarmInfoBundle = null;
        }
    }

    public static void showTMDriver() {
        // From the background MainActivity is launched from the service with
        // FLAG_ACTIVITY_NEW_TASK; otherwise the splash screen is shown.
        if (isApplicationBroughtToBackground() && getTMService() != null) {
            Intent intent = new Intent(getTMService(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getTMService().startActivity(intent);
        } else {
            SplashActivity.Companion.show(getTMService());
        }
    }

    public static boolean isApplicationBroughtToBackground() {
        return Core.getApplication() != null && Core.getApplication().isOnBackground();
    }

    public static void checkTaskOnShowActivity(final boolean showCurrentOrder) {
        Logger.info("checkTaskOnShowActivity " + showCurrentOrder);
        // The no-argument Handler binds to the calling thread's Looper, so this must be called on
        // a thread that has one. Work runs in order: pending alarm, combined info, next
        // unconfirmed queue order, current order.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (driverAlarmInfoBundle != null) {
                    showDriverAlarm(driverAlarmInfoBundle);
                    return;
                }
                if (isShowCombinedInfo()) {
                    updateCombinedInfo(); // обновляем информацию в ТМО
                    return;
                }

                // The current order is shown only when no unconfirmed queue order was found and
                // the caller asked for it.
                if (!checkAndShowNextNotConfirmOrderInQueue() && showCurrentOrder) {
                    Core.showCurrentOrder();
                    Core.updateMainActivity(true);
                }
            }
        }.sendEmptyMessage(0);
    }


    public static boolean checkAndShowNextNotConfirmOrderInQueue() {
        int queuePos = Orders.getQueueOrderList().getUnConfirmedIndex();
        // An auction order also triggers the display, but the return value reports only the queue.
        // With only an auction order, -1 is emitted to the subject.
        if (queuePos >= 0 || Network.getInstance().getAuctionNetwork().getAuctionOrderId() > 0) {
            LogUtils.INSTANCE.debug("checkAndShowNextNotConfirmOrderInQueue 14");
            if (isApplicationBroughtToBackground()) {
                LogUtils.INSTANCE.debug("checkAndShowNextNotConfirmOrderInQueue 11 showNew");
                StandOutWrapper.showNewOrder(true);
            } else {
                showNextInQueueOrderSubject.onNext(queuePos);
            }
        }
        return queuePos >= 0;
    }

    public static void showNextInQueueOrder() {
        int queuePos = Orders.getQueueOrderList().getUnConfirmedIndex();
        // A negative index means no unconfirmed order, so nothing is shown.
        if (queuePos >= 0) {
            showOrderByIndex(new OrderDataByIndex(
                queuePos,
                Enums.OrderViewActEnum.InQueueOrder,
                0,
                -4,
                null,
                false));
        }
    }

    public static void openUri(Context context, String url) {
        // Parse or launch failures, for example no app to handle the URI, are logged and
        // swallowed.
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public static boolean isNotCurrentCoords() {
        GeoLocation lastLocation = primaryLocationSource != null ? primaryLocationSource.getLastLocation() : null;
        // A zero latitude or longitude is treated as having no fix, the same as a missing
        // location.
        return (lastLocation == null) || (lastLocation.getLatitude() == 0) || (lastLocation.getLongitude() == 0);
    }

    public static RoutePoint getCurrentCoords() {
        // Starts from (0, 0), so without a location source or fix the result is that point, which
        // isNotCurrentCoords also treats as no fix.
        RoutePoint res = new RoutePoint(0.0, 0.0, 0L);
        if (primaryLocationSource != null) {
            GeoLocation lastLocation = primaryLocationSource.getLastLocation();
            if (lastLocation != null) {
                res = new RoutePoint(lastLocation.getLatitude(), lastLocation.getLongitude(), 0L);
            }
        }
        return res;
    }

    public static String getStringDist(double distance) {
        String format = Core.getString(ServerSettings.isUseMilesAndFeet() ? R.string.s_mile : R.string.s_km);
        // Locale.ENGLISH keeps a dot as the decimal separator whatever the device language.
        return String.format(Locale.ENGLISH, format, distance);
    }

    public static String getStringSpeed(double speed) {
        String format = Core.getString(ServerSettings.isUseMilesAndFeet() ? R.string.s_mile_h : R.string.s_km_h);
        return String.format(Locale.ENGLISH, format, speed);
    }

    public static String getStringMetrOrFeet() {
        return Core.getString(ServerSettings.isUseMilesAndFeet() ? R.string.feet : R.string.metr);
    }

    public static double getDistKmOrMile(double distKm) {
        return ServerSettings.isUseMilesAndFeet() ? Utils.km2Mile(distKm) : distKm;
    }

    public static double getSpeedKmHOrMileH(double speedKmH) {
        return ServerSettings.isUseMilesAndFeet() ? Utils.km2Mile(speedKmH) : speedKmH;
    }

    public static void checkConnectOBD() {
        // Acts only when on-board distance is required and the device is not connected. The
        // preference is set even if the dialog cannot be shown.
        if (ServerSettings.getDistDetermination().isUseOnBoardForTaximeter()
            && !OBDManager.isConnect()) {
            Preferences.setUseOBD(true);
            Activity startActivity = Core.activityOnFirstPlane;
            if (startActivity == null) startActivity = getStartActivity();
            // The flag keeps a second dialog from stacking while one is open; the OK callback
            // resets it.
            if (!showCheckConnectOBDDialog && startActivity != null) {
                showCheckConnectOBDDialog = true;
                final Activity dialogActivity = startActivity;
                new DialogMsg(startActivity).showMessageWithOk(R.string.warning,
                    Core.getString(R.string.need_connecting_on_board),
                    b -> {
                        showCheckConnectOBDDialog = false;
                        Activity current = Core.activityOnFirstPlane != null ? Core.activityOnFirstPlane : dialogActivity;
                        // Opens OnBoardAct from the current foreground activity, or the dialog's
                        // activity, unless it is already the one showing.
                        if (current.getClass() != OnBoardAct.class)
                            OnBoardAct.show(current);
                    });
            }
        }
    }


    public static boolean isVisibleCallButtonInInsideOrder() {
        return ServerSettings.isCanConnectClientAndDriver() || (ServerSettings.isNotUseDriverAtPlace()
            && ServerSettings.isNotUseClientInside() && !getTaximeterData().isUseScript());
    }


    public static void processLostOrder(String orderGUID,
                                        Integer lostOrderID,
                                        Boolean existBorderOrder,
                                        Integer reasonID) throws CloneNotSupportedException {
        // Matches the lost order by taximeter order id, by border GUID, by the server's border
        // flag or by the current order id. Integer and int comparisons here unbox, so null ids
        // throw.
        if ((Core.isTaximeterNotNull() && lostOrderID == Core.getTaximeterData().getOrderId())
            || (Core.isTaximeterNotNull() && Core.getTaximeterData().getOrderData() != null
            && orderGUID.equals(Core.getTaximeterData().getOrderData().getBorderGUID()))
            || existBorderOrder
            || (Orders.getCurrentOrder() != null && lostOrderID == Orders.getCurrentOrder().id)) {
            if (existBorderOrder) Logger.info("orderID processLostOrder existBorderOrder");
            Orders.setCurrentOrder(null);
            // The taximeter order is closed only for a reported border order or when the taximeter
            // is itself in a border state for that GUID.
            if (existBorderOrder ||
                (Core.isTaximeterNotNull() && Core.getTaximeterData().getOrderState().isBorder() && orderGUID.equals(Core.getTaximeterData().getOrderData().getBorderGUID())))
                Core.closeOrder();

            Logger.info("orderID processLostOrder");
            if (Core.isTaximeterNotNull())
                Core.getTaximeterData().setOrderState(TaximeterOrderState.None);
            // Aborted and finished-by-dispatcher reasons share one message, finished allowing a
            // rating; removal of the driver gives the delayed cancel message.
            if (reasonID == Enums.CancelledOrderByDispState.DispAbortedOrder.getNumber()
                || reasonID == Enums.CancelledOrderByDispState.DispFinishedOrder.getNumber()) {
                Core.sayCurOrderFinishedByDisp(reasonID == Enums.CancelledOrderByDispState.DispFinishedOrder.getNumber());
            } else if (reasonID == Enums.CancelledOrderByDispState.DriverRemovedFromOrder.getNumber()) {
                Core.sayCancelOrderDisp();
            }
        }

    }

    public static boolean needAutoStartShift() {
        // Auto start needs the first-start flag, the auto begin/end preference and the driver
        // being off shift.
        return firstAutoStartShift && Preferences.getAutoBeginEndShift() && !ShiftManager.getOnShift();
    }

    public static void processStartShift() {
        // With a current car the shift starts straight away; otherwise the car list is requested
        // if it should be shown, or a toast explains there is no car.
        if (AvailableCarStorage.INSTANCE.getCurrentCar() != null) {
            Network.getInstance().startOrSelectShift();
        } else if (AvailableCarStorage.INSTANCE.needShowCarList()) {
            availableCarsWithShowListSubject.onNext(true);
        } else {
            showToast(R.string.no_available_cars);
            Core.updateHomeFragment(false);
        }
    }

    public static void showShiftList() {

        LogUtils.INSTANCE.debug("showShiftList list");
        // A present Optional asks screens to show the list; closeShiftList sends an empty one to
        // close it.
        showShiftListSubject.onNext(Optional.of(Unit.INSTANCE));
        setBlockNotification(ServerSettings.getUseFinishShiftWithoutCoords());
    }

    public static void closeShiftList() {
        LogUtils.INSTANCE.debug("showShiftList list close");
        showShiftListSubject.onNext(Optional.empty());

    }


    public static void setBlockNotification(Boolean isStarting) {
        // Setting true schedules a reset to false after 10000 ms on the main looper; setting false
        // clears it at once without cancelling a pending reset.
        blockSystemNotification = isStarting;
        if (isStarting) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> blockSystemNotification = false, TRY_START_SHIFT_WITH_NO_COORDINATES_DELAY);
        }
    }

    public static boolean isBlockedSystemNotification() {
        return blockSystemNotification;
    }

    private static boolean isEnableButtonAtPlaceInRadius(OrderListItem order) {

        if (order == null) {
            return false;
        }
        // Orders without coordinates always enable the button; with coordinates but no fix it
        // stays disabled.
        if (order.isEmptyCoords()) {
            return true;
        } else if (isNotCurrentCoords()) {
            return false;
        }

        double distFromOrderStart = 0.0;
        GeoLocation lastLocation = primaryLocationSource != null ? primaryLocationSource.getLastLocation() : null;

        if (lastLocation != null) {
            distFromOrderStart = Utils.segmentLength(lastLocation.getLongitude(), lastLocation.getLatitude(), order.coords[0].lon,
                order.coords[0].lat);
        }

        // The km distance becomes feet or meters and is truncated; for example, 0.35 km gives 350
        // m, which a radius of 400 allows. The radius is compared in whichever unit is active.
        int distFromOrderStartInMetr = (int) (ServerSettings.isUseMilesAndFeet() ? Utils.km2Feet(distFromOrderStart) : distFromOrderStart * 1000);
        int enableButtonAtPlaceInRadiusInMetr = ServerSettings.getEnableButtonAtPlaceInRadius();

        return enableButtonAtPlaceInRadiusInMetr >= distFromOrderStartInMetr;
    }

    public static boolean isTMDisconnected() {
        return (Network.getInstance().getConnectionServerState() == Enums.NetworkStateEnum.disconnected);
    }

    public static boolean isConnectionConfirmed() {
        return connectionConfirmed;
    }

    public static void call(String tel) {
        try {
            // Empty numbers are skipped, as are numbers that normalisation reduces to empty.
            if (tel == null || TextUtils.isEmpty(tel))
                return;
            tel = PhoneNumberUtilsKt.getTmdPhoneForCalling(tel, getInt(R.integer.phone_plus_prefix_type, 0), Preferences.getLang());
            if (TextUtils.isEmpty(tel))
                return;
            Uri url = Uri.parse(getString(R.string.tel) + tel);
            // ACTION_DIAL opens the dialer with the number filled in rather than placing the call,
            // and it is started only if some app resolves it.
            Intent intent = new Intent(Intent.ACTION_DIAL).setData(url).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(Core.getApplication().getPackageManager()) != null) {
                Core.getApplication().startActivity(intent);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public static boolean useNewCityguideApi() {
        return Core.getBoolean(R.bool.use_cityguide_new_api)
            && (Preferences.getNavigatorApp().isUseCityGuide() || Preferences.getNavigatorApp().isUseBGeo());
    }

    public static String getWrongHomeAuthorizationText() {

        // Checked in order: timed block countdown, crew block text, connection or auth text, shift
        // text. An empty string means nothing is wrong.
        if (getDriverBlock()) {
            return Core.getString(R.string.s_until_lockout, Utils.sec2String(getDriverBlockRemainderSec()));
        } else if (isCrewBlocked()) {
            return Core.getCurrentCrewStateText();
        } else if (isTMDisconnected() || !driverIsAvailable()) {
            if (Core.getWrongAuthText().isEmpty()) {
                return Core.getString(R.string.no_connecting);
            } else {
                return Core.getWrongAuthText();
            }
        } else if (!ShiftManager.getOnShift()) {
            // Off shift, when finishing shifts without coordinates is enabled and the location
            // source reports no status, it shows a waiting for location text instead of no shift.
            return ServerSettings.getUseFinishShiftWithoutCoords()
                && !primaryLocationSource.getLastStatus()
                ? Core.getString(R.string.s_waiting_get_location) : getString(R.string.s_no_shift);
        } else {
            return "";
        }
    }

    public static boolean useStopNumberMarkers() {
        return getBoolean(R.bool.use_stop_number_marker);
    }

    public static void stopWorkingAndShowAuth() {
        Optional<AuthServerSettingsResponse> serverSettings = Network.getInstance().getAuthorizationNetwork()
            .getAuthServerSettings();

        // Missing server settings count as no phone-code auth.
        boolean isAuthByPhoneWithCode = serverSettings.isPresent() ?
            serverSettings.get().getUseAuthByPhoneWithCode() : false;

        // Skipped while the auth screen is flagged or phone-code auth is used. The flag is raised
        // before the network stops, so a second call does nothing.
        if (!showAuthActivitySubject.getValue() && !isAuthByPhoneWithCode) {
            Preferences.clearPassword();
            showAuthActivitySubject.onNext(true);
            Network.getInstance().stopNetwork();
            AuthMainActivity.show(getStartActivity());
        }
    }

    private static Activity getActivity(Context context) {
        // Unwraps ContextWrapper layers until an Activity is found; returns null for the
        // application or any other non-activity context.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static void writeLogException(String exception, boolean useFilter) {
    }

}

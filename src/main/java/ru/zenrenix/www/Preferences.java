/*
 * Static facade over the app's default SharedPreferences that every screen and service reads
 * settings through. startUp binds the store, registers onChangeListener, migrates legacy keys in
 * fillStaleValues and seeds missing values from resources in setDefaultPreferences, so it must run
 * before any call that touches preferences directly. Typed getters such as getString and getInt
 * return the caller's default when the store is unbound, the key is absent or the stored type
 * differs. The listener turns edits into dirty flags and Rx emissions. preferencesWasClosed later
 * consumes those flags to clear data and announce connection changes, and connect turns the stored
 * values into network parameters.
 */
package ru.zenrenix.www;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatDelegate;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.Arrays;
import java.util.Optional;

import java.util.ArrayList;
import java.util.UUID;

import kotlin.Unit;

import ru.zenrenix.www.Network.Network;
import ru.zenrenix.www.Network.NetworkAddressSettings;
import ru.zenrenix.www.Network.NetworkConnectSettings;
import ru.zenrenix.www.core.domain.LogUtils;
import ru.zenrenix.www.core.domain.location.LatLng;
import ru.zenrenix.www.core.domain.map.MapTheme;
import ru.zenrenix.www.core.presentation.map.MapNavigatorType;
import ru.zenrenix.www.core.presentation.view.mapview.MapType;
import ru.zenrenix.www.firebase.fcm.service.worker.FcmService;
import ru.zenrenix.www.interfaces.UpdateValueListener;
import ru.zenrenix.www.misc.Enums.MPosReaderEnum;
import ru.zenrenix.www.misc.Enums.NavigatorAppEnum;
import ru.zenrenix.www.utils.Logger;
import ru.zenrenix.www.utils.Utils;

/**
 * Every member is static, so the store, the flags and the subjects form one process-wide state
 * shared by all callers.
 */
@SuppressWarnings({"ResultOfMethodCallIgnored", "unused"})
public class Preferences {

    // Returned by getUseStartOnBoarding when the onboarding key has never been written.
    private static final boolean USE_START_ON_BOARDING_DEFAULT = true;

    private static final String CANDIDATE_REMOTE_ID = "candidate_remote_id";
    // Written by setFcmToken and read back with an empty-string default.
    private static final String FCM_TOKEN = "push_token";
    // Despite its key text, this slot holds the long written by setFcmTokenDate and read with
    // getLong, defaulting to 0.
    private static final String FCM_TOKEN_DATE = "data_device_id";

    // Overwritten on every startUp with the package name followed by the FCM installation id.
    private static final String DEVICE_ID = "device_id";

    // region connection settings

    /**
     * Адрес сервера
     */
    private static final String PREF_ADDRESS_1 = "address";

    /**
     * Целевой порт ТМ-сервера
     */
    private static final String PREF_PORT_1 = "port";

    /**
     * Резервный адрес сервера
     */
    private static final String PREF_ADDRESS_2 = "address_2";
    /**
     * Номер резервного порта сервера
     */
    private static final String PREF_PORT_2 = "port_2";

    /**
     * Номер пользователя (позывной)
     */
    private static final String PREF_DRIVER_ID = "driver_id";
    /**
     * Номер телефона
     */
    private static final String PREF_PHONE = "phone";

    /**
     * Номер телефона или позывной
     */
    private static final String PREF_LOGIN = "login";
    /**
     * Пароль
     */
    private static final String PREF_PASSWORD = "password";

    /** FirstRunEvent */
    private static final String PREF_FIRST_RUN_EVENT_SEND = "firstRunEventSend";
    /** SuccessAuthEvent */
    private static final String PREF_SUCCESS_AUTH_EVENT_SEND = "successAuth";

    // Holds an int produced by Utils.hashString. isEmptyPassword treats 0 as "no password" when no
    // new-style hash is present.
    private static final String PREF_PASSWORD_HASH = "passwordHash";
    // Holds the uppercase MD5 hex string built in setPassword. Any non-empty value here makes
    // isEmptyPassword return false, whatever the int hash holds.
    private static final String PREF_NEW_PASSWORD_HASH = "newPasswordHash";

    /**
     * Идентификатор автомобиля
     */
    private static final String PREF_CAR_ID = "carid";

    // The four park-grid keys hold numbers as strings. The getters parse them and clamp to at
    // least 1, and an edit to any of them raises parkPrefWasChanged.
    private static final String PREF_PORT_PARK_ROWS = "portParkRows";
    private static final String PREF_PORT_PARK_COLS = "portParkCols";
    private static final String PREF_LAND_PARK_ROWS = "landParkRows";
    private static final String PREF_LAND_PARK_COLS = "landParkCols";

    // Holds a report as a plain string, with an empty string when absent.
    private static final String PREF_Z_REPORT = "zReport";
    // endregion

    // region application settings

    private static final String PREF_ROUTE_APP = "routeApp";
    // Seeded from resource booleans only when absent, then read with a false default.
    private static final String PREF_AUTO_START_NAVIGATOR = "autoStartNavigator";
    private static final String PREF_AUTO_SCROLL_ORDER_LIST = "autoScrollOrderList";
    // Backs setIsTM15 and getIsTM15 under the key text shown.
    private static final String PREF_LAST_TM_IS_3x15 = "isTM3x15";

    // Stored as a string but read as an int by getPrinterValue. An edit raises printerWasChanged,
    // and the legacy "usePrinter" boolean is migrated into it as "3" or "0".
    private static final String PREF_PRINTER_NAME_FOR_TYPE = "printerNameForType";
    // Holds a charset name that defaults to "Windows-1251" when absent and is seeded from a
    // resource string on startUp.
    private static final String PREF_ENCODING_FOR_REPORTS = "encodingForReports";
    // An int page index, seeded to 0 and read with a 0 default.
    private static final String PREF_PARK_PAGE = "parkingPage";
    // Cleared to an empty string by clearDriverAuthData.
    private static final String PREF_AUTH_TOKEN = "AuthToken";
    // Filled lazily with a random UUID by getTMDriverGuid whenever it reads back empty.
    private static final String PREF_TMDRIVER_GUID = "TMDriverGuid";
    private static final String PREF_CURRENCY_NAME = "lastCurrencyName";
    // A long read with a 0 default.
    private static final String PREF_SERVER_TIME_DELTA = "serverTimeDelta";

    // Read with a true default, so the update dialog shows until resetShowDialogUpdateApplication
    // writes false.
    private static final String PREF_SHOW_DIALOG_UPDATE_APPLICATION = "showDialogUpdateApplication";
    private static final String PREF_IS_SHOWING_CAR_ATTRIBUTES = "isShowingCarAttributes";
    private static final String PREF_USE_START_ONBOARD = "useStartOnboard";
    private static final String PREF_IS_DRIVER_MANUAL_WATCHED = "isDriverManualWatched";

    // The theme key holds "0", "1" or another string. getTheme and getNightMode map "0" to day,
    // "1" to night and anything else to the system setting.
    private static final String PREF_THEME = "theme";
    // Only the string "0" counts as the normal font in isNormFontTheme. Any other value selects
    // the big variants.
    public static final String PREF_FONT = "font";
    // Read with a true default. An edit pushes the new value into isUseGooglePlayServicesSubject.
    private static final String PREF_USE_GS = "use_gs";

    private static final String PREF_NOTIFICATION_NEW_MESSAGE = "notification_new_message";
    // A numeric string. An edit makes the listener re-read it through getDelayResetAGPS and push
    // it as a long.
    private static final String PREF_DELAY_RESET_GPS = "delayResetGps";
    // The sound and delay keys hold strings. Delays are parsed by Utils.str2Int with the class's
    // 60 constants as fallbacks.
    private static final String PREF_DISCONNECT_SOUND = "disconnectSound";
    private static final String PREF_DISCONNECT_SOUND_DELAY = "disconnectSoundDelay";
    private static final String PREF_NEW_LOCATION_SOUND = "newLocationSound";
    private static final String PREF_LOSE_LOCATION_SOUND = "loseLocationSound";
    private static final String PREF_LOSE_LOCATION_SOUND_DELAY = "loseLocationSoundDelay";
    // Holds a MapType value string that setDefaultPreferences validates and getMapType upper-cases
    // before the enum lookup.
    private static final String PREF_MAP_TYPE = "mapType";
    // Holds a MapTheme enum name. An edit pushes the parsed theme into mapThemeSubject.
    private static final String PREF_MAP_THEME = "mapTheme";
    // Latitude and longitude are stored as doubles encoded into long bits by setValue, so they
    // must be read through getDouble.
    private static final String PREF_MAP_LATITUDE = "latitude";
    private static final String PREF_MAP_LONGITUDE = "longitude";

    // Stored as long bits like the map center. getMapZoom falls back to 16 when absent.
    private static final String PREF_MAP_ZOOM = "mapZoom";
    // The three layer flags are normally written together by setHeatMapLayers. Traffic defaults to
    // off and the other two to on.
    private static final String PREF_MAP_IS_USED_HEAT_MAP_LAYER = "isUsedHeatMapLayer";
    private static final String PREF_MAP_IS_USED_ROAD_EVENTS_LAYER = "isUsedRoadEventsLayer";
    private static final String PREF_MAP_IS_USED_TRAFFIC_LAYER = "isUsedTrafficLayer";


    // The availability flags for login and password default to true when absent. The car-id flag
    // defaults to false.
    private static final String PREF_IS_DUPLICATE_DRIVER = "isDuplicateDriver";
    private static final String PREF_IS_AVAILABLE_LOGIN = "isAvailableLogin";
    private static final String PREF_IS_AVAILABLE_PASSWORD = "isAvailablePassword";
    private static final String PREF_IS_AVAILABLE_CAR_ID = "isAvailableCarId";

    // These keys hold epoch-millisecond longs, with -1 returned when the key is absent.
    private static final String PREF_LAST_DUPLICATE_DRIVER_TIME = "lastDuplicateDriverTime";
    private static final String PREF_LAST_CONNECT_TO_OPERATOR_TIME = "lastConnectToOperatorTime";

    // A base name only. The real key gets "_" and a remote id appended, giving one slot per remote
    // id.
    private static final String PREF_LAST_SAVED_DISTRIB_ID = "lastSavedDistribId";
    // A minutes value stored as a string. It counts as a connection setting in the change listener
    // and is parsed with a 0 fallback.
    private static final String PREF_MINUTE_FOR_RECONNECT = "minute_for_reconnect";
    // When set, the test flags make isEmptyLoginAndPass, isEmptyLoginOrPass and
    // isEmptyNetworkConnectPreference report true whatever is stored.
    private static final String PREF_TEST_AUTH = "test_auth";
    private static final String PREF_TEST_CONNECT = "test_connect";

    // Seeded from an optional resource, defaulting to true when that resource does not exist.
    private static final String PREF_IS_NOTIFY_CONNECTION_STATUS = "is_notify_connection_status";
    // endregion

    // region common settings

    private static final String PREF_AUTO_START_SHIFT = "autoStart";

    // Besides its own getters, this flag forces getAuthBeforeStart to true.
    private static final String PREF_SHOW_CAR_ID_BEFORE_START = "carIdBeforeStart";

    // These startup and database flags are plain booleans that default to false.
    private static final String PREF_NEED_DROP_DATABASE_BY_USER = "needDropDatabase";
    private static final String PREF_WAS_SUCCESS_AUTHORIZATION = "wasSuccessAuthorization";
    private static final String PREF_USE_NEW_AUTHORIZATION = "useNewAuthorization";
    private static final String PREF_IS_CRASHED_DATABASE = "isCrashedDatabase";
    private static final String PREF_IS_OPENED_SETTINGS = "isOpenedSettings";

    // Seeded from a resource boolean when absent.
    private static final String PREF_ALWAYS_USE_STANDOUT_TAXIMETER = "useStandoutTaximeter";

    // endregion

    // region default settings

    /**
     * Версия приложения
     */
    private static final String PREF_VERSION = "version";

    // Persisted by setCandidateStartedWork, which also pushes into candidateStartedWorkSubject.
    private static final String PREF_IS_CANDIDATE_STARTED_WORK = "isCandidateStartedWork";

    private static final String PREF_LAST_DRIVER_ID = "lastDriverId";
    // The OBD protocol defaults to "AUTO". The use flag defaults to false and is announced through
    // useOBDChangeSubject.
    private static final String PREF_OBD_PROTOCOL = "obd_protocol";
    private static final String PREF_USE_OBD = "use_obd";

    // setDefaultPreferences overwrites this on every startUp with the first-run-event flag.
    private static final String PREF_IS_DEFAULT_LOCALE_SET = "isDefaultLocaleSet";

    public static final String RINGTONE_URI_PREFIX = "ringtone/";

    // Returned by the lose-location and new-location sound getters when their keys are absent.
    public static final String SOUND_PREFERENCE_OFF = "-";

    // The empty string that the other sound getters return for absent keys, and that
    // setDefaultPreferences seeds for the location and disconnect sounds.
    public static final String SOUND_PREFERENCE_DEFAULT = "";

    // This BehaviorSubject has no initial value, so subscribers get nothing until the first
    // emission and then the latest flag. That flag is true from preferencesWasClosed and false
    // from resetChangedPreferences.
    private static final Subject<Boolean> connectionSettingsChangeSubject = BehaviorSubject.create();
    // The three PublishSubjects replay nothing, so a subscriber only sees changes made after it
    // subscribes.
    private static final Subject<Boolean> isUseGooglePlayServicesSubject = PublishSubject.create();
    private static final Subject<Long> agpsResetIntervalSubject = PublishSubject.create();
    private static final Subject<Unit> themeChangedSubject = PublishSubject.create();
    // Starts with a Unit, so each new subscriber gets an immediate tick before any setUseOBD call.
    private static final Subject<Unit> useOBDChangeSubject = BehaviorSubject.createDefault(Unit.INSTANCE);
    // Starts false. setDefaultPreferences then pushes the stored value, and the listener pushes
    // each later edit.
    private static final Subject<Boolean> autoStartShiftSubject = BehaviorSubject.createDefault(false);
    // Gets its first value in setDefaultPreferences after the map-theme key is seeded.
    private static final Subject<MapTheme> mapThemeSubject = BehaviorSubject.create();

    // An empty Optional means no deep-link decision. connect reads the current value and treats
    // empty as false.
    private static final BehaviorSubject<Optional<Boolean>> applyDeepLinkSubject = BehaviorSubject.createDefault(Optional.empty());
    private static final BehaviorSubject<Boolean> candidateStartedWorkSubject = BehaviorSubject.createDefault(false);

    // Receives an empty message with what = 0 on every preference change, when one is set.
    private static Handler changeHandler;
    // Gets the printer value immediately when registered, and again from preferencesWasClosed
    // after a printer edit.
    private static UpdateValueListener printerChangeListener;

    // The value getLang returns when no "lang" key is stored.
    public static final String LOCALE_DEFAULT = "default";

    /**
     * Задержка по умолчанию звука потери геолокации
     */
    public static final int DELAY_LOCATION_NOTIFICATION = 60;
    // The fallback passed to Utils.str2Int by getDisconnectSoundDelay. Its sibling above serves
    // getLoseLocationSoundDelay.
    public static final int DELAY_DISCONNECT_NOTIFICATION = 60;

    // Appended to the trimmed password before MD5 hashing in setPassword, so the same text always
    // yields the same new-style hash.
    static public final String MAGIK_KEY_FOR_PASSWORD = "68C783F72A81300801D1E031732939D2";
    // The length split between driver id and phone. "1234" has 4 characters and goes to the driver
    // id, while any 9-character login such as "123456789" goes to the phone.
    static public final int MIN_PHONE_NUMBER = 9;
    static public final String DEFAULT_VERSION = "1.0.0";

    // Held in a static final field because SharedPreferences keeps registered listeners only
    // weakly. A listener that was not otherwise referenced could be collected and stop firing.
    private static final SharedPreferences.OnSharedPreferenceChangeListener onChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                              String key) {

            // The handler is told about every key, before any flag is updated.
            if (changeHandler != null) {
                changeHandler.sendEmptyMessage(0);
            }

            // When no connection change is pending, the login and address flags restart from
            // false. They therefore describe only the current batch, and a flag set by
            // setLoginChanged lasts only until the next change arrives outside a pending batch.
            if (!connectPreferencesWasChanged) {
                loginWasChanged = false;
                serverAddressWasChanged = false;
            }

            // если изменились настройки переподключения
            connectPreferencesWasChanged = connectPreferencesWasChanged ||
                    key.equals(PREF_LOGIN) ||
                    key.equals(PREF_NEW_PASSWORD_HASH) ||
                    key.equals(PREF_ADDRESS_1) ||
                    key.equals(PREF_PORT_1) ||
                    key.equals(PREF_ADDRESS_2) ||
                    key.equals(PREF_PORT_2) ||
                    key.equals(PREF_MINUTE_FOR_RECONNECT) ||
                    key.equals(PREF_CAR_ID);

            // The login flag decides in preferencesWasClosed whether driver data is cleared and
            // the login is re-split into phone or driver id.
            loginWasChanged = loginWasChanged || key.equals(PREF_LOGIN);

            // The address flag is checked before the login flag in preferencesWasClosed, and the
            // broader Core.clearData path wins when both are set.
            serverAddressWasChanged = serverAddressWasChanged || key.equals(PREF_ADDRESS_1) ||
                    key.equals(PREF_PORT_1) ||
                    key.equals(PREF_ADDRESS_2) ||
                    key.equals(PREF_PORT_2);

            // Only preferencesWasClosed resets this flag, and only on its printer branch.
            parkPrefWasChanged = parkPrefWasChanged ||
                    key.equals(PREF_PORT_PARK_COLS) ||
                    key.equals(PREF_PORT_PARK_ROWS) ||
                    key.equals(PREF_LAND_PARK_COLS) ||
                    key.equals(PREF_LAND_PARK_ROWS);

            // Consumed by preferencesWasClosed, which notifies printerChangeListener only when one
            // is registered.
            printerWasChanged = printerWasChanged || key.equals(PREF_PRINTER_NAME_FOR_TYPE);

            if (key.equals(PREF_USE_GS)) {
                // Reads with the same true default as isUseGoogleService, so subscribers and
                // getters agree when the value is missing.
                isUseGooglePlayServicesSubject.onNext(sharedPreferences.getBoolean(PREF_USE_GS, true));
            }

            if (key.equals(PREF_DELAY_RESET_GPS)) {
                // Re-reads through getDelayResetAGPS so the emitted value uses the same resource
                // default and 0 fallback as the getter.
                agpsResetIntervalSubject.onNext((long) getDelayResetAGPS());
            }

            if (key.equals(PREF_THEME)) {
                // Carries no value. Subscribers are expected to recompute through getTheme or
                // getNightMode.
                themeChangedSubject.onNext(Unit.INSTANCE);
            }

            if (key.equals(PREF_MAP_THEME)) {
                // Parses through getMapTheme, so an unrecognised name is emitted as
                // MapTheme.SYSTEM.
                mapThemeSubject.onNext(getMapTheme());
            }

            if (key.equals(PREF_AUTO_START_SHIFT)) {
                // Emits the raw stored flag, and observeAutoStartShift drops repeats.
                autoStartShiftSubject.onNext(sharedPreferences.getBoolean(key, false));
            }

            // With changed = true, refresh may show the city-guide toast after any key edit.
            Preferences.refresh(true);
        }
    };

    public static Observable<Boolean> observeIsUsedGooglePlayServices() {
        // hide() returns a plain Observable, so callers cannot push values into the subject.
        return isUseGooglePlayServicesSubject.hide();
    }

    public static Observable<Boolean> observeIsConnectionSettingsChanged() {
        return connectionSettingsChangeSubject.hide();
    }

    public static Observable<Long> observeAGPSResetInterval() {
        return agpsResetIntervalSubject.hide();
    }

    // Re-delivers theme ticks on the Android main thread, so subscribers can touch views directly.
    public static Observable<Unit> observeThemeChanged() { return themeChangedSubject.observeOn(AndroidSchedulers.mainThread()); }

    public static Observable<Unit> observeUseOBDChanged() { return useOBDChangeSubject.hide(); }

    // True when neither server pair has both address and port, or when test-connect is on. Address
    // 1 without a port but a complete pair 2 gives false, because one full pair is enough. The
    // getters fall back to resource strings, so a pair is empty only when both the stored and the
    // resource value are empty.
    public static boolean isEmptyNetworkConnectPreference() {
        return ((Utils.isEmpty(Preferences.getServerAddress1()) || Utils.isEmpty(Preferences.getServerPort1()))
                && (Utils.isEmpty(Preferences.getServerAddress2()) || Utils.isEmpty(Preferences.getServerPort2()))) || Preferences.isTestConnect();
    }

    // Like isEmptyNetworkConnectPreference without the test flag, but also true when the stored
    // login is empty or isEmptyPassword reports no password.
    public static boolean isEmptyNetworkPreference() {
        return ((Utils.isEmpty(Preferences.getServerAddress1()) || Utils.isEmpty(Preferences.getServerPort1()))
                && (Utils.isEmpty(Preferences.getServerAddress2()) || Utils.isEmpty(Preferences.getServerPort2())))
                || Utils.isEmpty(Preferences.getString(PREF_LOGIN, "")) || Preferences.isEmptyPassword();
    }

    // Checks only the primary address, so a resource fallback makes it false even when nothing is
    // stored.
    public static boolean isEmptyAddress() {
        return Utils.isEmpty(Preferences.getServerAddress1());
    }

    public static boolean isEmptyPort() {
        return Utils.isEmpty(Preferences.getServerPort1());
    }

    // Needs both login and password missing, unlike isEmptyLoginOrPass, which needs only one. The
    // test-auth flag makes either check true.
    public static boolean isEmptyLoginAndPass() {

        return (Preferences.isEmptyLogin() && Preferences.isEmptyPassword()) || Preferences.isTestAuth();
    }

    public static boolean isEmptyLoginOrPass() {

        return Preferences.isEmptyLogin() || Preferences.isEmptyPassword() || Preferences.isTestAuth();
    }

    // Reads the raw login key. Unlike the server getters, it has no resource fallback.
    public static boolean isEmptyLogin() {

        return Utils.isEmpty(Preferences.getString(PREF_LOGIN, ""));
    }

    public static void setChangeHandler(Handler h) {
        LogUtils.INSTANCE.debug("setChangeHandler h = " + h);
        // Replacing the handler drops the previous one. Passing null stops the notifications sent
        // in onChangeListener.
        changeHandler = h;
    }

    public static void setPrinterChangeListener(UpdateValueListener listener) {
        printerChangeListener = listener;
        // The listener is primed with the current printer value, so it has state before any change
        // is reported.
        if (listener != null) {
            listener.update(getPrinterValue());
        }
    }

    // Stays null until startUp. The typed getters and setValue tolerate that, but isEmptyPassword,
    // isEmptyNewPassword, remove, setValueIfNotContains and setHeatMapLayers dereference it
    // directly.
    private static SharedPreferences preferences;

    public static SharedPreferences getPreferences() {
        return preferences;
    }

    public static String getVersion() {
        // Returns DEFAULT_VERSION when no version has been stored.
        return Preferences.getString(PREF_VERSION, DEFAULT_VERSION);
    }

    public static void setVersion(String version) {
        setValue(PREF_VERSION, version);
    }

    public static String getLogin() {
        return Preferences.getString(PREF_LOGIN, "");
    }

    public static String getDriverId() {
        return Preferences.getString(PREF_DRIVER_ID, "");
    }

    public static String getPhone() {
        return Preferences.getString(PREF_PHONE, "");
    }

    public static String getPhoneOrDriverId() {
        // The phone wins whenever it is non-empty. The driver id is used only when the phone is
        // blank.
        String login = Preferences.getPhone();

        return Utils.isEmpty(login) ? Preferences.getDriverId() : login;
    }

    public static String getCarId() {
        return Preferences.getString(PREF_CAR_ID, "");
    }

    public static void setLoginChanged() {
        // Sets the flag directly without a pending connection change, so the listener's reset can
        // undo it on the next edit.
        Preferences.loginWasChanged = true;
    }

    // The dirty flags shared by onChangeListener, preferencesWasClosed and
    // setWasClosedPreferences. They live only in memory and start false in every process.
    private static boolean connectPreferencesWasChanged = false, loginWasChanged = false,
            serverAddressWasChanged = false, parkPrefWasChanged = false,
            printerWasChanged = false;

    public static boolean getServerAddressChanged() {
        return Preferences.serverAddressWasChanged;
    }

    /**
     * Получение адреса сервера
     * <p>Используется для получения параметра {@link Preferences#PREF_ADDRESS_1}</p>
     */
    public static String getServerAddress1() {

        // A stored non-empty address wins. Otherwise the build's R.string.address resource is
        // returned, so the result can differ from what is stored.
        if (!Preferences.getString(PREF_ADDRESS_1, "").equals("")) {
            return Preferences.getString(PREF_ADDRESS_1, "");
        }

        return Core.getString(R.string.address);
    }

    public static void setServerAddress1(String pValue) {
        // An empty argument is ignored, so this method cannot clear the stored address.
        if (pValue.isEmpty()) {
            return;
        }
        setValue(PREF_ADDRESS_1, pValue);
    }

    public static String getServerPort1() {

        // Same fallback rule as the address: the stored string if non-empty, else the port
        // resource string.
        if (!Preferences.getString(PREF_PORT_1, "").equals("")) {
            return Preferences.getString(PREF_PORT_1, "");
        }

        return Core.getString(R.string.port);
    }

    public static void setServerPort1(Integer pValue) {

        // Zero and negative ports are dropped. Others are stored as decimal text, for example 8080
        // becomes "8080".
        if (pValue <= 0) {
            return;
        }

        setServerPort1(pValue.toString());
    }

    public static void setServerPort1(String pValue) {
        // An empty string is ignored, so the port cannot be cleared through this setter.
        if (pValue.isEmpty()) {
            return;
        }

        setValue(PREF_PORT_1, pValue);
    }

    /**
     * Признак тестовой авторизации
     *
     * @return boolean  признак тестовой авторизации
     */
    private static boolean isTestAuth() {
        // Read only by the emptiness checks above, where a true value forces an "empty" result.
        return Preferences.getBoolean(PREF_TEST_AUTH, false);
    }

    public static void setTestAuth(boolean testAuth) {
        setValue(PREF_TEST_AUTH, testAuth);
    }

    private static boolean isTestConnect() {
        return Preferences.getBoolean(PREF_TEST_CONNECT, false);
    }

    public static void setTestConnect(boolean testConnect) {
        setValue(PREF_TEST_CONNECT, testConnect);
    }

    public static String getServerAddress2() {

        if (!Preferences.getString(PREF_ADDRESS_2, "").equals("")) {
            return Preferences.getString(PREF_ADDRESS_2, "");
        }

        // The secondary pair falls back to its own address_2 and port_2 resources when nothing is
        // stored.
        return Core.getString(R.string.address_2);
    }

    public static String getServerPort2() {

        if (!Preferences.getString(PREF_PORT_2, "").equals("")) {
            return Preferences.getString(PREF_PORT_2, "");
        }

        return Core.getString(R.string.port_2);
    }

    public static int getMinuteForReconnect() {
        // Parsed from a stored string. A missing key reads as "0", giving 0.
        return Utils.str2Int(Preferences.getString(PREF_MINUTE_FOR_RECONNECT, "0"), 0);
    }

    public static void setLogin(String pValue) {
        // Writes the login and then one of driver id or phone by length. The other field keeps its
        // old value, and setSingleLogin exists to clear it.
        setValue(PREF_LOGIN, pValue);

        if (pValue.length() < Preferences.MIN_PHONE_NUMBER) {
            setValue(PREF_DRIVER_ID, pValue);
        } else {
            setValue(PREF_PHONE, pValue);
        }
    }

    public static void setDriverId(String pValue) {
        setValue(PREF_DRIVER_ID, pValue);
    }

    public static void updateDriverId() {

        // Copies the login into the driver id only for short logins. Phone-length logins leave the
        // driver id as it is.
        if (getLogin().length() < Preferences.MIN_PHONE_NUMBER) {
            setValue(PREF_DRIVER_ID, Preferences.getLogin());
        }
    }

    public static void setLastDriverId(String pValue) {
        setValue(PREF_LAST_DRIVER_ID, pValue);
    }

    public static String getLastDriverId() {
        return Preferences.getString(PREF_LAST_DRIVER_ID, "");
    }

    public static void setSingleLogin(String pValue) {

        // Clears the field the new login will not fill, then delegates. For "1234" the phone
        // becomes "" and both login and driver id become "1234".
        if (pValue.length() >= Preferences.MIN_PHONE_NUMBER) {
            setValue(PREF_DRIVER_ID, "");
        } else {
            setValue(PREF_PHONE, "");
        }

        Preferences.setLogin(pValue);
    }

    public static void setPassword(String pValue) {

        // An empty password resets both forms: the new hash to "" and the int hash to 0, which
        // isEmptyPassword reads as no password.
        if (pValue.isEmpty()) {
            setValue(PREF_NEW_PASSWORD_HASH, "");
            setValue(PREF_PASSWORD_HASH, 0);
            return;
        }

        // The int hash is always computed. New authorization adds the salted MD5 hex string, while
        // the old scheme updates only the int slot and leaves any stored new hash untouched.
        int hashPassword = Utils.hashString(pValue);

        if (isNewAuthorization()) {
            setPasswordHash(
                    hashPassword,
                    Utils.getMD5Hash((pValue.trim() + MAGIK_KEY_FOR_PASSWORD).getBytes())
                            .toUpperCase()
                            .trim()
            );

            return;
        }

        setOldPasswordHash(hashPassword);
    }

    public static void setPasswordHash(String pValue, String pNewValue) {

        // An empty string becomes 0. Any other text must be a decimal int, or Integer.parseInt
        // throws NumberFormatException before anything is written.
        setPasswordHash(Integer.parseInt(pValue.equals("") ? "0" : pValue), pNewValue);
    }

    public static void setCandidatePasswordLegacy(String legacyPassword) {
        // Stores the parsed legacy value into the int slot only, leaving the new-style hash
        // unchanged. It parses with the same rule as the string overload.
        setValue(PREF_PASSWORD_HASH, Integer.parseInt(legacyPassword.equals("") ? "0" : legacyPassword));
    }

    public static void setPasswordHash(int pValue, String pNewValue) {

        // Writes both hash slots as two separate edits. The listener sees the new-hash key, which
        // marks the connection settings as changed.
        setValue(PREF_PASSWORD_HASH, pValue);
        setValue(PREF_NEW_PASSWORD_HASH, pNewValue);
    }

    private static void setOldPasswordHash(int pValue) {

        setValue(PREF_PASSWORD_HASH, pValue);
    }

    public static boolean isEmptyPassword() {

        // A non-empty new-style hash alone proves a password exists. Only without one does the int
        // hash decide, and 0 there means empty.
        if (preferences.contains(PREF_NEW_PASSWORD_HASH) && !getString(PREF_NEW_PASSWORD_HASH, "").isEmpty()) {
            return false;
        }

        return Preferences.getInt(PREF_PASSWORD_HASH, 0) == 0;
    }

    public static boolean isEmptyNewPassword() {
        // True when the new-style key is missing or blank. It ignores the int hash entirely.
        return !preferences.contains(PREF_NEW_PASSWORD_HASH) ||
                getString(PREF_NEW_PASSWORD_HASH, "").isEmpty();
    }

    public static void setCarId(String pValue) {
        setValue(PREF_CAR_ID, pValue);
    }

    public static boolean getAutoBeginEndShift() {
        return Preferences.getBoolean(PREF_AUTO_START_SHIFT, false);
    }

    public static Observable<Boolean> observeAutoStartShift() {
        // distinctUntilChanged suppresses the repeated values that startUp and later edits can
        // push.
        return autoStartShiftSubject.distinctUntilChanged();
    }

    public static boolean getAuthBeforeStart() {

        // The "authBeforeStart" key defaults to the auth_before_start resource. The
        // car-id-before-start flag also forces true.
        return Preferences.getBoolean("authBeforeStart", Core.getBoolean(R.bool.auth_before_start)) ||
                Preferences.getBoolean(PREF_SHOW_CAR_ID_BEFORE_START, false);
    }

    public static boolean getEditCarIdBeforeStart() {

        return Preferences.getBoolean(PREF_SHOW_CAR_ID_BEFORE_START, false);
    }

    public static boolean useDriverCandidate() {
        return Core.getBoolean(R.bool.use_driver_candidate);
    }

    public static int getPasswordHash() {
        return Preferences.getInt(PREF_PASSWORD_HASH, 0);
    }

    public static int getTheme() {
        // Absent theme reads as "2", which falls into the follow-system branch. The font setting
        // then picks the normal or _Big style.
        String theme = getString(PREF_THEME, "2");

        if (theme.equals("0")) {
            if (isNormFontTheme()) {
                return R.style.NewDay;
            }
            return R.style.NewDay_Big;
        } else if (theme.equals("1")) {
            if (isNormFontTheme()) {
                return R.style.NewNight;
            }
            return R.style.NewNight_Big;
        } else {
            // Masks the current uiMode with UI_MODE_NIGHT_MASK. Only UI_MODE_NIGHT_YES picks a
            // night style, so "undefined" falls to day.
            if ((TMDriverApplication.getInstance().getResources().getConfiguration().uiMode
                    & Configuration.UI_MODE_NIGHT_MASK)
                    == Configuration.UI_MODE_NIGHT_YES) {
                if (isNormFontTheme()) {
                    return R.style.NewNight;
                }
                return R.style.NewNight_Big;
            } else {
                if (isNormFontTheme()) {
                    return R.style.NewDay;
                }
                return R.style.NewDay_Big;
            }
        }
    }

    public static int getNightMode() {
        // Mirrors getTheme's mapping for AppCompatDelegate: "0" gives MODE_NIGHT_NO, "1" gives
        // MODE_NIGHT_YES and anything else MODE_NIGHT_FOLLOW_SYSTEM.
        String theme = getString(PREF_THEME, "2");
        if (theme.equals("0")) {
            return AppCompatDelegate.MODE_NIGHT_NO;
        } else if (theme.equals("1")) {
            return AppCompatDelegate.MODE_NIGHT_YES;
        } else {
            return AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
        }
    }

    public static int getMainBackgroundColor() {
        // This helper and the ones below choose a resource id by isDayTheme, so under "follow
        // system" the answer tracks the current device night mode.
        return isDayTheme()? R.color.white : R.color.night_background;
    }

    public static int getPriceColor() {
        return isDayTheme() ? R.color.blue_main : R.color.c_row_green;
    }

    public static int getDisabledButtonBackgroundColor() {
        return isDayTheme() ? R.color.white_background : R.color.white_translucent;
    }

    public static int getPanelBackgroundColor() {
        return isDayTheme() ? R.color.white : R.color.navigation_menu_night;
    }

    public static int getItemButtonBackgroundColor() {
        return isDayTheme() ? R.color.navigation_menu_night : R.color.white;
    }

    public static int getParkColor() {
        return isDayTheme() ? R.color.park_button_color_day : R.color.park_button_color_night;
    }

    public static boolean isDayTheme() {
        // True for both day styles. Each call to getTheme re-reads the store and the
        // configuration, so two reads happen here.
        return getTheme() == R.style.NewDay || getTheme() == R.style.NewDay_Big;
    }

    public static int getMenuNavActiveButtonColor() {
        return isDayTheme() ? R.color.blue_main : R.color.yellow;
    }

    public static int getMenuNavInactiveButtonColor() {
        return isDayTheme() ? R.color.gray : R.color.white;
    }

    public static int getMenuNavTextSize() {
        // The size helpers switch on isNormFontTheme alone, independent of day or night.
        return isNormFontTheme() ? R.dimen.nav_menu_text_size : R.dimen.nav_menu_text_size_big;
    }

    public static int getParkDrawable() {
        return isDayTheme() ? R.drawable.sel_park_shape_button_day : R.drawable.sel_park_shape_button_night;
    }

    public static int getShiftDrawable() {
        return isDayTheme() ? R.drawable.sel_row_day : R.drawable.sel_row_black;
    }

    public static int getOrderOddItemDrawable() {
        return isDayTheme() ? R.drawable.sel_row_day : R.drawable.sel_odd_row_black;
    }

    public static int getOrderItemDrawable() {
        return isDayTheme() ? R.drawable.sel_row_gray : R.drawable.sel_row_black;
    }

    public static int getSumEditColor() {
        return isDayTheme() ? R.color.blue_main : R.color.white_background;
    }

    public static int getSelRow() {
        return isDayTheme() ? R.drawable.sel_row_day : R.drawable.sel_row_night;
    }

    public static int getThemeMode() {
        // Returns a MenuItem show-as-action flag: SHOW_AS_ACTION_IF_ROOM in day styles and
        // SHOW_AS_ACTION_ALWAYS in night styles.
        return isDayTheme() ? MenuItem.SHOW_AS_ACTION_IF_ROOM : MenuItem.SHOW_AS_ACTION_ALWAYS;
    }

    public static int getMenuItemTextDescriptionSize() {
        return isNormFontTheme() ? R.dimen.small_text_app_norm : R.dimen.small_text_app_big;
    }

    public static int getMenuItemTextSize() {
        // The big-font branch returns the large_text_app_norm dimen, not a _big one.
        return isNormFontTheme() ? R.dimen.medium_text_app_norm : R.dimen.large_text_app_norm;
    }

    public static int getMenuItemIconColor() {
        return isDayTheme() ? R.color.gray : R.color.c_light_gray;
    }

    public static int getOrderDescriptionTextSize() {
        return isNormFontTheme() ? R.dimen.small_text_app_norm : R.dimen.medium_text_app_norm;
    }

    public static int getDialogMessageTextSize() {
        return isNormFontTheme() ? R.dimen.small_text_app_norm : R.dimen.medium_text_app_norm;
    }

    public static int getOrderAddressTextSize() {
        return isNormFontTheme() ? R.dimen.medium_text_app_norm : R.dimen.large_text_app_norm;
    }

    public static int getSingleDescriptionTextSize() {
        return isNormFontTheme() ? R.dimen.medium_text_app_norm : R.dimen.large_text_app_norm;
    }

    public static boolean getNoScreenTimeout() {
        return Preferences.getBoolean("noScreenTimeout", false);
    }

    public static boolean getStandoutAtPlace() {
        return Preferences.getBoolean("standoutAtPlace", false);
    }

    public static int getPortParkRows() {
        // Parsed with fallback 4. Any non-positive result becomes 1, so "0" or "-3" give a 1-row
        // grid while "5" gives 5.
        int rows = Utils.str2Int(getString(PREF_PORT_PARK_ROWS, "4"), 4);

        if (rows > 0) {
            return rows;
        }

        return 1;
    }

    public static int getPortParkCols() {
        // Same rule with default 2: unparsable text gives 2, and zero or below gives 1.
        int cols = Utils.str2Int(getString(PREF_PORT_PARK_COLS, "2"), 2);

        if (cols > 0) {
            return cols;
        }

        return 1;
    }

    public static int getLandParkRows() {
        // Same rule with default 3 for rows.
        int rows = Utils.str2Int(getString(PREF_LAND_PARK_ROWS, "3"), 3);

        if (rows > 0) {
            return rows;
        }

        return 1;
    }

    public static int getLandParkCols() {
        // Same rule with default 3 for columns.
        int cols = Utils.str2Int(getString(PREF_LAND_PARK_COLS, "3"), 3);

        if (cols > 0) {
            return cols;
        }

        return 1;
    }

    public static void setParkingPage(int position) {
        setValue(PREF_PARK_PAGE, position);
    }

    public static int getParkingPage() {
        return Preferences.getInt(PREF_PARK_PAGE, 0);
    }

    public static boolean isNormFontTheme() {
        // Absent reads as "0", which is the normal font.
        return getString(PREF_FONT, "0").equals("0");
    }

    public static int getFreeOrderShowMessagePeriod() {
        // Absent reads as "", which goes to the -1 fallback passed to Utils.str2Int.
        return Utils.str2Int(getString("freeOrderShowMessagePeriod", ""), -1);
    }

    public static String getMessageSound() {
        // These sound getters use keys written as literals rather than constants, and return ""
        // when absent.
        return getString("messageSound", "");
    }

    public static void setMessageSound(String value) {
        setValue("messageSound", value);
    }

    public static String getOrderSound() {
        return getString("orderSound", "");
    }

    public static void setOrderSound(String value) {
        setValue("orderSound", value);
    }

    public static String getFreeOrderSound() {
        return getString("freeOrderSound", "");
    }

    public static void setFreeOrderSound(String value) {
        setValue("freeOrderSound", value);
    }

    public static String getRefuseSound() {
        return getString("refuseSound", "");
    }

    public static void setRefuseSound(String value) {
        setValue("refuseSound", value);
    }

    public static String getPreOrderSound() {
        return getString("preOrderSound", "");
    }

    public static String getRefusePreOrderSound() {
        return getString("refusePreOrderSound", "");
    }

    public static String getIntMessageSound() {
        return getString("intMessageSound", "");
    }

    public static void setIntMessageSound(String value) {
        setValue("intMessageSound", value);
    }

    public static String getAlertSound() {
        return getString("soundAlert", "");
    }

    public static void setAlertSound(String value) {
        setValue("soundAlert", value);
    }

    public static String getDisconnectSound() {
        return getString(PREF_DISCONNECT_SOUND, "");
    }

    public static void setDisconnectSound(String value) {
        setValue(PREF_DISCONNECT_SOUND, value);
    }

    public static String getLoseLocationSound() {
        // Unlike the other sounds, both location sounds default to SOUND_PREFERENCE_OFF when their
        // key is absent.
        return getString(PREF_LOSE_LOCATION_SOUND, SOUND_PREFERENCE_OFF);
    }

    public static void setLoseLocationSound(String value) {
        setValue(PREF_LOSE_LOCATION_SOUND, value);
    }

    public static String getNewLocationSound() {
        return getString(PREF_NEW_LOCATION_SOUND, SOUND_PREFERENCE_OFF);
    }

    public static void setNewLocationSound(String value) {
        setValue(PREF_NEW_LOCATION_SOUND, value);
    }

    /**
     * Проверка признака использования навигационной системы
     *
     * @return boolean признак использования навигационной системы
     */
    public static boolean isUseNavigator() {
        // Any navigator other than NavigatorAppEnum.None counts as in use.
        return !getNavigatorApp().equals(
                NavigatorAppEnum.None);
    }

    public static boolean isUsedHeatMapLayer() {
        return getBoolean(PREF_MAP_IS_USED_HEAT_MAP_LAYER, true);
    }

    public static boolean isUsedRoadEventsLayer() {
        return getBoolean(PREF_MAP_IS_USED_ROAD_EVENTS_LAYER, true);
    }

    public static boolean isUsedTraffic() {
        return getBoolean(PREF_MAP_IS_USED_TRAFFIC_LAYER, false);
    }

    public static void setHeatMapLayers(boolean useHeatMap, boolean useRoadEvents, boolean useTraffic) {
        // One editor and one apply write all three flags together. The listener still receives
        // each changed key separately.
        preferences.edit()
                .putBoolean(PREF_MAP_IS_USED_HEAT_MAP_LAYER, useHeatMap)
                .putBoolean(PREF_MAP_IS_USED_ROAD_EVENTS_LAYER, useRoadEvents)
                .putBoolean(PREF_MAP_IS_USED_TRAFFIC_LAYER, useTraffic)
                .apply();
    }

    /**
     * Получение навигационной системы
     *
     * @return NavigatorAppEnum объект navigation enum
     */
    public static NavigatorAppEnum getNavigatorApp() {
        // The stored route-app string is converted through NavigatorAppEnum.value, with an empty
        // string when absent.
        return NavigatorAppEnum.value(getString(PREF_ROUTE_APP, ""));
    }

    public static MapNavigatorType getMapNavigatorType() {
        NavigatorAppEnum navigationEnum =
                NavigatorAppEnum.value(getString(PREF_ROUTE_APP, ""));

        // Every navigator value not listed, including None, falls through to TM_NAVIGATOR.
        switch (navigationEnum) {
            case YandexNavigator:
                return MapNavigatorType.YANDEX;
            case GoogleMaps:
                return MapNavigatorType.GOOGLE;
            case DGis:
                return MapNavigatorType.DGIS;
            case Waze:
                return MapNavigatorType.WAZE;
            case CityGuide:
                return MapNavigatorType.CITY_GUIDE;
            case BGEO:
                return MapNavigatorType.BGEO;
        }

        return MapNavigatorType.TM_NAVIGATOR;
    }

    public static MapTheme getMapTheme() {
        MapTheme mapTheme = MapTheme.SYSTEM;

        try {
            // An absent key reads as SYSTEM's name. An unknown name makes valueOf throw, which is
            // swallowed, leaving SYSTEM.
            mapTheme = MapTheme.valueOf(getString(PREF_MAP_THEME, MapTheme.SYSTEM.name()));
        } catch (Throwable ignored) {
        }

        return mapTheme;
    }

    public static void setMapTheme(MapTheme mapTheme) {
        setValue(PREF_MAP_THEME, mapTheme.name());
    }

    public static Observable<MapTheme> observeMapTheme() {
        // Repeated themes pushed by startUp and the listener are filtered out for subscribers.
        return mapThemeSubject.distinctUntilChanged();
    }

    /**
     * Получение настроек принтера
     *
     * @return Integer настройка принтера
     */
    public static int getPrinterValue() {
        // The printer type is stored as text. An absent key or unparsable text yields 0.
        return Utils.str2Int(getString(PREF_PRINTER_NAME_FOR_TYPE, "0"), 0);
    }

    public static String getEncodingForReports() {
        return getString(PREF_ENCODING_FOR_REPORTS, "Windows-1251");

    }

    public static boolean getAlwaysUseStandoutTaximeter() {
        return Preferences.getBoolean(PREF_ALWAYS_USE_STANDOUT_TAXIMETER, false);
    }

    public static int getDisconnectSoundDelay() {
        // Empty or unparsable text yields DELAY_DISCONNECT_NOTIFICATION, which is 60.
        return Utils.str2Int(getString(PREF_DISCONNECT_SOUND_DELAY, ""), DELAY_DISCONNECT_NOTIFICATION);
    }

    public static long getLoseLocationSoundDelay() {
        // Parsed as an int with fallback 60 and widened to long for the caller.
        return Utils.str2Int(getString(PREF_LOSE_LOCATION_SOUND_DELAY, ""), DELAY_LOCATION_NOTIFICATION);
    }

    public static String getLang() {
        return Preferences.getString("lang", LOCALE_DEFAULT);
    }

    public static boolean getIsDefaultLocaleSet() {
        return getBoolean(PREF_IS_DEFAULT_LOCALE_SET, false);
    }

    public static void setIsDefaultLocaleSet(boolean value) {
        setValue(PREF_IS_DEFAULT_LOCALE_SET, value);
    }

    public static boolean useLifePayReader() {
        return Preferences.getBoolean("useLifePayReader", false);
    }

    public static boolean useMPosReader() {
        return Preferences.getBoolean("useLifePayReader", false);
    }

    static ArrayList<MPosReaderEnum> getMPosReaderList() {
        // Returns a new list each call. It is empty unless useLifePayReader is true, in which case
        // it holds MPosReaderEnum.LifePay.
        ArrayList<MPosReaderEnum> readerEnums = new ArrayList<>();

        if (useLifePayReader()) {
            readerEnums.add(MPosReaderEnum.LifePay);
        }

        return readerEnums;
    }

    public static boolean isUseAutoDeleteMessageTime() {
        // Any stored value above 0 enables auto-delete. Absent, "0" or unparsable text disables
        // it.
        return Utils.str2Int(getString("auto_delete_message_time", "0"), 0) > 0;
    }

    public static int getAutoDeleteMessageTime() {
        return Utils.str2Int(getString("auto_delete_message_time", "0"), 0);
    }

    public static boolean isUseGoogleService() {
        return Preferences.getBoolean(PREF_USE_GS, true);
    }

    public static boolean isUseOBD() {
        return getBoolean(PREF_USE_OBD, false);
    }

    public static void setUseOBD(final boolean value) {
        // Persists the flag and then ticks the subject, even when the value did not change.
        setValue(PREF_USE_OBD, value);
        useOBDChangeSubject.onNext(Unit.INSTANCE);
    }

    public static String getOBDProtocol() {
        return getString(PREF_OBD_PROTOCOL, "AUTO");
    }

    public static boolean isNotificationNewMessage() {
        return Preferences.getBoolean(PREF_NOTIFICATION_NEW_MESSAGE, true);
    }

    public static int getDelayResetAGPS() {
        // The default text comes from the delay_reset_gps resource, and unparsable text yields 0.
        return Utils.str2Int(Preferences.getString(PREF_DELAY_RESET_GPS, Core.getApplication()
                .getResources()
                .getString(R.string.delay_reset_gps)), 0);
    }

    public static boolean wasSuccessAuthorization() {
        return getBoolean(PREF_WAS_SUCCESS_AUTHORIZATION, false);
    }

    public static void setSuccessAuthorization(Boolean pValue) {
        setValue(PREF_WAS_SUCCESS_AUTHORIZATION, pValue);
    }

    public static boolean needDropDatabase() {
        return getBoolean(PREF_NEED_DROP_DATABASE_BY_USER, false);
    }

    public static void setNeedDropDatabase(Boolean pValue) {
        setValue(PREF_NEED_DROP_DATABASE_BY_USER, pValue);
    }

    public static boolean isCrashedDatabase() {
        return getBoolean(PREF_IS_CRASHED_DATABASE, false);
    }

    public static void setIsCrashedDatabase(Boolean pValue) {
        setValue(PREF_IS_CRASHED_DATABASE, pValue);
    }

    public static void setIsOpenedSettings(Boolean pValue) {
        setValue(PREF_IS_OPENED_SETTINGS, pValue);
    }

    public static boolean isOpenedSettings() {
        return getBoolean(PREF_IS_OPENED_SETTINGS, false);
    }

    public static void setWasClosedPreferences(Boolean pValue) {
        // Sets the pending connection flag directly. Passing false discards a pending change so
        // the next preferencesWasClosed skips its connection branch.
        connectPreferencesWasChanged = pValue;
    }

    public static void connect() {
        // Builds a fresh NetworkConnectSettings and hands it to the Network singleton. Ports are
        // parsed from the fallback-aware getters, with 0 on bad text.
        NetworkConnectSettings networkConnectSettings = new NetworkConnectSettings();

        NetworkAddressSettings networkAddressSettings = new NetworkAddressSettings(getServerAddress1(), Utils.str2Int(getServerPort1(), 0));
        networkConnectSettings.setAddress1(networkAddressSettings);

        networkAddressSettings = new NetworkAddressSettings(getServerAddress2(), Utils.str2Int(getServerPort2(), 0));
        networkConnectSettings.setAddress2(networkAddressSettings);

        networkConnectSettings.setPhone(getString(PREF_PHONE, ""));
        // The login slot gets the stored driver id, while the phone goes in separately. Phone
        // authorization is hard-wired to false.
        networkConnectSettings.setLogin(getString(PREF_DRIVER_ID, ""));
        networkConnectSettings.setNewPasswordHash(getString(PREF_NEW_PASSWORD_HASH, ""));
        networkConnectSettings.setPasswordHash(getInt(PREF_PASSWORD_HASH, 0));
        networkConnectSettings.setCarId(Utils.str2Int(getString(PREF_CAR_ID, "0"), 0));
        networkConnectSettings.setMinuteForReconnect(getMinuteForReconnect());
        networkConnectSettings.setAuthByPhone(false);

        // An empty or missing deep-link decision becomes false. Otherwise the Boolean given to
        // setApplyDeepLink is passed on.
        networkConnectSettings.setApplyDeeplink(
                applyDeepLinkSubject.getValue() != null && applyDeepLinkSubject.getValue().isPresent()
                        ? applyDeepLinkSubject.getValue().get()
                        : false
        );

        Network.getInstance().setConnectParams(networkConnectSettings);

    }

    static void startUp(Context ctx) {
        // The listener is registered before the migration and seeding steps. Their writes to keys
        // that actually change therefore reach onChangeListener too, and on a first run the seeded
        // server and port keys mark the connection settings as changed.
        preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        preferences.registerOnSharedPreferenceChangeListener(onChangeListener);

        fillStaleValues();
        setDefaultPreferences(ctx);
        // With false, refresh never shows its toast, so startup stays silent.
        refresh(false);
    }

    // Rewrites legacy keys into their current forms. An exception is logged and skips the
    // remaining steps.
    private static void fillStaleValues() {

        try {
            if (preferences.contains("usePrinter")) {
                // A true legacy "usePrinter" maps to printer type "3" and false to "0". The key is
                // not removed here, so this mapping runs again on each start while the key exists.
                setValue(Preferences.PREF_PRINTER_NAME_FOR_TYPE, preferences.getBoolean("usePrinter", false) ? "3" : "0");
            }


            // The first true legacy navigator flag wins, in this order. Route-app strings "3", "2"
            // and "1" are written before all three flags are removed below.
            if (preferences.getBoolean("useCityGuide", false)) {
                setValue(Preferences.PREF_ROUTE_APP, "3");
            } else if (preferences.getBoolean("useExportShturmann", false)) {
                setValue(Preferences.PREF_ROUTE_APP, "2");
            } else if (preferences.getBoolean("useTMNavigator", false)) {
                setValue(Preferences.PREF_ROUTE_APP, "1");
            }

            // A non-zero legacy "cardReader" int sets the "useMPosReader" flag. getInt falls back
            // to 0 if the stored value has another type.
            if (getInt("cardReader", 0) != 0) {
                setValue("useMPosReader", true);
            }

            // When the build resource is on, this forces "authBeforeStart" to true on every start,
            // overriding any stored false.
            if (Core.getBoolean(R.bool.auth_before_start)) {
                setValue("authBeforeStart", true);
            }

            remove("useCityGuide");
            remove("useExportShturmann");
            remove("useTMNavigator");
            remove("cardReader");

        } catch (Exception e) {
            Logger.error(e);
        }
    }

    private static void setDefaultPreferences(final Context ctx) {
        // Fills in defaults. setValueIfNotContains writes only absent keys, so user choices
        // survive later starts, while plain setValue calls overwrite every time.
        try {
            setIsDefaultLocaleSet(getBoolean(Preferences.PREF_FIRST_RUN_EVENT_SEND, false));
            setValueIfNotContains(Preferences.PREF_THEME, "" + ctx.getResources().getInteger(R.integer.theme));

            setValueIfNotContains(Preferences.PREF_FONT, "" + ctx.getResources().getInteger(R.integer.font));

            setValueIfNotContains(Preferences.PREF_ROUTE_APP, "" + ctx.getResources().getInteger(R.integer.navigator_app));

            setValueIfNotContains(Preferences.PREF_AUTO_START_SHIFT, ctx.getResources().getBoolean(R.bool.auto_start_finish_shift));

            // Pushes the now-guaranteed auto-start value, so subscribers see the stored flag
            // rather than the subject's initial false.
            autoStartShiftSubject.onNext(getBoolean(Preferences.PREF_AUTO_START_SHIFT, false));
            setValueIfNotContains("noScreenTimeout", ctx.getResources().getBoolean(R.bool.no_screen_timeout));
            setValueIfNotContains("standoutAtPlace", ctx.getResources().getBoolean(R.bool.standout_at_place));
            setValueIfNotContains(Preferences.PREF_ALWAYS_USE_STANDOUT_TAXIMETER, ctx.getResources().getBoolean(R.bool.use_standout_taximeter));

            setValueIfNotContains(Preferences.PREF_ADDRESS_1, ctx.getResources().getString(R.string.address));

            setValueIfNotContains(Preferences.PREF_PORT_1, ctx.getResources().getString(R.string.port));

            setValueIfNotContains(Preferences.PREF_ADDRESS_2, ctx.getResources().getString(R.string.address_2));

            setValueIfNotContains(Preferences.PREF_PORT_2, ctx.getResources().getString(R.string.port_2));

            setValueIfNotContains(Preferences.PREF_CAR_ID, "0");
            setValueIfNotContains("freeOrderShowMessagePeriod", "" + ctx.getResources().getInteger(R.integer.free_order_show_message_period));
            setValueIfNotContains(Preferences.PREF_PORT_PARK_ROWS, "" + ctx.getResources().getInteger(R.integer.port_park_rows));
            setValueIfNotContains(Preferences.PREF_PORT_PARK_COLS, "" + ctx.getResources().getInteger(R.integer.port_park_cols));
            setValueIfNotContains(Preferences.PREF_LAND_PARK_ROWS, "" + ctx.getResources().getInteger(R.integer.land_park_rows));
            setValueIfNotContains(Preferences.PREF_LAND_PARK_COLS, "" + ctx.getResources().getInteger(R.integer.land_park_cols));


            setValueIfNotContains(Preferences.PREF_PARK_PAGE, 0);

            final String customTileHost = ctx.getString(R.string.custom_tile_host);

            Logger.info(" customTileHost == " + customTileHost);
            final String tmNavigatorMapType = ctx.getString(R.string.tm_navigator_map_type);

            // A non-empty custom tile host forces MapType.CUSTOM on every start. Otherwise an
            // absent type is chosen from the build resource, MapType.YANDEX needs a non-empty
            // mapkit key, and anything else becomes MAPNIK.
            if (!customTileHost.isEmpty()) {
                setValue(PREF_MAP_TYPE, MapType.CUSTOM.getValue());
            } else if (!preferences.contains(PREF_MAP_TYPE)) {

                if (tmNavigatorMapType.equalsIgnoreCase(MapType.YANDEX.getValue()) && !ctx.getString(R.string.yandex_mapkit_key).isEmpty())
                    setValue(PREF_MAP_TYPE, MapType.YANDEX.getValue());

                else if (tmNavigatorMapType.equalsIgnoreCase(MapType.GOOGLE.getValue())) {
                    setValue(PREF_MAP_TYPE, MapType.GOOGLE.getValue());
                } else {
                    setValue(PREF_MAP_TYPE, MapType.MAPNIK.getValue());
                }

            } else if (getString(PREF_MAP_TYPE, MapType.MAPNIK.getValue())
                    .equals(MapType.YANDEX.getValue())
                    && ctx.getString(R.string.yandex_mapkit_key).isEmpty()) {
                setValue(PREF_MAP_TYPE, MapType.MAPNIK.getValue());

            } else if (Arrays.stream(MapType.values()).noneMatch(mapType -> mapType.name().equalsIgnoreCase(getString(PREF_MAP_TYPE, MapType.MAPNIK.getValue())))) {
                setValue(PREF_MAP_TYPE, MapType.MAPNIK.getValue());
            }

            setValueIfNotContains(Preferences.PREF_MAP_THEME, MapTheme.SYSTEM.name());
            // Emits only after the key is guaranteed to exist, so the first subscriber value
            // reflects the stored theme.
            mapThemeSubject.onNext(getMapTheme());

            setValueIfNotContains(Preferences.PREF_AUTO_START_NAVIGATOR, ctx.getResources().getBoolean(R.bool.use_automatic_navigation_with_order));
            setValueIfNotContains(Preferences.PREF_AUTO_SCROLL_ORDER_LIST, ctx.getResources().getBoolean(R.bool.use_autoscroll_in_order_list));
            setValueIfNotContains(Preferences.PREF_MINUTE_FOR_RECONNECT, "" + ctx.getResources().getString(R.string.minute_for_reconnect));

            // Always rewritten rather than seeded, so the device id follows the current
            // installation id.
            setDeviceId(ctx.getPackageName() + FcmService.Companion.getInstallationId());


            // The location and disconnect sound keys are seeded only when the build enables them.
            // Otherwise their getters' own defaults apply.
            if (ctx.getResources().getBoolean(R.bool.use_special_sound_for_location)) {
                setValueIfNotContains(Preferences.PREF_LOSE_LOCATION_SOUND, "");
                setValueIfNotContains(Preferences.PREF_NEW_LOCATION_SOUND, "");
                setValueIfNotContains(Preferences.PREF_LOSE_LOCATION_SOUND_DELAY, String.valueOf(ctx.getResources().getInteger(R.integer.delay_location_notification)));
            }

            if (ctx.getResources().getBoolean(R.bool.use_sound_for_disconnect)) {
                setValueIfNotContains(Preferences.PREF_DISCONNECT_SOUND, "");
                setValueIfNotContains(Preferences.PREF_DISCONNECT_SOUND_DELAY, String.valueOf(ctx.getResources().getInteger(R.integer.delay_disconnect_notification)));
            }

            // getIdentifier returns 0 when the is_notify_connection_status bool does not exist in
            // this package, in which case true is seeded instead of reading the resource.
            setValueIfNotContains(
                    Preferences.PREF_IS_NOTIFY_CONNECTION_STATUS,
                    ctx.getResources().getIdentifier("is_notify_connection_status", "bool", ctx.getPackageName()) > 0 ? ctx.getResources().getBoolean(R.bool.is_notify_connection_status) : true
            );

            // The coordinate resources are parsed with Double.valueOf. Text that is not a number
            // throws, skipping all remaining seeds through the catch below.
            setValueIfNotContains(PREF_MAP_LATITUDE, Double.valueOf(ctx.getString(R.string.def_latitude)));
            setValueIfNotContains(PREF_MAP_LONGITUDE, Double.valueOf(ctx.getString(R.string.def_longitude)));

            setValueIfNotContains(PREF_USE_GS, ctx.getResources().getBoolean(R.bool.use_google_service_settings));

            setValueIfNotContains(Preferences.PREF_ENCODING_FOR_REPORTS, ctx.getString(R.string.encoding_for_printer_reports));

        } catch (Exception e) {
            Logger.error(e);
        }
    }

    // Вернуть токен FCM
    public static String getFcmToken() {
        return getString(FCM_TOKEN, "");
    }

    public static void setFcmToken(String fcmToken) {
        setValue(FCM_TOKEN, fcmToken);
    }

    public static long getFcmTokenDate() {
        return Preferences.getLong(FCM_TOKEN_DATE, 0L);
    }

    public static void setFcmTokenDate(long unixTime) {
        setValue(FCM_TOKEN_DATE, unixTime);
    }

    public static MapType getMapType() {
        try {
            // The stored value is upper-cased before MapType.valueOf. Any failure, including an
            // unknown name, yields MAPNIK.
            return MapType.valueOf(getString(PREF_MAP_TYPE, MapType.MAPNIK.getValue()).toUpperCase());
        } catch (Throwable e) {
            return MapType.MAPNIK;
        }
    }

    public static void setMapCenter(Double latitude, Double longitude) {
        // Both values go through setValue's Double branch, so they are stored as raw long bits.
        setValue(PREF_MAP_LATITUDE, latitude);
        setValue(PREF_MAP_LONGITUDE, longitude);
    }

    public static boolean isUsedAutoStartNavigator() {
        return Preferences.getBoolean(PREF_AUTO_START_NAVIGATOR, false);
    }

    public static boolean isUsedAutoScrollInOrderList() {
        return Preferences.getBoolean(PREF_AUTO_SCROLL_ORDER_LIST, false);
    }

    public static LatLng getMapCenter() {
        // With nothing stored, the center is 0,0. startUp normally seeds the resource coordinates
        // first.
        return new LatLng(getDouble(PREF_MAP_LATITUDE, 0), getDouble(PREF_MAP_LONGITUDE, 0));
    }

    public static double getMapZoom() {
        return getDouble(PREF_MAP_ZOOM, 16);
    }

    public static void setMapZoom(double zoomLevel) {
        setValue(PREF_MAP_ZOOM, zoomLevel);
    }

    public static void resetShowDialogUpdateApplication() {

        setValue(PREF_SHOW_DIALOG_UPDATE_APPLICATION, false);
    }

    public static void setIsShowingCarAttributes(boolean value) {
        setValue(PREF_IS_SHOWING_CAR_ATTRIBUTES, value);
    }

    public static boolean getIsShowingCarAttributes() {
        return getBoolean(PREF_IS_SHOWING_CAR_ATTRIBUTES, false);
    }

    private static void setValueIfNotContains(String name, Object value) {
        // Only an absent key is written. A stored empty string or 0 counts as present and is kept.
        if (!preferences.contains(name)) {
            setValue(name, value);
        }
    }

    private static void refresh(boolean changed) {

        // Warns when the raw route-app string is "3" but NavigatorAppEnum.value does not map it to
        // CityGuide. It runs only for real changes, never from startUp.
        if (changed && getString(PREF_ROUTE_APP, "1").equals("3") && getNavigatorApp() != NavigatorAppEnum.CityGuide) {
            Core.showToast(R.string.pref_route_app_city_guide_hide);
        }
    }

    public static void preferencesWasClosed() {

        // Re-saves a legacy password first, so any hash writes it makes happen before the flags
        // are read.
        reSavePassword();

        if (connectPreferencesWasChanged) {
            Logger.info("connectPreferencesWasChanged = true");

            // Cleared before the data-clearing calls, so a change made during them starts a new
            // batch.
            connectPreferencesWasChanged = false;

            // Sets the last auth error code to -2 before any data is cleared.
            Core.setLastAuthErrorCode(-2);

            // A server address or port change clears data through Core.clearData and skips the
            // login branch entirely.
            if (serverAddressWasChanged) {
                Core.clearData();
            } else {
                if (loginWasChanged) {
                    Core.clearDriverData();

                    // Re-splits the login so exactly one of phone or driver id holds it and the
                    // other is blank. A 9-character login fills the phone, a shorter one the
                    // driver id.
                    if (getLogin().length() >= Preferences.MIN_PHONE_NUMBER) {
                        setValue(PREF_PHONE, getLogin());
                        setValue(PREF_DRIVER_ID, "");
                    } else {
                        setValue(PREF_DRIVER_ID, getLogin());
                        setValue(PREF_PHONE, "");
                    }
                }
            }

            LogUtils.INSTANCE.debug("connectionSettingsChangeSubject true");
            // Subscribers see true until resetChangedPreferences pushes false.
            connectionSettingsChangeSubject.onNext(true);
        }

        // Without a registered listener, printerWasChanged stays set and is reported once a
        // listener exists and the settings close again.
        if (printerWasChanged && printerChangeListener != null) {
            parkPrefWasChanged = false;
            printerWasChanged = false;
            printerChangeListener.update(getPrinterValue());
        }
    }

    public static void resetChangedPreferences() {
        LogUtils.INSTANCE.debug("connectionSettingsChangeSubject false");
        // Replaces the replayed true, so later subscribers no longer see a pending change.
        connectionSettingsChangeSubject.onNext(false);
    }

    private static void reSavePassword() {
        try {
            // Migrates a stored plaintext password only when neither hash key exists, hashing it
            // through setPassword under the current authorization mode.
            if (!preferences.contains(PREF_PASSWORD_HASH) &&
                    !preferences.contains(PREF_NEW_PASSWORD_HASH) &&
                    preferences.contains(PREF_PASSWORD)) {
                setPassword(preferences.getString(PREF_PASSWORD, ""));
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public static void clearPassword() {

        setPassword("");
    }

    public static void setValue(final String name, final Object value) {
        // Each supported type gets its own editor and apply. A null value or any other type
        // matches no branch, so nothing is written.
        try {
            if (preferences != null) {
                if (value instanceof String) {
                    preferences.edit().putString(name, (String) value).apply();
                } else if (value instanceof Integer) {
                    preferences.edit().putInt(name, (Integer) value).apply();
                } else if (value instanceof Float) {
                    preferences.edit().putFloat(name, (Float) value).apply();
                } else if (value instanceof Double) {
                    // Doubles are stored as the long from doubleToRawLongBits. Reading one back
                    // with getLong returns those bits, not the number, so getDouble must be used.
                    preferences.edit().putLong(name, Double.doubleToRawLongBits((Double) value)).apply();
                } else if (value instanceof Boolean) {
                    preferences.edit().putBoolean(name, (Boolean) value).apply();
                } else if (value instanceof Long) {
                    preferences.edit().putLong(name, (Long) value).apply();
                }
            }

        } catch (Exception e) {
            Logger.error(e);
            e.printStackTrace();
        }
    }

    public static String getString(final String key, final String def) {
        try {
            // contains is checked first so the caller's default applies to absent keys. A stored
            // value of another type throws ClassCastException, which also yields the default.
            if (preferences != null && preferences.contains(key)) {
                return preferences.getString(key, def);
            }
        } catch (Exception e) {
            return def;
        }

        return def;
    }

    public static int getInt(final String key, final int def) {
        try {
            if (preferences != null && preferences.contains(key)) {
                return preferences.getInt(key, def);
            }
        } catch (Exception e) {
            return def;
        }
        return def;

    }

    public static boolean getBoolean(final String key, final boolean def) {
        try {
            if (preferences != null && preferences.contains(key)) {
                return preferences.getBoolean(key, def);
            }
        } catch (Exception e) {
            return def;
        }
        return def;
    }

    private static long getLong(final String key, final long def) {
        try {
            if (preferences != null && preferences.contains(key)) {
                return preferences.getLong(key, def);
            }
        } catch (Exception e) {
            return def;
        }

        return def;
    }

    private static double getDouble(final String key, final double def) {
        try {
            if (preferences != null && preferences.contains(key)) {
                // The default is encoded the same way before the read. An absent key returns def
                // unchanged, and 16 stays 16.
                return Double.longBitsToDouble(preferences.getLong(key, Double.doubleToRawLongBits(def)));
            }
        } catch (Exception e) {
            return def;
        }

        return def;
    }

    private static void remove(final String name) {
        // Skips the edit when the key is absent, so no listener callback fires for it.
        if (preferences.contains(name)) {
            preferences.edit().remove(name)
                    .apply();
        }
    }

    public static void setFirstRunEventSend() {
        // These event flags are set once to true and read with a false default, with no reset
        // method in this class.
        setValue(PREF_FIRST_RUN_EVENT_SEND, true);
    }

    public static boolean isFirstRunEventSend() {
        return getBoolean(PREF_FIRST_RUN_EVENT_SEND, false);
    }

    public static void successAuthEventSend() {
        setValue(PREF_SUCCESS_AUTH_EVENT_SEND, true);
    }

    public static boolean isSuccessAuthEventSend() {
        return getBoolean(PREF_SUCCESS_AUTH_EVENT_SEND, false);
    }

    public static void setLogin(String login, String password) {

        setLogin(login);
        // Stores -1 in the int slot and the password argument verbatim as the new-style hash,
        // without hashing it here.
        setPasswordHash(-1, password);
    }

    public static void setApplyDeepLink(Boolean value) {
        // Wraps the value, so even false counts as a present decision for connect.
        applyDeepLinkSubject.onNext(Optional.of(value));
    }

    public static void resetApplyDeepLink() {
        applyDeepLinkSubject.onNext(Optional.empty());
    }

    public static Observable<Optional<Boolean>> observeApplyDeepLink() {
        return applyDeepLinkSubject.hide();
    }

    public static void setIsShowCarId(boolean value) {
        setValue(PREF_SHOW_CAR_ID_BEFORE_START, value);
    }

    public static boolean isShowCarIdBeforeAuth() {
        return getBoolean(PREF_SHOW_CAR_ID_BEFORE_START, false);
    }

    public static void setNewAuthorization(boolean value) {
        setValue(PREF_USE_NEW_AUTHORIZATION, value);
    }

    public static void setServerTimeDelta(long value) {
        setValue(PREF_SERVER_TIME_DELTA, value);
    }

    public static long getServerTimeDelta() {
        return getLong(PREF_SERVER_TIME_DELTA, 0);
    }

    public static boolean isNewAuthorization() {
        return getBoolean(PREF_USE_NEW_AUTHORIZATION, false);
    }

    public static void setDuplicateDriver(boolean value) {
        setValue(PREF_IS_DUPLICATE_DRIVER, value);
    }

    public static boolean isDuplicateDriver() {
        return getBoolean(PREF_IS_DUPLICATE_DRIVER, false);
    }

    public static void setAvailableCarId(boolean value) {
        setValue(PREF_IS_AVAILABLE_CAR_ID, value);
    }

    public static boolean isAvailableCarId() {
        // True when stored as available, or when ServerSettings reports the car-id check as
        // unsupported.
        return getBoolean(PREF_IS_AVAILABLE_CAR_ID, false) || !ServerSettings.isAvailableCarIdSupported();
    }

    public static boolean isAvailableLogin() {
        return getBoolean(PREF_IS_AVAILABLE_LOGIN, true);
    }

    public static void setIsAvailableLogin(boolean value) {
        setValue(PREF_IS_AVAILABLE_LOGIN, value);
    }

    public static boolean isAvailablePassword() {
        return getBoolean(PREF_IS_AVAILABLE_PASSWORD, true);
    }

    public static void setIsAvailablePassword(boolean value) {
        setValue(PREF_IS_AVAILABLE_PASSWORD, value);
    }

    public static void setUseStartOnBoarding(boolean value) {
        setValue(PREF_USE_START_ONBOARD, value);
    }

    public static void setDriverManualWatched(boolean value) {
        setValue(PREF_IS_DRIVER_MANUAL_WATCHED, value);
    }

    public static boolean getUseStartOnBoarding() {
        return getBoolean(PREF_USE_START_ONBOARD, USE_START_ON_BOARDING_DEFAULT);
    }

    public static boolean getIsDriverManualWatched() {
        return getBoolean(PREF_IS_DRIVER_MANUAL_WATCHED, false);
    }

    public static boolean getIsCandidateStartedWork() {
        return getBoolean(PREF_IS_CANDIDATE_STARTED_WORK, false);
    }

    public static void setCandidateStartedWork(boolean value) {
        // Persists first, so a subscriber reacting to the emission reads the new value from the
        // getter.
        setValue(PREF_IS_CANDIDATE_STARTED_WORK, value);
        candidateStartedWorkSubject.onNext(value);
    }

    public static Observable<Boolean> observeCandidateStartedWork() { return candidateStartedWorkSubject.hide(); }

    public static String getTMDriverGuid() {
        // A missing or empty GUID is replaced by a random UUID. apply updates memory immediately,
        // so the read below returns the new value.
        if ("".equals(getString(PREF_TMDRIVER_GUID, ""))) {
            setTMDriverGuid(UUID.randomUUID().toString());
        }

        return getString(PREF_TMDRIVER_GUID, "");
    }

    public static void setTMDriverGuid(String value) {
        Logger.error("setTMDriverGuid " + value);
        setValue(PREF_TMDRIVER_GUID, value);
    }

    public static void setAuthToken(String token) {
        setValue(PREF_AUTH_TOKEN, token);
    }

    public static String getAuthToken() {
        return getString(PREF_AUTH_TOKEN, "");
    }

    public static String getCurrencyName() {
        return getString(PREF_CURRENCY_NAME, "");
    }

    public static void setCurrencyName(String value) {
        setValue(PREF_CURRENCY_NAME, value);
    }

    public static long getLastSavedDistribId(int remoteId) {
        // The key is built per remote id, for example "lastSavedDistribId_5" for id 5. An unsaved
        // id returns -1.
        return getLong(PREF_LAST_SAVED_DISTRIB_ID + "_" + remoteId, -1);
    }

    public static void setLastSavedDistribId(int remoteId, long value) {
        setValue(PREF_LAST_SAVED_DISTRIB_ID + "_" + remoteId, value);
    }

    public static long getLastDuplicateDriverTime() {
        return getLong(PREF_LAST_DUPLICATE_DRIVER_TIME, -1);
    }

    public static void setLastDuplicateDriverTime() {
        Logger.info("setLastDuplicateDriverTime " + System.currentTimeMillis());
        // Calls System.currentTimeMillis twice, so the logged and stored milliseconds can differ
        // slightly.
        setValue(PREF_LAST_DUPLICATE_DRIVER_TIME, System.currentTimeMillis());
    }

    public static long getLastConnectToOperatorTime() {
        return getLong(PREF_LAST_CONNECT_TO_OPERATOR_TIME, -1);
    }

    public static void setLastConnectToOperatorTime(long value) {
        Logger.info("setLastDuplicateDriverTime " + System.currentTimeMillis());
        setValue(PREF_LAST_CONNECT_TO_OPERATOR_TIME, value);
    }

    public static void resetDuplicateDriverTime() {
        // Passed as -1L so setValue takes its Long branch, matching getLong's -1 default.
        setValue(PREF_LAST_DUPLICATE_DRIVER_TIME, -1L);
    }

    public static void clearLastSavedDistribId(int remoteId) {
        // Removes the per-id key entirely, so getLastSavedDistribId falls back to -1.
        remove(PREF_LAST_SAVED_DISTRIB_ID + "_" + remoteId);
    }

    public static void setIsTM15(boolean value) {
        setValue(PREF_LAST_TM_IS_3x15, value);
    }

    public static boolean getIsTM15() {
        return getBoolean(PREF_LAST_TM_IS_3x15, false);
    }

    public static void setZReport(String value) {
        setValue(PREF_Z_REPORT, value);
    }

    public static String getZReport() {
        return getString(PREF_Z_REPORT, "");
    }

    public static Integer getCandidateRemoteId() {
        // Returns 0 when no candidate id has been stored.
        return getInt(CANDIDATE_REMOTE_ID, 0);
    }

    public static void setCandidateId(Integer id) {
        setValue(CANDIDATE_REMOTE_ID, id);
    }

    public static String getDeviceId() {
        return getString(DEVICE_ID, "");
    }

    public static void setDeviceId(String deviceId) {
        setValue(DEVICE_ID, deviceId);
    }

    public static boolean getShowDialogUpdateApplication() {
        // Defaults to true until resetShowDialogUpdateApplication writes false.
        return getBoolean(PREF_SHOW_DIALOG_UPDATE_APPLICATION, true);
    }

    public static void clearDriverAuthData() {
        // Runs in this order. setLogin("") sets the driver id to "" because an empty login is
        // shorter than MIN_PHONE_NUMBER. setLogin("", "") briefly stores int hash -1, which
        // clearPassword then resets to 0 with an empty new hash. The phone is cleared explicitly,
        // and the empty GUID makes the next getTMDriverGuid generate a new one.
        Preferences.setCarId("");
        Preferences.setLogin("");
        Preferences.setLogin("", "");
        Preferences.clearPassword();
        Preferences.setValue(Preferences.PREF_PHONE, "");
        Preferences.setTMDriverGuid("");
        Preferences.resetApplyDeepLink();
        Preferences.setSuccessAuthorization(false);

        setAuthToken("");
    }

    public static boolean isNotifyConnectionStatus() {
        // Read with a true default, matching the seed used when the optional resource does not
        // exist.
        return Preferences.getBoolean(PREF_IS_NOTIFY_CONNECTION_STATUS, true);
    }

}

/*
 * Implements AppPreference by forwarding each member to the static Preferences and ServerSettings
 * holders, or to the app's resources through the injected application context. Getters keep no
 * copy, so each read calls the store or resources again. Setters and methods write straight
 * through. Beyond the context, the class holds only the key constant for the new-style password
 * hash, which it reads by name instead of through a dedicated getter.
 */
package ru.zenrenix.www.core.data.preferences

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.Observable
import java.util.Optional
import javax.inject.Inject
import ru.zenrenix.www.Preferences
import ru.zenrenix.www.R
import ru.zenrenix.www.ServerSettings
import ru.zenrenix.www.core.domain.location.LatLng
import ru.zenrenix.www.core.presentation.map.MapNavigatorType
import ru.zenrenix.www.core.presentation.view.mapview.MapType

/**
 * AppPreference over the app's shared preferences, which Preferences keeps: the same keys, so
 * the settings screens and this class see one state.
 */
class AppPreferenceImpl @Inject constructor(
    @ApplicationContext private val context: Context
) : AppPreference {

    override val login: String get() = Preferences.getLogin()
    /**
     * Reads the same getLogin as login but writes through a separate call, setSingleLogin.
     */
    override var singleLogin: String
        get() = Preferences.getLogin()
        set(value) = Preferences.setSingleLogin(value)

    /** The new-style password hash; the old numeric hash is kept as it is. */
    override var passwordHash: String
        get() = Preferences.getString(PREF_NEW_PASSWORD_HASH, "")
        set(value) = Preferences.setPasswordHash(Preferences.getPasswordHash(), value)

    /**
     * The first server address and port can be set here, and they are exposed again read-only as
     * resAddress and resPort.
     */
    override var serverAddress1: String
        get() = Preferences.getServerAddress1()
        set(value) = Preferences.setServerAddress1(value)
    override var serverPort1: String
        get() = Preferences.getServerPort1()
        set(value) = Preferences.setServerPort1(value)

    /**
     * Reads the same store values as serverAddress1 and serverPort1, so these follow any write to
     * them.
     */
    override val resAddress: String get() = Preferences.getServerAddress1()
    override val resPort: String get() = Preferences.getServerPort1()
    override val resAddress2: String get() = Preferences.getServerAddress2()
    override val resPort2: String get() = Preferences.getServerPort2()
    /**
     * The stored minute count is turned into text, so 5 becomes "5".
     */
    override val resMinForReconnect: String get() = Preferences.getMinuteForReconnect().toString()
    /**
     * These three flags come from boolean resources in the app package, not from stored
     * preferences.
     */
    override val resIsAvailableAddress: Boolean get() = context.resources.getBoolean(R.bool.is_available_address)
    override val resIsAvailablePort: Boolean get() = context.resources.getBoolean(R.bool.is_available_port)
    override val resIsAvailableDoubleSettings: Boolean
        get() = context.resources.getBoolean(R.bool.is_available_double_settings)

    override val isAvailableLogin: Boolean get() = Preferences.isAvailableLogin()
    override val isAvailablePassword: Boolean get() = Preferences.isAvailablePassword()
    override val isAvailableCarId: Boolean get() = Preferences.isAvailableCarId()
    /**
     * Read from ServerSettings instead of Preferences, like useCloudCashbox and the
     * combined-orders checks.
     */
    override val isUseAvailableCars: Boolean get() = ServerSettings.isUseAvailableCars()
    override val isShowCarIdBeforeAuth: Boolean get() = Preferences.isShowCarIdBeforeAuth()
    override val isEmptyPassword: Boolean get() = Preferences.isEmptyPassword()
    override val isDuplicateDriver: Boolean get() = Preferences.isDuplicateDriver()
    override val authBeforeStart: Boolean get() = Preferences.getAuthBeforeStart()
    override var lastDriverId: String
        get() = Preferences.getLastDriverId()
        set(value) = Preferences.setLastDriverId(value)
    override var carId: String
        get() = Preferences.getCarId()
        set(value) = Preferences.setCarId(value)
    /**
     * Reading blocks the calling thread until observeApplyDeepLink emits a value, and an empty
     * Optional reads as false. Writing goes through setApplyDeepLink.
     */
    override var applyDeepLink: Boolean
        get() = Preferences.observeApplyDeepLink().blockingFirst().orElse(false)
        set(value) = Preferences.setApplyDeepLink(value)
    /**
     * A null candidate remote id reads as 0. Writes go through setCandidateId, a different store
     * call from the getter.
     */
    override var candidateId: Int
        get() = Preferences.getCandidateRemoteId() ?: 0
        set(value) = Preferences.setCandidateId(value)
    /**
     * Reads the old password hash as text, and writes go through setCandidatePasswordLegacy, a
     * different store call.
     */
    override var candidatePasswordLegacy: String
        get() = Preferences.getPasswordHash().toString()
        set(value) = Preferences.setCandidatePasswordLegacy(value)
    override var candidateStartedWork: Boolean
        get() = Preferences.getIsCandidateStartedWork()
        set(value) = Preferences.setCandidateStartedWork(value)
    /**
     * The same read as candidateStartedWork, without a setter.
     */
    override val isCandidateStartedWork: Boolean get() = Preferences.getIsCandidateStartedWork()
    override var lastConnectToOperatorTime: Long
        get() = Preferences.getLastConnectToOperatorTime()
        set(value) = Preferences.setLastConnectToOperatorTime(value)
    override val serverTimeDelta: Long get() = Preferences.getServerTimeDelta()

    override fun connect() = Preferences.connect()
    /**
     * Maps to preferencesWasClosed on the store.
     */
    override fun closePreference() = Preferences.preferencesWasClosed()
    override fun setLoginChanged() = Preferences.setLoginChanged()
    override fun setPassword(password: String) = Preferences.setPassword(password)
    /**
     * Passes both values through unchanged. The passwordHash setter reaches the same store method
     * with the stored old hash as the first argument.
     */
    override fun setPasswordHash(password: String, newPassword: String) = Preferences.setPasswordHash(password, newPassword)
    override fun setIsAvailableLogin(value: Boolean) = Preferences.setIsAvailableLogin(value)
    override fun setIsAvailablePassword(value: Boolean) = Preferences.setIsAvailablePassword(value)
    override fun setIsShowCarId(value: Boolean) = Preferences.setIsShowCarId(value)
    override fun setAuthToken(token: String) = Preferences.setAuthToken(token)
    override fun setSuccessAuthorization(value: Boolean) = Preferences.setSuccessAuthorization(value)
    override fun wasSuccessAuthorization(): Boolean = Preferences.wasSuccessAuthorization()
    override fun clearDriverAuthData() = Preferences.clearDriverAuthData()
    override fun updateDriverId() = Preferences.updateDriverId()

    /** An empty guid makes the next read make a new one. */
    override fun resetTMDriverGuid() = Preferences.setTMDriverGuid("")
    /**
     * The same stream that the applyDeepLink getter blocks on.
     */
    override fun observeApplyDeepLink(): Observable<Optional<Boolean>> = Preferences.observeApplyDeepLink()
    override fun observeIsConnectionSettingsChanged(): Observable<Boolean> = Preferences.observeIsConnectionSettingsChanged()

    override var version: String
        get() = Preferences.getVersion()
        set(value) = Preferences.setVersion(value)
    /**
     * A constant of Preferences, not a stored value.
     */
    override val defaultVersion: String get() = Preferences.DEFAULT_VERSION
    override val showDialogUpdateApplication: Boolean get() = Preferences.getShowDialogUpdateApplication()
    override val useStartOnBoarding: Boolean get() = Preferences.getUseStartOnBoarding()
    override val isDriverManualWatched: Boolean get() = Preferences.getIsDriverManualWatched()
    override val isShowingCarAttributes: Boolean get() = Preferences.getIsShowingCarAttributes()
    override val lang: String get() = Preferences.getLang()
    override val encodingForReports: String get() = Preferences.getEncodingForReports()
    override val isDayTheme: Boolean get() = Preferences.isDayTheme()

    override fun isFirstRunEventSend(): Boolean = Preferences.isFirstRunEventSend()
    override fun setFirstRunEventSend() = Preferences.setFirstRunEventSend()
    override fun resetShowDialogUpdateApplication() = Preferences.resetShowDialogUpdateApplication()
    override fun setDriverManualWatched(value: Boolean) = Preferences.setDriverManualWatched(value)
    /**
     * The app version and name come from string resources, not from stored settings.
     */
    override fun getResAppVersion(): String = context.getString(R.string.app_version)
    override fun getResAppName(): String = context.getString(R.string.app_name)
    override fun useCloudCashbox(): Boolean = ServerSettings.getUseCloudCashbox()

    /**
     * Reads getAutoBeginEndShift, while observeAutoStartShift is a separate stream from the store.
     */
    override val useAutoStartShift: Boolean get() = Preferences.getAutoBeginEndShift()
    override val freeOrderMessageDuration: Int get() = Preferences.getFreeOrderShowMessagePeriod()
    override val isUseAutoDeleteMessageTime: Boolean get() = Preferences.isUseAutoDeleteMessageTime()
    override val autoDeleteMessageTime: Int get() = Preferences.getAutoDeleteMessageTime()
    override val isNotificationNewMessage: Boolean get() = Preferences.isNotificationNewMessage()

    override fun observeAutoStartShift(): Observable<Boolean> = Preferences.observeAutoStartShift()
    override fun isUsedAutoScrollInOrderList(): Boolean = Preferences.isUsedAutoScrollInOrderList()

    /**
     * Both combined-orders checks come from ServerSettings. The first passes the given version
     * straight through.
     */
    override fun useNewCombinedOrdersByVersion(version: Int): Boolean = ServerSettings.useNewCombinedOrdersByVersion(version)
    override fun useNewCombinedOrders(): Boolean = ServerSettings.getUseNewCombineOrders()
    /**
     * Distribution ids are stored per userId, and each of these three calls acts on one user's
     * entry.
     */
    override fun getLastSavedDistribId(userId: Int): Long = Preferences.getLastSavedDistribId(userId)
    override fun setLastSavedDistribId(userId: Int, distribId: Long) = Preferences.setLastSavedDistribId(userId, distribId)
    override fun clearLastSavedDistribId(userId: Int) = Preferences.clearLastSavedDistribId(userId)
    /**
     * Read at call time. The change stream emits only Unit, so a subscriber calls useOBD again to
     * get the value.
     */
    override fun useOBD(): Boolean = Preferences.isUseOBD()
    override fun observeUseOBDChanged(): Observable<Unit> = Preferences.observeUseOBDChanged()

    /**
     * Each map setting is read from the store on every access.
     */
    override val mapType: MapType get() = Preferences.getMapType()
    override val isMapNavigatorEnabled: Boolean get() = Preferences.isUseNavigator()
    override val mapNavigatorType: MapNavigatorType get() = Preferences.getMapNavigatorType()
    override val isUsedAutoStartNavigator: Boolean get() = Preferences.isUsedAutoStartNavigator()
    /**
     * No setter here; setMapCenter writes latitude and longitude together, while mapZoom reads and
     * writes one value.
     */
    override val mapCenter: LatLng get() = Preferences.getMapCenter()
    override var mapZoom: Double
        get() = Preferences.getMapZoom()
        set(value) = Preferences.setMapZoom(value)

    override fun setMapCenter(lat: Double, lng: Double) = Preferences.setMapCenter(lat, lng)

    /**
     * The off, default and prefix values are constants of Preferences. The sound getters after
     * them read the stored choices.
     */
    override val soundPreferenceOff: String get() = Preferences.SOUND_PREFERENCE_OFF
    override val soundPreferenceDefault: String get() = Preferences.SOUND_PREFERENCE_DEFAULT
    override val ringtoneUriPrefix: String get() = Preferences.RINGTONE_URI_PREFIX
    /**
     * Each per-event sound is read from the store on every access.
     */
    override val messageSound: String get() = Preferences.getMessageSound()
    override val orderSound: String get() = Preferences.getOrderSound()
    override val freeOrderSound: String get() = Preferences.getFreeOrderSound()
    override val refuseSound: String get() = Preferences.getRefuseSound()
    override val preOrderSound: String get() = Preferences.getPreOrderSound()
    override val refusePreOrderSound: String get() = Preferences.getRefusePreOrderSound()
    override val intMessageSound: String get() = Preferences.getIntMessageSound()
    override val newLocationSound: String get() = Preferences.getNewLocationSound()
    override val loseLocationSound: String get() = Preferences.getLoseLocationSound()
    override val disconnectSound: String get() = Preferences.getDisconnectSound()
    override val alertSound: String get() = Preferences.getAlertSound()

    /**
     * Holds the key that passwordHash reads through Preferences.getString, which falls back to an
     * empty default.
     */
    private companion object {
        // The getter reads this key, while the setter writes through Preferences.setPasswordHash.
        // For a write to read back, both must use the same key.
        const val PREF_NEW_PASSWORD_HASH = "newPasswordHash"
    }
}

/*
 * Defines the injectable view of the driver's settings and the app's stored state. It is grouped
 * into connection and sign-in, app state, shift and orders, map, and sounds. vals are read-only,
 * vars can also be written, and observe methods give RxJava streams of changes. Some values are
 * written only through methods instead of setters, such as the password, the auth token, flags and
 * the map center.
 */
package ru.zenrenix.www.core.data.preferences

import io.reactivex.Observable
import java.util.Optional
import ru.zenrenix.www.core.domain.location.LatLng
import ru.zenrenix.www.core.presentation.map.MapNavigatorType
import ru.zenrenix.www.core.presentation.view.mapview.MapType

/**
 * The driver's settings and the app's stored state, for injection.
 */
interface AppPreference {

    // Connection and sign-in
    val login: String
    /**
     * In AppPreferenceImpl, reading this gives the same value as login, while writing goes through
     * a separate store call.
     */
    var singleLogin: String
    var passwordHash: String
    var serverAddress1: String
    var serverPort1: String
    val resAddress: String
    val resPort: String
    val resAddress2: String
    val resPort2: String
    val resMinForReconnect: String
    val resIsAvailableAddress: Boolean
    val resIsAvailablePort: Boolean
    val resIsAvailableDoubleSettings: Boolean
    val isAvailableLogin: Boolean
    val isAvailablePassword: Boolean
    val isAvailableCarId: Boolean
    val isUseAvailableCars: Boolean
    val isShowCarIdBeforeAuth: Boolean
    val isEmptyPassword: Boolean
    val isDuplicateDriver: Boolean
    val authBeforeStart: Boolean
    var lastDriverId: String
    var carId: String
    var applyDeepLink: Boolean
    var candidateId: Int
    var candidatePasswordLegacy: String
    var candidateStartedWork: Boolean
    /**
     * Gives the same value as candidateStartedWork but cannot be set.
     */
    val isCandidateStartedWork: Boolean
    var lastConnectToOperatorTime: Long
    val serverTimeDelta: Long

    fun connect()
    fun closePreference()
    fun setLoginChanged()
    fun setPassword(password: String)
    /**
     * Takes two hash values. The passwordHash setter in AppPreferenceImpl calls the same store
     * method with the stored old hash first and the new value second.
     */
    fun setPasswordHash(password: String, newPassword: String)
    fun setIsAvailableLogin(value: Boolean)
    fun setIsAvailablePassword(value: Boolean)
    fun setIsShowCarId(value: Boolean)
    fun setAuthToken(token: String)
    fun setSuccessAuthorization(value: Boolean)
    fun wasSuccessAuthorization(): Boolean
    fun clearDriverAuthData()
    fun updateDriverId()
    fun resetTMDriverGuid()
    /**
     * Streams the same flag that applyDeepLink reads. AppPreferenceImpl reads it by blocking on
     * this stream.
     */
    fun observeApplyDeepLink(): Observable<Optional<Boolean>>
    fun observeIsConnectionSettingsChanged(): Observable<Boolean>

    // App state
    var version: String
    /**
     * In AppPreferenceImpl this is a constant, not a stored value.
     */
    val defaultVersion: String
    val showDialogUpdateApplication: Boolean
    val useStartOnBoarding: Boolean
    val isDriverManualWatched: Boolean
    val isShowingCarAttributes: Boolean
    val lang: String
    val encodingForReports: String
    val isDayTheme: Boolean

    fun isFirstRunEventSend(): Boolean
    fun setFirstRunEventSend()
    fun resetShowDialogUpdateApplication()
    fun setDriverManualWatched(value: Boolean)
    fun getResAppVersion(): String
    fun getResAppName(): String
    fun useCloudCashbox(): Boolean

    // Shift, orders and filters
    val useAutoStartShift: Boolean
    val freeOrderMessageDuration: Int
    val isUseAutoDeleteMessageTime: Boolean
    val autoDeleteMessageTime: Int
    val isNotificationNewMessage: Boolean

    fun observeAutoStartShift(): Observable<Boolean>
    fun isUsedAutoScrollInOrderList(): Boolean
    /**
     * Unlike useNewCombinedOrders, takes a version, which AppPreferenceImpl passes straight to
     * ServerSettings.
     */
    fun useNewCombinedOrdersByVersion(version: Int): Boolean
    fun useNewCombinedOrders(): Boolean
    /**
     * Distribution ids are kept per userId, so each of these three methods acts on one user's
     * entry.
     */
    fun getLastSavedDistribId(userId: Int): Long
    fun setLastSavedDistribId(userId: Int, distribId: Long)
    fun clearLastSavedDistribId(userId: Int)
    fun useOBD(): Boolean
    /**
     * Emits Unit, so a subscriber learns only that a change happened and calls useOBD for the
     * value.
     */
    fun observeUseOBDChanged(): Observable<Unit>

    // Map
    val mapType: MapType
    val isMapNavigatorEnabled: Boolean
    val mapNavigatorType: MapNavigatorType
    val isUsedAutoStartNavigator: Boolean
    /**
     * mapCenter has no setter; setMapCenter writes both coordinates in one call, while mapZoom is
     * a plain read-write property.
     */
    val mapCenter: LatLng
    var mapZoom: Double

    fun setMapCenter(lat: Double, lng: Double)

    // Sounds: a content URI, soundPreferenceOff for silence or soundPreferenceDefault
    val soundPreferenceOff: String
    /**
     * In AppPreferenceImpl these three are constants, while the getters after them read the stored
     * per-event choices.
     */
    val soundPreferenceDefault: String
    val ringtoneUriPrefix: String
    val messageSound: String
    val orderSound: String
    val freeOrderSound: String
    val refuseSound: String
    val preOrderSound: String
    val refusePreOrderSound: String
    val intMessageSound: String
    val newLocationSound: String
    val loseLocationSound: String
    val disconnectSound: String
    val alertSound: String
}

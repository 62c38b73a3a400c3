/*
 * Implements AuthMainRepository over AppPreference, the static Preferences helpers, string and
 * bool resources, and the authorization, driver-collision and app networks. Most members are
 * single reads or writes. The real logic lies in choosing the first sheet and in merging the
 * connect and authorization results into one AuthConnectResultData stream. connect and
 * startNetwork set the two volatile flags that this stream reads, so the request and filtering in
 * each result depend on what was called on this instance by then. Candidate data come from a
 * lazily built CandidateSource.
 */
package ru.zenrenix.www.authorization.authmain.data

import android.content.Context
import dagger.Lazy
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.Observable
import io.reactivex.Single
import java.util.Optional
import javax.inject.Inject
import ru.zenrenix.www.Preferences
import ru.zenrenix.www.authorization.R
import ru.zenrenix.www.authorization.authmain.domain.AuthSheet
import ru.zenrenix.www.authorization.core.data.AuthMainSource
import ru.zenrenix.www.authorization.core.domain.AuthConnectResultData
import ru.zenrenix.www.core.data.candidate.CandidateSource
import ru.zenrenix.www.core.data.network.AppNetwork
import ru.zenrenix.www.core.data.network.authorization.AuthorizationNetwork
import ru.zenrenix.www.core.data.network.drivercollision.DriverCollisionNetwork
import ru.zenrenix.www.core.data.preferences.AppPreference

class AuthMainRepositoryImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val appPreference: AppPreference,
    private val appNetwork: AppNetwork,
    private val authMainSource: AuthMainSource,
    private val authorizationNetwork: AuthorizationNetwork,
    private val driverCollisionNetwork: DriverCollisionNetwork
) : AuthMainRepository {

    /**
     * Field-injected and wrapped in Lazy, so CandidateSource is built on its first get(), which
     * getCandidateStateObservable reaches only when candidates are in use.
     */
    @Inject
    lateinit var candidateSource: Lazy<CandidateSource>

    /**
     * Set once this screen asked for a connection, so a failed connect is reported as its answer.
     */
    @Volatile
    private var connectRequested = false

    /**
     * Holds the needAuth last passed to startNetwork. While it is true, observeConnectResult holds
     * back a successful connect until an authorization result is present. It is volatile so that a
     * write from startNetwork is seen by the stream's filter on whatever thread that filter runs.
     */
    @Volatile
    private var isAuthRequested = false

    /**
     * Read from a bool resource, so its value follows the resource qualifiers of the current
     * configuration.
     */
    override val isTablet: Boolean
        get() = context.resources.getBoolean(R.bool.isTablet)

    /**
     * The first screen: connection settings while no server is set, the candidate question for a
     * new driver, login while there is nothing to log in with, else a direct connect.
     */
    override fun getStartState(): AuthSheet = when {
        // The checks run top-down and the first match wins, so with no server settings the
        // settings sheet is shown even for a duplicate driver.
        Preferences.isEmptyNetworkConnectPreference() -> AuthSheet.SettingsSheet
        // Example: candidates on, never authorized and no login stored gives QuestSheet. After a
        // past success the same case falls through to StartLoginSheet, because the login is still
        // empty.
        useCandidate() && !wasSuccessAuth() && Preferences.isEmptyLoginOrPass() -> AuthSheet.QuestSheet
        // A stored login still leads to login when login is required before start, or when the
        // driver was flagged as a duplicate.
        Preferences.isEmptyLoginOrPass() || authBeforeStart() || appPreference.isDuplicateDriver -> AuthSheet.StartLoginSheet
        else -> AuthSheet.ConnectSheet
    }

    /**
     * The phone button is wanted only when the resource text is not blank; getTaxiPhone reads the
     * same resource.
     */
    override fun needShowPhone(): Boolean = context.getString(R.string.auth_taxi_phone).isNotBlank()

    override fun wasSuccessAuth(): Boolean = appPreference.wasSuccessAuthorization()

    override fun authBeforeStart(): Boolean = appPreference.authBeforeStart

    override fun useCandidate(): Boolean = Preferences.useDriverCandidate()

    /**
     * True only after a driver id was recorded and the stored login differs from it.
     * setInvisiblePreferences records the current login, so right after it this returns false.
     */
    override fun isUserChanged(): Boolean =
        appPreference.lastDriverId.isNotEmpty() && appPreference.lastDriverId != appPreference.login

    override fun finish() {
        authorizationNetwork.finishNetwork()
    }

    override fun resetApplyDeepLink() {
        Preferences.resetApplyDeepLink()
    }

    override fun connect() {
        // From here on, every AuthConnectResultData carries request = true. The flag is private,
        // and nothing in this class sets it back.
        connectRequested = true
        appPreference.connect()
        // Authorization is requested only when Preferences does not report an empty login or
        // password; otherwise only the connection is made.
        startNetwork(!Preferences.isEmptyLoginOrPass())
    }

    override fun startNetwork(needAuth: Boolean) {
        // The flag is set before the network starts, so a result that arrives right after start is
        // filtered with the new value.
        isAuthRequested = needAuth
        authorizationNetwork.setNeedAuth(needAuth)
        authorizationNetwork.startNetwork()
    }

    /**
     * One result per connect outcome. While an authorization was asked for and has not answered,
     * the connect alone is not reported.
     */
    override fun observeConnectResult(): Observable<AuthConnectResultData> = Observable.combineLatest(
        authorizationNetwork.observeSuccessConnect().filter { it.isPresent }.map { it.get() },
        authorizationNetwork.observeAuthorizationResultType()
    ) { successConnect, authResult -> successConnect to authResult }
        .filter { (successConnect, authResult) -> !(successConnect && isAuthRequested && !authResult.isPresent) }
        .map { (successConnect, authResult) ->
            val successAuth = successConnect && authResult.isPresent && authResult.get().isSuccess
            // Worked cases: a failed connect gives showError only. A connect with a successful
            // auth gives successAuth and no showAuth. A connect with a failed auth, or with no
            // auth result when none was requested, gives showAuth. combineLatest emits nothing
            // until both sources have emitted once, and distinctUntilChanged drops a result equal
            // to the previous one.
            AuthConnectResultData(
                request = connectRequested,
                successConnect = successConnect,
                successAuth = successAuth,
                showAuth = successConnect && !successAuth,
                showError = !successConnect,
                isAuthBeforeStart = authBeforeStart(),
                useCandidate = useCandidate()
            )
        }
        .distinctUntilChanged()

    /**
     * Same connect flag that observeConnectResult uses, but without waiting for authorization;
     * empty Optionals are dropped.
     */
    override fun getConnectStatus(): Observable<Boolean> =
        authorizationNetwork.observeSuccessConnect().filter { it.isPresent }.map { it.get() }

    /**
     * The resource is read on subscription, and the text may be blank; see needShowPhone.
     */
    override fun getTaxiPhone(): Single<String> = Single.fromCallable {
        context.getString(R.string.auth_taxi_phone)
    }

    /**
     * A worksheet accepted by the park lets the candidate log in.
     */
    override fun getCandidateStateObservable(): Observable<AuthSheet> =
        if (!useCandidate()) Observable.never()
        else candidateSource.get().getCandidateStateObservable()
            .filter { it.status.isSuccessCandidate() }
            .map<AuthSheet> { AuthSheet.SuccessCandidateStart }

    /**
     * Empty Optionals are skipped, so subscribers see only modes that were actually set.
     */
    override fun observeLoadingAuthSettingsMode(): Observable<Boolean> =
        authMainSource.observeAuthMode().filter { it.isPresent }.map { it.get() }

    override fun setLoadingAuthSettingsMode(authMode: Boolean) {
        authMainSource.setLoadingAuthSettingsMode(authMode)
    }

    override fun onChangeTheme(): Observable<Unit> = Preferences.observeThemeChanged()

    override fun applyDeepLinkObservable(): Observable<Optional<Boolean>> = appPreference.observeApplyDeepLink()

    /**
     * Emits only when useNewAuthType changes; for example, settings with true, true, false give
     * true, then false.
     */
    override fun getNewAuthType(): Observable<Boolean> = authorizationNetwork.observeAuthServerSettings()
        .filter { it.isPresent }
        .map { it.get().useNewAuthType }
        .distinctUntilChanged()

    /**
     * Every known duplicate-driver value is also written to AuthMainSource, where the code
     * screen's repository observes it, but only while something subscribes to this stream.
     */
    override fun observeDuplicateDriver(): Observable<Boolean> = driverCollisionNetwork.observeDuplicateDriver()
        .filter { it.isPresent }
        .map { it.get() }
        .doOnNext { authMainSource.setDuplicateDriver(it) }

    /**
     * Unlike getNewAuthType, repeated equal values pass through here.
     */
    override fun observeAuthorizationWrongVersion(): Observable<Boolean> =
        authorizationNetwork.observeAuthorizationResultType()
            .filter { it.isPresent }
            .map { it.get().isWrongVersion }

    override fun resetChangedPreferences() {
        Preferences.resetChangedPreferences()
    }

    override fun setInvisiblePreferences() {
        Preferences.setIsOpenedSettings(false)
        // Recording the login makes isUserChanged false until a different login is stored.
        appPreference.lastDriverId = appPreference.login
    }

    override fun writeLogException(log: String) {
        appNetwork.writeLogException(log)
    }
}

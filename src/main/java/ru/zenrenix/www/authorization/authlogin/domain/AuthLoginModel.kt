/*
 * Turns authorization results, driver block data, SMS-code start results, server auth settings and
 * deep-link events into updates of one AuthLoginState kept by BaseModel. User actions such as
 * saveLoginData, authWithSMS, checkPhone and saveLoginAndCarId validate input, write to
 * AuthLoginRepository, and start either a password connection or a confirm-code flow. Their
 * outcomes return through the observe* streams, which must be subscribed for the state to move.
 * Result codes from the password path and from the confirm-code path both end in sayErrorCode, so
 * the screen shows one kind of FieldError. Routes and validation errors are often published as two
 * back-to-back updates, the event followed by a reset, so the value is set and then cleared at
 * once.
 */
package ru.zenrenix.www.authorization.authlogin.domain

import io.reactivex.Completable
import io.reactivex.Observable
import java.time.LocalDateTime
import java.util.Optional
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import ru.zenrenix.www.authorization.authlogin.data.AuthLoginRepository
import ru.zenrenix.www.core.data.network.authorization.CommonAuthorizationResult
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.authorization.AuthServerSettings
import ru.zenrenix.www.core.domain.authorization.StartAuthWithConfirmCodeResult
import ru.zenrenix.www.core.domain.extensions.ioToMain
import ru.zenrenix.www.core.domain.repository.AuthorizationRepository
import ru.zenrenix.www.core.domain.repository.DriverBlockRepository
import ru.zenrenix.www.core.domain.usecase.driverblock.DriverBlockInfo

/**
 * Starts from a default AuthLoginState and takes its collaborators by constructor injection; every
 * public method comes from AuthLoginInteractor.
 */
class AuthLoginModel @Inject constructor(
    schedulers: RxSchedulers,
    private val repository: AuthLoginRepository,
    private val authorizationRepository: AuthorizationRepository,
    private val driverBlockRepository: DriverBlockRepository
) : BaseModel<AuthLoginState>(
    AuthLoginState(), schedulers
), AuthLoginInteractor {

    /**
     * Pairs the latest authorization info with the latest block info, so a change in either source
     * re-runs the handler with the other's last value; nothing is emitted downstream, and only
     * side effects on state and the repository remain.
     */
    override fun observeAuthResult(): Completable {
        return Observable.combineLatest(
            authorizationRepository.observeAuthorizationInfo(),
            driverBlockRepository.observeDriverBlockInfo()
        ) { authorizationInfo, driverBlockInfo ->
            Pair(authorizationInfo, driverBlockInfo)
        }
            .observeOn(schedulers.main())
            .doOnNext { rec ->
                val authorizationInfo = rec.first
                val driverBlockInfo = rec.second
                updateState(state.copy(isAuthorized = authorizationInfo.isAuthorized))

                // A pending or recently sent code routes to the SMS screen at most once per
                // launch, and not after the user pressed OK (see observeSMSAuthSent);
                // isAutoRoutedToAuthSMSWhenLaunch records that the automatic route happened.
                if (authorizationInfo.errorType == CommonAuthorizationResult.CodeInProgress() ||
                    authorizationInfo.errorType == CommonAuthorizationResult.CodeWasSentRecently()
                ) {
                    if (!state.wasOkButtonPressed && !state.isAutoRoutedToAuthSMSWhenLaunch) {
                        updateState(state.copy(isAutoRoutedToAuthSMSWhenLaunch = true))
                        routeToSmsAuth()
                    }
                } else if (
                    authorizationInfo.errorType.code > 0 &&
                    (state.waitConnect || state.applyDeepLinkMode || repository.isUserChanged())
                ) {
                    // Reached for a positive error code only while a connection is awaited, a deep
                    // link is being applied, or the user changed. The saved password is wiped when
                    // there is no candidate hash or the login differs from the candidate login,
                    // the attempt's flags drop, settings count as accepted, and the auth is
                    // stopped.
                    if (state.loginData.candidatePasswordHash.isBlank() ||
                        state.loginData.login != state.loginData.candidateLogin
                    ) {
                        repository.savePassword("")
                    }
                    updateState(
                        state.copy(
                            waitConnect = false,
                            authServerSettings = state.authServerSettings.copy(accepted = true),
                            applyDeepLinkMode = false
                        )
                    )
                    repository.stopAuth()
                }

                // Runs independently of the branch above, so a code-pending result with a positive
                // code is also reported as an error.
                if (authorizationInfo.errorType.code > 0) {
                    var fireReason = ""
                    // LocalDateTime.MIN marks "no timed block" for FieldError.Blocked.
                    var blockedByTime = LocalDateTime.MIN
                    var blockedByReason: String? = driverBlockInfo.blockingReason

                    // A timed block is used only when there is no permanent reason and the block
                    // end is still ahead. For example, an end two hours from now with a blank
                    // reason passes that time and the timed reason, while an end an hour ago
                    // leaves MIN and the blank reason.
                    if (blockedByReason.isNullOrBlank() &&
                        driverBlockInfo.blockedByTime.isAfter(LocalDateTime.now())
                    ) {
                        blockedByTime = driverBlockInfo.blockedByTime
                        blockedByReason = driverBlockInfo.blockedByTimeReason
                    }

                    if (authorizationInfo.errorType is CommonAuthorizationResult.Fired) {
                        // Text and comment are joined by a newline; trim drops it when the comment
                        // is empty, so text "X" with comment "" gives "X".
                        fireReason = (authorizationInfo.text + "\n" + authorizationInfo.comment).trim()
                    }

                    sayErrorCode(
                        authorizationInfo.errorType.code,
                        fireReason, blockedByTime, blockedByReason
                    )
                }
            }
            .ignoreElements()
    }

    /**
     * Block info starts with a default DriverBlockInfo, so a start result is handled even before
     * any block info arrives. takeUntil completes after the first pair for which
     * isStartAuthFinished is true, and that pair is still handled.
     */
    override fun observeStartAuthWithConfirmCode(): Completable {
        return Observable.combineLatest(
            authorizationRepository.observeStartAuthWithConfirmCode(),
            driverBlockRepository.observeDriverBlockInfo()
                .startWith(DriverBlockInfo())
        ) { startAuthWithConfirmCode, driverBlockInfo ->
            Pair(startAuthWithConfirmCode, driverBlockInfo)
        }
            .takeUntil(::isStartAuthFinished)
            .observeOn(schedulers.main())
            .doOnNext { rec ->
                val startAuthWithConfirmCode = rec.first
                val driverBlockInfo = rec.second

                when (startAuthWithConfirmCode.result) {
                    // The code was sent or is awaited, so the SMS screen opens with the login kept
                    // in state.
                    StartAuthWithConfirmCodeResult.SUCCESS_SEND_CODE,
                    StartAuthWithConfirmCodeResult.WAIT_CODE -> {
                        updateState(
                            state.copy(router = Router.RouteToAuthSMS(state.loginData.login))
                        )
                    }
                    else -> {
                        // Failed starts are mapped onto the same codes as authorization results.
                        // For example, PHONE_NOT_FOUND becomes 12 and then PhoneNotFound, and any
                        // unlisted result becomes 258, which sayErrorCode does not list, so it
                        // shows Unknown.
                        var reason = ""
                        var blockedByTime = LocalDateTime.MIN
                        var authErrorCode = -1
                        var blockedByReason: String? = ""

                        when (startAuthWithConfirmCode.result) {
                            StartAuthWithConfirmCodeResult.PHONE_NOT_FOUND ->
                                authErrorCode = 12
                            StartAuthWithConfirmCodeResult.CREW_NOT_FOUND ->
                                authErrorCode = 8
                            StartAuthWithConfirmCodeResult.INCORRECT_PHONE ->
                                authErrorCode = 13
                            StartAuthWithConfirmCodeResult.DRIVER_BLOCKED -> {
                                authErrorCode = 3
                                blockedByReason = startAuthWithConfirmCode.blockingReason
                            }
                            StartAuthWithConfirmCodeResult.DRIVER_BLOCKED_TEMP -> {
                                authErrorCode = 3
                                // The time comes from the latest block info and can still be the
                                // default one if none has arrived yet.
                                blockedByTime = driverBlockInfo.blockedByTime
                                blockedByReason = startAuthWithConfirmCode.blockingReason
                            }
                            StartAuthWithConfirmCodeResult.DRIVER_FIRED -> {
                                authErrorCode = 2
                                reason = startAuthWithConfirmCode.blockingReason
                            }
                            else -> {
                                authErrorCode = 258
                            }
                        }

                        sayErrorCode(authErrorCode, reason, blockedByTime, blockedByReason)
                    }
                }
            }
            .ignoreElements()
    }

    override fun observeSMSAuthSent(): Completable {
        // Only the first result that isSmsAuthSent accepts is handled, then the stream completes.
        // Setting wasOkButtonPressed stops observeAuthResult from routing to SMS on its own
        // afterwards.
        return repository.observeAuthResult()
            .filter(::isSmsAuthSent)
            .observeOn(schedulers.main())
            .take(1)
            .doOnNext {
                updateState(state.copy(wasOkButtonPressed = true))
                routeToSmsAuth()
            }
            .ignoreElements()
    }

    private fun routeToSmsAuth() {
        // Emits the route to the SMS screen and then resets the router to StartRoute in the same
        // pass, also clearing the wait and deep-link flags and marking settings accepted.
        updateState(state.copy(router = Router.RouteToAuthSMS("", true)))
        updateState(
            state.copy(
                router = Router.StartRoute, waitConnect = false,
                authServerSettings = state.authServerSettings.copy(accepted = true),
                applyDeepLinkMode = false
            )
        )
    }

    // Maps the authorization result code to the error shown to the user
    private fun sayErrorCode(
        code: Int, firingReason: String,
        blockedByTime: LocalDateTime, blockingReason: String?
    ) {
        // Code 6, zero and any code not listed, such as 22 or 258, fall to Unknown.
        val fieldError = when (code) {
            1 -> FieldError.IncorrectLoginOrPass
            2 -> FieldError.Fired(firingReason)
            3 -> FieldError.Blocked(blockedByTime, blockingReason.orEmpty())
            4 -> FieldError.CarDeleted
            5 -> FieldError.CrewDeleted
            7 -> FieldError.NoShift
            8 -> FieldError.NotFoundCrew
            9 -> FieldError.NotFoundCar
            10 -> FieldError.ConnectionLimiting
            11 -> FieldError.Deleted
            12 -> FieldError.PhoneNotFound
            13 -> FieldError.IncorrectPhone
            14 -> FieldError.ConfirmationCodeWasSent
            15 -> FieldError.CantSendConfirmationCodePhoneAbsent
            16 -> FieldError.CantSendConfirmationCodeEmailAbsent
            17 -> FieldError.ConfirmationCodeWasSentRecently
            18 -> FieldError.ConfirmationCodeTimeIsOver
            19 -> FieldError.WrongConfirmationCode
            20 -> FieldError.WrongAuthToken
            21 -> FieldError.SessionTimeIsOver
            255 -> FieldError.VersionDontSupport
            256 -> FieldError.ConnectError
            257 -> FieldError.Collision
            else -> FieldError.Unknown
        }

        // Unlike validation errors, this error is not cleared here; it stays until resetError or
        // another update replaces it.
        updateState(state.copy(fieldError = fieldError))
    }

    override fun observeAuthServerSettings(): Observable<AuthServerSettings> {
        // New settings are applied only when they are accepted and no deep link is in progress;
        // during a deep link they are stored only while the repository has no login.
        return authorizationRepository.observeAuthServerSettings()
            .ioToMain(schedulers)
            .doOnNext { authServerSettings ->
                if (authServerSettings.accepted && !state.applyDeepLinkMode) {
                    // This snapshot is taken before the update below, so the checks that follow
                    // read the older isSuccessCandidate.
                    var loginData = state.loginData

                    // The test reads the settings already in state, not the incoming ones.
                    if (state.authServerSettings.accepted &&
                        state.authServerSettings.useAuthByPhoneWithCode &&
                        repository.authBeforeStart
                    ) {
                        updateState(state.copy(loginData = loginData.copy(isCandidate = false)))
                    }

                    // A successful candidate without a prior successful auth triggers a password
                    // connect, not a phone one. isSuccessCandidate then stays true only in that
                    // case, so it clears once an auth has succeeded.
                    val successCandidate = loginData.isSuccessCandidate && !repository.wasSuccessAuth()

                    if (successCandidate) {
                        repository.connectWithAuth(false)
                    }

                    if (loginData.isSuccessCandidate) {
                        updateState(state.copy(loginData = state.loginData.copy(isSuccessCandidate = successCandidate)))
                    }
                    // While a candidate is still waiting for its first successful auth, the
                    // incoming settings are not stored; a later emission applies them.
                    if (!loginData.isSuccessCandidate || repository.wasSuccessAuth()) {
                        updateState(state.copy(authServerSettings = authServerSettings))
                    }

                    if (authServerSettings.useAuthByPhoneWithCode) {
                        // Auth by phone with a code never uses a car id.
                        updateState(state.copy(loginData = state.loginData.copy(useCarId = false)))

                        if (repository.authBeforeStart && repository.wasSuccessAuth()) {
                            updateState(state.copy(loginData = state.loginData.copy(isCandidate = false)))
                        }
                    }
                } else if (state.applyDeepLinkMode && repository.loginData.login.isEmpty()) {
                    updateState(state.copy(authServerSettings = authServerSettings))
                }
            }
    }

    override fun saveLoginData(
        login: String, password: String, carId: String,
        visibleCarId: Boolean
    ) {
        val error: FieldError

        // In phone-with-code mode, non-candidates and authBeforeStart go to the SMS flow and skip
        // all password checks below.
        if (state.authServerSettings.useAuthByPhoneWithCode) {
            if (!state.loginData.isSuccessCandidate || repository.authBeforeStart) {
                authWithSMS(login)
                return
            }
        }

        // The first failing check wins, so a blank login with a blank password reports only Login.
        // A login other than the candidate login is rejected when the password hashes to 0.
        error = when {
            login.isBlank() -> FieldError.Login
            password.isBlank() -> FieldError.Password
            login != state.loginData.candidateLogin &&
                    repository.getHashPassword(password) == 0 ->
                FieldError.IncorrectLoginOrPass
            carId.isBlank() && visibleCarId ->
                FieldError.CarId
            else -> FieldError.None
        }

        if (error.isError) {
            // The error is set and cleared in a row, so it acts as a one-shot signal.
            updateState(state.copy(fieldError = error))
            updateState(state.copy(fieldError = FieldError.None))
            return
        }

        // savePassword returns the hash that is stored with the login. State is then refreshed
        // from the repository's values rather than from the arguments.
        val hashPassword = repository.savePassword(password)
        repository.saveLoginOrPhoneData(login, carId, hashPassword)
        updateState(
            state.copy(
                loginData = state.loginData.copy(
                    login = repository.loginData.login, carId = repository.loginData.carId,
                    password = password, useCarId = repository.loginData.useCarId
                )
            )
        )
        // Logins of nine or more characters are connected as phone numbers. For example,
        // "123456789" gives true and "driver1" gives false.
        connect(login.length >= 9)
    }

    override fun onLoadingAuthSettingsMode() {
        repository.startNetwork()
    }

    override fun saveLoginAndCarId(login: String, carId: String) {
        // During a deep link, only the login that the repository already holds is accepted; other
        // logins are ignored.
        if (state.applyDeepLinkMode && repository.loginData.login != login) {
            return
        }
        updateState(
            state.copy(
                loginData = state.loginData.copy(login = login, carId = carId)
            )
        )
        repository.saveLoginAndCarId(login, carId)
    }

    private fun connect(isAuthByPhone: Boolean) {
        repository.connectWithAuth(isAuthByPhone)
        // waitConnect lets observeAuthResult tie a later error code to this attempt.
        updateState(state.copy(waitConnect = true))
    }

    override fun authWithSMS(login: String) {
        checkPhoneAuthByRecovery(login, true)
    }

    override fun checkPhone(login: String) {
        checkPhoneAuthByRecovery(login, false)
    }

    /**
     * A blank login gives CheckPhoneError and fewer than nine characters gives Phone, so "12345"
     * fails with Phone. Only then does the code either start the confirm code or open password
     * recovery.
     */
    private fun checkPhoneAuthByRecovery(login: String, isAuth: Boolean) {
        var error: FieldError = FieldError.None

        if (login.isBlank()) {
            error = FieldError.CheckPhoneError
        } else if (login.length < 9) {
            error = FieldError.Phone
        }

        if (error.isError) {
            updateState(state.copy(fieldError = error))
            updateState(state.copy(fieldError = FieldError.None))
            return
        }

        if (isAuth) {
            updateState(state.copy(loginData = state.loginData.copy(login = login)))
            // The result arrives through observeStartAuthWithConfirmCode.
            authorizationRepository.startAuthWithConfirmCode(login, false)
        } else {
            // Recovery routes and then resets the router. The SMS start then gets recovery set to
            // true, because isAuth is false in this branch.
            updateState(
                state.copy(router = Router.RouteToPasswordRecovery(login, false))
            )
            updateState(state.copy(router = Router.StartRoute))
            startSMSAuth(login, !isAuth)
        }
    }

    override fun getAuthServerSettings(): Completable {
        // Loads login data once, restores the stored password only when it is non-blank and its
        // login matches the candidate login, and then follows observeAuthServerSettings until that
        // stream ends.
        return repository.loginDataSingle
            .ioToMain()
            .doOnSuccess { loginData ->
                val savePassword = loginData.isNotBlankPassword() &&
                        loginData.login == loginData.candidateLogin
                // Connects only if startCandidateConnect allows it and no new password hash is
                // pending.
                val connectSuccessCandidate = startCandidateConnect() &&
                        loginData.candidateNewPasswordHash.isBlank()
                var newLoginData = loginData

                if (savePassword) {
                    repository.savePasswordHash(
                        loginData.candidatePasswordHash,
                        loginData.candidateNewPasswordHash
                    )
                    if (connectSuccessCandidate) {
                        connect(false)
                    }
                }

                // isSuccessCandidate survives only while the server settings in state are not yet
                // accepted.
                newLoginData = newLoginData.copy(
                    isPasswordSaved = savePassword,
                    isSuccessCandidate = loginData.isSuccessCandidate && !state.authServerSettings.accepted
                )

                LogUtils.debug(
                    "loginData == isPasswordSaved=${newLoginData.isPasswordSaved}, " +
                            "isSuccessCandidate=${newLoginData.isSuccessCandidate}"
                )
                updateState(state.copy(loginData = newLoginData))
            }
            .observeOn(schedulers.main())
            .flatMapCompletable { observeAuthServerSettings().ignoreElements() }
    }

    override fun getDoubleAuthorization(): Completable {
        // Waits for the login data to load before observing duplicate drivers; the loaded value
        // itself is not used.
        return repository.loginDataSingle
            .ioToMain()
            .toObservable()
            .flatMapCompletable { observeDuplicateDriver() }
    }

    override fun onResume() {
        // Brings the car-id flag back in line with the repository when the screen returns, for
        // example after settings changed elsewhere.
        if (state.loginData.useCarId != repository.useCarId()) {
            updateState(
                state.copy(
                    loginData = state.loginData.copy(
                        useCarId = repository.useCarId()
                    )
                )
            )
        }
    }

    override fun getApplyDeepLinkObservable(): Observable<Optional<Boolean>> {
        // Only an Optional holding true acts; empty or false values pass through without changing
        // state.
        return repository.applyDeepLinkObservable
            .doOnNext { booleanOptional ->
                if (booleanOptional.isPresent) {
                    if (booleanOptional.get()) {
                        // accepted is read before it is reset, so a connection that was already
                        // accepted is restarted under deep-link mode, with applyDeepLinkMode
                        // switched off and then on again.
                        val accepted = state.authServerSettings.accepted
                        updateState(state.copy(applyDeepLinkMode = false))
                        updateState(
                            state.copy(
                                authServerSettings = state.authServerSettings.copy(
                                    accepted = false
                                ), applyDeepLinkMode = true
                            )
                        )
                        if (accepted) {
                            repository.connectWithAuth(false)
                        }
                    }
                }
            }
    }

    override fun setLoadingAuthSettingsMode(authMode: Boolean) {
        repository.setLoadingAuthSettingsMode(authMode)
    }

    override fun observeDuplicateDriver(): Completable {
        // The first source is a one-item Observable holding the loginDataSingle object itself, not
        // its loaded value. debounce passes a value only after 500 ms with no newer one, so three
        // events within 200 ms yield only the last.
        return Observable.combineLatest(
            Observable.just(repository.loginDataSingle),
            repository.observeDuplicateDriver(),
            ::isDuplicateDriver
        )
            .debounce(500L, TimeUnit.MILLISECONDS)
            .observeOn(schedulers.main())
            .doOnNext { isDupDriver ->
                if (isDupDriver) {
                    val authServerSettings = state.authServerSettings

                    // accepted is switched off and then back on, so settings change twice. This
                    // comes together with the Collision error and the end of the connect wait.
                    updateState(
                        state.copy(
                            authServerSettings =
                            authServerSettings.copy(accepted = false)
                        )
                    )
                    updateState(
                        state.copy(
                            fieldError = FieldError.Collision,
                            waitConnect = false,
                            authServerSettings = authServerSettings.copy(accepted = true)
                        )
                    )
                }
            }
            .ignoreElements()
    }

    override fun resetError() {
        updateState(state.copy(fieldError = FieldError.None))
    }

    override fun resetDuplicateDriver() {
        repository.resetDuplicateDriver()
    }

    private fun startSMSAuth(phone: String, recovery: Boolean) {
        repository.startAuthWithSMS(phone, recovery)
    }

    private fun startCandidateConnect(): Boolean {
        // Returns false only when an auth has already succeeded and authBeforeStart is set; every
        // other combination allows the candidate connect.
        return !repository.wasSuccessAuth() || !repository.authBeforeStart
    }
}

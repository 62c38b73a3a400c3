/*
 * Runs the confirm-code authorization screen. AuthSmsModel keeps an AuthSmsState, and each
 * observe* method subscribes to a repository stream and writes results into that state on the main
 * scheduler. For LOGIN_PASSWORD and PHONE_CODE it uses the start and finish confirm-code calls of
 * AuthorizationRepository and maps their enum results to AuthConfirmResult. For any other method
 * it waits for a server connection through AuthSmsRepository and reads outcomes from
 * observeAuthorizationInfo. Observers that belong to the unused flow return an already completed
 * Completable, so callers can subscribe to all of them. Setting isConfirmCodeRequested starts a
 * countdown, and the countdown clears that flag when it reaches zero.
 */
package ru.zenrenix.www.authorization.authsms.domain

import java.time.LocalDateTime

import ru.zenrenix.www.core.data.network.authorization.CommonAuthorizationResult
import ru.zenrenix.www.core.domain.authorization.FinishAuthWithConfirmCodeResult
import ru.zenrenix.www.core.domain.authorization.StartAuthWithConfirmCodeResult
import ru.zenrenix.www.core.domain.usecase.authorization.AuthorizationInfo
import io.reactivex.Completable
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import javax.inject.Inject
import ru.zenrenix.www.authorization.authsms.data.AuthSmsRepository
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.authorization.AuthorizationMethod
import ru.zenrenix.www.core.domain.repository.AuthorizationRepository

/**
 * Fallback pause, in minutes, used by timeOutTicks when the server gives no positive value.
 */
private const val TIME_OUT = 3L

/**
 * The first matching branch wins, so isAuthorized overrides any errorType. Fired and Blocked get
 * an empty reason here, and Blocked always gets LocalDateTime.MIN as its time. CodeInProgress is
 * reported as SuccessSendCode.
 */
fun AuthorizationInfo.toAuthConfirmResult(): AuthConfirmResult = when {
    isAuthorized -> AuthConfirmResult.SuccessAuth
    errorType is CommonAuthorizationResult.Skip -> AuthConfirmResult.None
    errorType is CommonAuthorizationResult.Fired -> AuthConfirmResult.Fired("")
    errorType is CommonAuthorizationResult.Blocked -> AuthConfirmResult.Blocked(LocalDateTime.MIN, "")
    errorType is CommonAuthorizationResult.CrewNotFound -> AuthConfirmResult.CrewNotFound
    errorType is CommonAuthorizationResult.PhoneNotFound -> AuthConfirmResult.PhoneNotFound
    errorType is CommonAuthorizationResult.PhoneIsIncorrect -> AuthConfirmResult.IncorrectPhone
    errorType is CommonAuthorizationResult.CodeInProgress -> AuthConfirmResult.SuccessSendCode
    errorType is CommonAuthorizationResult.CodeWasSentRecently -> AuthConfirmResult.WaitCode
    errorType is CommonAuthorizationResult.CodeTimeoutIsOver -> AuthConfirmResult.TimeIsOver
    errorType is CommonAuthorizationResult.CodeIsWrong -> AuthConfirmResult.IncorrectCode
    errorType is CommonAuthorizationResult.LoginOrPassIncorrect -> AuthConfirmResult.IncorrectLogin
    else -> AuthConfirmResult.Unknown
}

/**
 * blockedByTime is used only for DRIVER_BLOCKED_TEMP, while DRIVER_BLOCKED always gets
 * LocalDateTime.MIN. The when has no else branch, so a new enum constant will not compile until it
 * is mapped here.
 */
private fun StartAuthWithConfirmCodeResult.toAuthConfirmResult(
    blockedByTime: LocalDateTime,
    reason: String
): AuthConfirmResult = when (this) {
    StartAuthWithConfirmCodeResult.SUCCESS_SEND_CODE -> AuthConfirmResult.SuccessSendCode
    StartAuthWithConfirmCodeResult.INCORRECT_PHONE -> AuthConfirmResult.IncorrectPhone
    StartAuthWithConfirmCodeResult.CANT_AUTH_OR_RECOVERY_BY_CODE -> AuthConfirmResult.CantAuthOrRecoveryByCode
    StartAuthWithConfirmCodeResult.PHONE_NOT_FOUND -> AuthConfirmResult.PhoneNotFound
    StartAuthWithConfirmCodeResult.CREW_NOT_FOUND -> AuthConfirmResult.CrewNotFound
    StartAuthWithConfirmCodeResult.DRIVER_FIRED -> AuthConfirmResult.Fired(reason)
    StartAuthWithConfirmCodeResult.DRIVER_BLOCKED -> AuthConfirmResult.Blocked(LocalDateTime.MIN, reason)
    StartAuthWithConfirmCodeResult.EMAIL_NOT_FOUND -> AuthConfirmResult.EmailNotFound
    StartAuthWithConfirmCodeResult.DRIVER_BLOCKED_TEMP -> AuthConfirmResult.Blocked(blockedByTime, reason)
    StartAuthWithConfirmCodeResult.WAIT_CODE -> AuthConfirmResult.WaitCode
    StartAuthWithConfirmCodeResult.UNKNOWN -> AuthConfirmResult.Unknown
}

/**
 * Works like the start mapping, with SUCCESS_AUTH, TIME_IS_OVER and INCORRECT_CODE as the
 * finish-only cases.
 */
private fun FinishAuthWithConfirmCodeResult.toAuthConfirmResult(
    blockedByTime: LocalDateTime,
    reason: String
): AuthConfirmResult = when (this) {
    FinishAuthWithConfirmCodeResult.SUCCESS_AUTH -> AuthConfirmResult.SuccessAuth
    FinishAuthWithConfirmCodeResult.INCORRECT_PHONE -> AuthConfirmResult.IncorrectPhone
    FinishAuthWithConfirmCodeResult.CANT_AUTH_OR_RECOVERY_BY_CODE -> AuthConfirmResult.CantAuthOrRecoveryByCode
    FinishAuthWithConfirmCodeResult.PHONE_NOT_FOUND -> AuthConfirmResult.PhoneNotFound
    FinishAuthWithConfirmCodeResult.CREW_NOT_FOUND -> AuthConfirmResult.CrewNotFound
    FinishAuthWithConfirmCodeResult.DRIVER_FIRED -> AuthConfirmResult.Fired(reason)
    FinishAuthWithConfirmCodeResult.DRIVER_BLOCKED -> AuthConfirmResult.Blocked(LocalDateTime.MIN, reason)
    FinishAuthWithConfirmCodeResult.EMAIL_NOT_FOUND -> AuthConfirmResult.EmailNotFound
    FinishAuthWithConfirmCodeResult.DRIVER_BLOCKED_TEMP -> AuthConfirmResult.Blocked(blockedByTime, reason)
    FinishAuthWithConfirmCodeResult.TIME_IS_OVER -> AuthConfirmResult.TimeIsOver
    FinishAuthWithConfirmCodeResult.INCORRECT_CODE -> AuthConfirmResult.IncorrectCode
    FinishAuthWithConfirmCodeResult.UNKNOWN -> AuthConfirmResult.Unknown
}

/**
 * The initial state is built from the injected authorizationMethod. State is read through getState
 * and changed only through updateState with copy.
 */
class AuthSmsModel @Inject constructor(
    authorizationMethod: AuthorizationMethod,
    schedulers: RxSchedulers,
    private val authorizationRepository: AuthorizationRepository,
    private val authSmsRepository: AuthSmsRepository
) : BaseModel<AuthSmsState>(AuthSmsState(authorizationMethod), schedulers), AuthSmsInteractor {

    /**
     * The stored driver phone is written to state first, so the start call below reads it. For
     * LOGIN_PASSWORD the confirm-code step starts at once, with the flag set to true.
     */
    override fun onCreate() {
        updateState { it.copy(driverPhone = authSmsRepository.getDriverPhone()) }

        with(getState()) {
            if (authorizationMethod == AuthorizationMethod.LOGIN_PASSWORD) {
                authorizationRepository.startAuthWithConfirmCode(driverPhone, true)
            }
        }
    }

    /**
     * Does work only in the flow that does not use start and finish.
     */
    override fun observeAuthResult(): Completable {
        return if (isUsedStartFinishConfirmCode()) {
            Completable.complete()
        } else {
            authorizationRepository.observeAuthorizationInfo()
                .observeOn(schedulers.main())
                .doOnNext { authorizationInfo ->
                    updateState { it.copy(authConfirmResult = AuthConfirmResult.None) }
                    // The state passes through None first, so two equal results in a row still
                    // give two state changes.
                    updateState { it.copy(authConfirmResult = authorizationInfo.toAuthConfirmResult()) }

                    // A failure with any errorType other than Skip resets the candidate
                    // authorization.
                    if (authorizationInfo.isAuthorized.not() &&
                        authorizationInfo.errorType != CommonAuthorizationResult.Skip()
                    ) {
                        authSmsRepository.resetCandidateAuthorization()
                    }
                }
                .ignoreElements()
        }
    }

    /**
     * Stores server settings in state. onEditText reads confirmCodeSize from them.
     */
    override fun observeAuthServerSettings(): Completable {
        return authorizationRepository.observeAuthServerSettings()
            .observeOn(schedulers.main())
            .doOnNext { authServerSettings -> updateState { it.copy(authServerSettings = authServerSettings) } }
            .ignoreElements()
    }

    override fun observeStartAuthWithConfirmCode(): Completable {
        return if (isUsedStartFinishConfirmCode()) {
            // This runs when the method is called, not on subscription, and isLoading is cleared
            // again with every result. The blocking time is passed as MIN, so temporary blocks
            // carry no end time here.
            updateState { it.copy(isLoading = false) }
            authorizationRepository.observeStartAuthWithConfirmCode()
                .observeOn(schedulers.main())
                .doOnNext { startAuthWithConfirmCode ->
                    updateState {
                        it.copy(
                            startAuthWithConfirmCode = startAuthWithConfirmCode,
                            authConfirmResult = startAuthWithConfirmCode.result.toAuthConfirmResult(
                                LocalDateTime.MIN,
                                startAuthWithConfirmCode.blockingReason
                            ),
                            isLoading = false
                        )
                    }
                }
                .ignoreElements()
        } else {
            Completable.complete()
        }
    }

    override fun observeFinishAuthWithConfirmCode(): Completable {
        return if (isUsedStartFinishConfirmCode()) {
            authorizationRepository.observeFinishAuthWithConfirmCode()
                .observeOn(schedulers.main())
                .doOnNext { finishAuthWithConfirmCode ->
                    if (finishAuthWithConfirmCode.result.isSuccess()) {
                        // The phone, the driver id as text and the password are saved before the
                        // state update, and only when the result reports success.
                        authSmsRepository.saveResultAuthData(
                            getState().driverPhone,
                            finishAuthWithConfirmCode.driverId.toString(),
                            finishAuthWithConfirmCode.password
                        )
                    }

                    updateState {
                        it.copy(
                            finishAuthWithConfirmCode = finishAuthWithConfirmCode,
                            authConfirmResult = finishAuthWithConfirmCode.result.toAuthConfirmResult(
                                LocalDateTime.MIN,
                                finishAuthWithConfirmCode.blockingReason
                            )
                        )
                    }
                }
                .ignoreElements()
        } else {
            Completable.complete()
        }
    }

    override fun observeConfirmCodeTimeOut(): Completable {
        // distinctUntilChanged lets only a change of isConfirmCodeRequested through. The
        // countdown's own writes of true therefore do not restart it, and switchMap drops a
        // running countdown when a new one starts. At 0 the flag becomes false, which arms the
        // next request.
        return observeState()
            .map(::stateToTimeOutFlag)
            .distinctUntilChanged()
            .filter(::isTimeOutFlagSet)
            .switchMap(::timeOutTicks)
            .observeOn(schedulers.main())
            .doOnNext { remainingTimeSeconds ->
                updateState {
                    it.copy(
                        isConfirmCodeRequested = remainingTimeSeconds > 0,
                        confirmCodeTimeOut = remainingTimeSeconds
                    )
                }
            }
            .ignoreElements()
    }

    override fun observeDuplicateAuthorization(): Completable {
        return authSmsRepository.observeDuplicateAuthorization()
            .observeOn(schedulers.main())
            .doOnNext {
                // Every duplicate-authorization event resets the candidate authorization, and the
                // event value itself is ignored.
                authSmsRepository.resetCandidateAuthorization()
            }
            .ignoreElements()
    }

    override fun onEditText(text: String) {
        // Example: with confirmCodeSize 4, "123" gives false and "1234" or longer gives true.
        updateState {
            it.copy(
                isConfirmCodeEntered = text.length >= it.authServerSettings.confirmCodeSize
            )
        }
    }

    override fun setConfirmCode(code: String) {
        updateState { it.copy(confirmCode = code) }
    }

    override fun requestConfirmCode(): Completable {
        if (isUsedStartFinishConfirmCode()) {
            // The work runs on subscription. isConfirmCodeRequested is set before the start call,
            // which starts the countdown. The second argument is true only for LOGIN_PASSWORD.
            return Completable.fromAction {
                if (authSmsRepository.isConnectionServer()) {
                    updateState { it.copy(isConfirmCodeRequested = true) }

                    with(getState()) {
                        authorizationRepository.startAuthWithConfirmCode(
                            this@with.driverPhone,
                            this@with.authorizationMethod == AuthorizationMethod.LOGIN_PASSWORD
                        )
                    }
                } else {
                    // Reset to None first so that a repeated NoConnection is still seen as a
                    // change.
                    updateState { it.copy(authConfirmResult = AuthConfirmResult.None) }
                    updateState { it.copy(authConfirmResult = AuthConfirmResult.NoConnection) }
                }
            }
        } else {

            // Resumes the network on subscription if it is down, then waits up to 3 seconds for
            // the first connected emission. doOnError shows NoConnection for every error, but only
            // a timeout is turned into normal completion.
            return authSmsRepository.observeConnectionServer()
                .doOnSubscribe {
                    if (authSmsRepository.isConnectionServer().not()) {
                        authSmsRepository.resumeNetwork()
                    }
                }
                .filter(::isRequestConfirmCodeReady)
                .take(1)
                .timeout(3, TimeUnit.SECONDS)
                .observeOn(schedulers.main())
                .doOnNext {
                    updateState { it.copy(isConfirmCodeRequested = true) }
                    authSmsRepository.requestConfirmCode()
                }
                .doOnError {
                    updateState { it.copy(authConfirmResult = AuthConfirmResult.None) }
                    updateState { it.copy(authConfirmResult = AuthConfirmResult.NoConnection) }
                }
                .ignoreElements()
                .onErrorComplete(::isRequestErrorIgnored)
        }
    }

    override fun sendConfirmCode(): Completable {
        if (isUsedStartFinishConfirmCode()) {
            return Completable.fromAction {
                with(getState()) {
                    if (authSmsRepository.isConnectionServer()) {
                        // An incomplete code is not sent. isConfirmCodeSending is only set to true
                        // and back to false.
                        if (!getState().isConfirmCodeEntered) {
                            updateState { it.copy(isConfirmCodeSending = true) }

                            updateState { it.copy(isConfirmCodeSending = false) }
                        } else {
                            // Clearing the entered flag makes another tap do nothing until
                            // onEditText sets it again. driverPhone and confirmCode come from the
                            // state snapshot taken before these updates.
                            updateState { it.copy(isConfirmCodeEntered = false) }
                            updateState { it.copy(isLoading = true) }
                            authorizationRepository.finishAuthWithConfirmCode(
                                this.driverPhone,
                                this.authorizationMethod == AuthorizationMethod.LOGIN_PASSWORD,
                                this.confirmCode
                            )
                        }
                    } else {
                        updateState { it.copy(authConfirmResult = AuthConfirmResult.None) }
                        updateState { it.copy(authConfirmResult = AuthConfirmResult.NoConnection) }
                    }
                }
            }
        } else {
            // Like the request path, but it also waits until confirmCode is not empty. The code is
            // read from state when the connection is found.
            return authSmsRepository.observeConnectionServer()
                .doOnSubscribe {
                    if (authSmsRepository.isConnectionServer().not()) {
                        authSmsRepository.resumeNetwork()
                    }
                }
                .filter(::isSendConfirmCodeReady)
                .take(1)
                .timeout(3, TimeUnit.SECONDS)
                .observeOn(schedulers.main())
                .doOnNext {
                    authSmsRepository.sendAuthConfirmCode(getState().confirmCode)
                }
                .doOnError {
                    updateState { it.copy(authConfirmResult = AuthConfirmResult.None) }
                    updateState { it.copy(authConfirmResult = AuthConfirmResult.NoConnection) }
                }
                .ignoreElements()
                .onErrorComplete(::isSendErrorIgnored)
        }
    }

    /**
     * Every method other than these two uses the connection-waiting flow.
     */
    private fun isUsedStartFinishConfirmCode(): Boolean {
        val authorizationMethod = getState().authorizationMethod
        return authorizationMethod == AuthorizationMethod.LOGIN_PASSWORD || authorizationMethod == AuthorizationMethod.PHONE_CODE
    }

    /**
     * Feeds the countdown trigger in observeConfirmCodeTimeOut.
     */
    private fun stateToTimeOutFlag(state: AuthSmsState): Boolean = state.isConfirmCodeRequested

    private fun isTimeOutFlagSet(isRequested: Boolean): Boolean = isRequested

    /**
     * Counts down the seconds until a new code may be asked for: the server's pause when it gave
     * one, else TIME_OUT minutes.
     */
    private fun timeOutTicks(isRequested: Boolean): Observable<Long> {
        // The pause is read when the countdown starts, so it uses the latest start result in
        // state.
        val minutes = getState().startAuthWithConfirmCode.canSendSmsAgainAfterMin.toLong()
        // Example: 2 minutes gives 120 seconds, and 0 or a negative value falls back to 3 minutes,
        // which is 180 seconds.
        val seconds = (if (minutes > 0) minutes else TIME_OUT) * 60
        // Emits seconds+1 ticks, the first one immediately. With 120 the values run from 120 down
        // to 0.
        return Observable.intervalRange(0, seconds + 1, 0, 1, TimeUnit.SECONDS, schedulers.io())
            .map { seconds - it }
    }

    private fun isRequestConfirmCodeReady(isConnected: Boolean): Boolean = isConnected

    /**
     * If the code stays empty, the 3-second timeout ends the wait and NoConnection is shown.
     */
    private fun isSendConfirmCodeReady(isConnected: Boolean): Boolean = isConnected && getState().confirmCode.isNotEmpty()

    /**
     * A connection that did not come within the wait is already shown as NoConnection.
     */
    private fun isRequestErrorIgnored(error: Throwable): Boolean = error is TimeoutException

    /**
     * Same rule as for requesting: the timeout was already shown as NoConnection, and other errors
     * still reach the caller.
     */
    private fun isSendErrorIgnored(error: Throwable): Boolean = error is TimeoutException
}

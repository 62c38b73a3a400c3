/*
 * Keeps the authorization screen's state and folds repository events into it. The constructor
 * seeds the state from repository queries. Each observe or get method wraps a repository stream,
 * moves it to the main thread and, in a side-effect hook, makes a series of updateState calls,
 * each reading the state left by the one before. Several streams write startState, connectResult,
 * connectingMode or applyDeepLinkMode, so the resulting state depends on the order their events
 * arrive in. None of these side effects run until the returned stream is subscribed.
 */
package ru.zenrenix.www.authorization.authmain.domain

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Optional
import javax.inject.Inject
import ru.zenrenix.www.authorization.authmain.data.AuthMainRepository
import ru.zenrenix.www.authorization.authmain.presentation.toAuthSheet
import ru.zenrenix.www.authorization.core.domain.AuthConnectResultData
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.extensions.ioToMain

/**
 * The initial state reads the repository once, at construction, so later changes to isTablet,
 * start state, phone visibility or auth history do not reach it unless another handler writes
 * them.
 */
internal class AuthMainModel @Inject constructor(
    schedulers: RxSchedulers,
    private val repository: AuthMainRepository
) : BaseModel<AuthMainState>(
    AuthMainState(
        isTablet = repository.isTablet,
        startState = repository.getStartState(),
        needShowPhone = repository.needShowPhone(),
        showChangeAuth = repository.wasSuccessAuth(),
        authBeforeStart = repository.authBeforeStart()
    ),
    schedulers
), AuthMainInteractor {

    /**
     * An activity that neither authorized nor was told to finish through setFinishAuth makes the
     * repository finish. Otherwise only the deep-link application is reset.
     */
    override fun onDestroy() {
        if (!state.successAuthorization && !state.finishActivity) {
            repository.finish()
        } else {
            repository.resetApplyDeepLink()
        }
    }

    /**
     * Every connect event updates successAuthorization at the end, and onDestroy reads it.
     */
    override fun getConnectResult(): Observable<AuthConnectResultData> = repository
        .observeConnectResult()
        .ioToMain(schedulers)
        .doOnNext { data ->
            val currentSheet = state.currentSheet
            when {
                // Precedence makes this (!successConnect && request) || empty sheet, so on an
                // empty sheet even a successful connect takes this branch.
                !data.successConnect && data.request || currentSheet.isEmptySheet() -> {
                    // fastAuth is (failed connect, not loading settings, sheet neither error nor
                    // settings) or (loading settings and sheet not error). Example: a failed
                    // connect on a plain sheet outside settings mode gives true. The same failure
                    // on an error sheet gives false.
                    updateState(
                        state.copy(
                            connectResult = data.copy(
                                fastAuth = !data.successConnect && !state.isLoadingAuthSettingsMode
                                        && currentSheet.isNotError() && currentSheet.isNotSettings()
                                        || state.isLoadingAuthSettingsMode && state.currentSheet.isNotError()
                            )
                        )
                    )
                    // In settings-loading mode, startLogin is left as it is for failed connects.
                    if (!state.isLoadingAuthSettingsMode) {
                        updateState(
                            state.copy(
                                startLogin = true
                            )
                        )
                    }
                    // A successful connect clears both connecting flags and starts login whatever
                    // the mode.
                    if (data.successConnect) {
                        updateState(
                            state.copy(
                                connectingMode = false,
                                isLoadingAuthSettingsMode = false,
                                startLogin = true
                            )
                        )
                        // This copies from data, not the result stored just above, so fastAuth
                        // falls back to the value data carries while showChangeAuth turns on.
                        if (!data.showAuth && repository.isUserChanged()) {
                            updateState(
                                state.copy(
                                    connectResult = data.copy(showChangeAuth = true)
                                )
                            )
                        }
                    }
                }
                // This is reached only when the first branch did not match. An empty sheet already
                // went there, so this covers the other sheets that isEmptySheetOrLoading accepts.
                data.successConnect && currentSheet.isEmptySheetOrLoading() -> {
                    updateState(
                        state.copy(
                            connectResult = data.copy(showChangeAuth = true),
                            connectingMode = false,
                            isLoadingAuthSettingsMode = false,
                            startLogin = true
                        )
                    )
                }
            }
            updateState(
                state.copy(
                    successAuthorization = data.successAuth
                )
            )
        }

    /**
     * connectingMode is true only when the repository's start sheet is ConnectSheet and the start
     * failed. Example: ConnectSheet with false gives true, and any other start sheet gives false.
     */
    override fun getConnectStatus(): Observable<Boolean> = repository
        .getConnectStatus()
        .ioToMain(schedulers)
        .doOnNext { successStart ->
            updateState(
                state.copy(connectingMode = repository.getStartState() == AuthSheet.ConnectSheet && !successStart)
            )
        }

    /**
     * The phone is cached in the state when the Single succeeds. On error, state is left
     * unchanged.
     */
    override fun getTaxiPhone(): Single<String> = repository
        .getTaxiPhone()
        .ioToMain(schedulers)
        .doOnSuccess { phone ->
            updateState(state.copy(taxiPhone = phone))
        }

    override fun onChangedSheet(destination: Int) {
        // The destination id is mapped with a flag saying whether the current start state is a
        // success-candidate one, so the same id can give different sheets.
        val sheet = destination.toAuthSheet(state.startState.isSuccessCandidate())
        updateState(
            state.copy(
                currentSheet = sheet
            )
        )
        // Reaching SuccessCandidateStart also makes it the start state, which changes the flag
        // used by later mappings.
        if (sheet == AuthSheet.SuccessCandidateStart) {
            updateState(
                state.copy(
                    startState = sheet
                )
            )
        }
    }

    override fun getCandidateStateObservable(): Observable<AuthSheet> = repository
        .getCandidateStateObservable()
        .ioToMain()
        .doOnNext { sheet ->
            if (state.connectResult.successAuth) {
                return@doOnNext
            }
            updateState(state.copy(startState = sheet))
        }

    override fun observeLoadingAuthSettingsMode(): Observable<Boolean> = repository
        .observeLoadingAuthSettingsMode()
        .observeOn(schedulers.main())
        .doOnNext { isLoadingAuthSettings ->
            if (isLoadingAuthSettings && !state.isLoadingAuthSettingsMode) {
                updateState(
                    state.copy(
                        connectResult = state.connectResult.copy(
                            successConnect = false,
                            fastAuth = false
                        )
                    )
                )
            }
            // Both flags follow every emitted value, including false.
            updateState(
                state.copy(
                    connectingMode = isLoadingAuthSettings,
                    isLoadingAuthSettingsMode = isLoadingAuthSettings
                )
            )
        }

    override fun useCandidate(): Boolean = repository.useCandidate()

    override fun onChangeTheme(): Observable<Unit> = repository
        .onChangeTheme()
        .ioToMain()
        .doOnNext {
            // reCreate is set and cleared within one event, so the stored state never keeps it
            // true after this handler.
            updateState(
                state.copy(
                    reCreate = true
                )
            )
            updateState(
                state.copy(
                    reCreate = false
                )
            )
        }

    override fun onStartAuth() {
        // Connect is requested every time. Connecting mode is shown only while the current sheet
        // is EmptySheet.
        repository.connect()
        if (state.currentSheet is AuthSheet.EmptySheet) {
            updateState(
                state.copy(
                    connectingMode = true
                )
            )
        }
    }

    /**
     * This flag makes onDestroy reset the deep link instead of finishing the repository.
     */
    override fun setFinishAuth() {
        updateState(
            state.copy(
                finishActivity = true
            )
        )
    }

    override fun applyDeepLinkObservable(): Observable<Optional<Boolean>> = repository
        .applyDeepLinkObservable()
        .ioToMain()
        .doOnNext {
            // Deep links act only when candidate mode is off or auth happened before start, and
            // only for a present Optional.
            if ((!repository.useCandidate() || repository.authBeforeStart()) && it.isPresent) {
                // Later copies start from this snapshot, so changes made by the applyDeepLinkMode
                // updates below cannot leak into connectResult.
                val connectResult = state.connectResult
                if (it.get()) {
                    // Clearing and then setting applyDeepLinkMode makes it go false to true on
                    // every accepted deep link, even when it was already true.
                    updateState(
                        state.copy(
                            applyDeepLinkMode = false
                        )
                    )
                    updateState(
                        state.copy(
                            connectResult = connectResult.copy(
                                fastAuth = false
                            ),
                            applyDeepLinkMode = true
                        )
                    )
                    // An empty current sheet leads to StartLoginSheet, and any other sheet leads
                    // to LoginSheet.
                    updateState(
                        state.copy(
                            startState = if (state.currentSheet.isEmptySheet())
                                AuthSheet.StartLoginSheet else AuthSheet.LoginSheet
                        )
                    )
                    repository.connect()
                } else {
                    // A rejected deep link sends the start state back to ConnectSheet without
                    // connecting.
                    updateState(
                        state.copy(
                            startState = AuthSheet.ConnectSheet,
                            connectResult = connectResult.copy(
                                fastAuth = false
                            )
                        )
                    )
                }
            }
        }

    /**
     * Candidate start jumps straight to the login sheet and requests a connect.
     */
    override fun onCandidateStart() {
        updateState(
            state.copy(
                startState = AuthSheet.LoginSheet
            )
        )
        repository.connect()
    }

    /**
     * The local flags are set before the repository hears the new mode.
     */
    override fun setLoadingAuthSettingsMode(authMode: Boolean) {
        updateState(
            state.copy(
                connectingMode = authMode,
                isLoadingAuthSettingsMode = authMode
            )
        )
        repository.setLoadingAuthSettingsMode(authMode)
    }

    override fun getNewAuthType(): Observable<Boolean> = repository
        .getNewAuthType()
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext { newAuthType ->
            updateState(
                state.copy(
                    newAuthType = newAuthType
                )
            )
            // A pending deep link is consumed here. Clearing the flag first means the next
            // auth-type event does not connect again.
            if (state.applyDeepLinkMode) {
                updateState(
                    state.copy(
                        applyDeepLinkMode = false
                    )
                )
                connectAndStart()
            }
        }

    override fun observeDuplicateDriver(): Completable = repository
        .observeDuplicateDriver()
        .observeOn(schedulers.main())
        .doOnNext {
            // False events do nothing.
            if (it) {
                // Users already on StartLoginSheet keep their start state and only get the
                // duplicate-driver flag.
                if (state.currentSheet != AuthSheet.StartLoginSheet) {
                    // restartLogin ends true only when login was already the start state.
                    // Otherwise it is reset to false before LoginSheet is forced.
                    updateState(
                        state.copy(
                            restartLogin = false
                        )
                    )
                    if (state.startState == AuthSheet.LoginSheet) {
                        updateState(
                            state.copy(
                                restartLogin = true
                            )
                        )
                    }
                    updateState(
                        state.copy(
                            startState = AuthSheet.LoginSheet,
                            connectResult = state.connectResult.copy(
                                fastAuth = false
                            ),
                            applyDeepLinkMode = false
                        )
                    )
                }
                // The flag is never cleared here, so once set it stays set for this model.
                updateState(
                    state.copy(
                        duplicateDriver = true
                    )
                )
            }
        }
        .ignoreElements()

    /**
     * Events are passed on to subscribers, unlike the duplicate-driver stream.
     */
    override fun observeAuthorizationWrongVersion(): Observable<Boolean> = repository
        .observeAuthorizationWrongVersion()
        .observeOn(schedulers.main())
        .doOnNext {
            // Only true switches to the error sheet, and false never restores the previous start
            // state.
            if (it) {
                updateState(
                    state.copy(
                        startState = AuthSheet.ErrorSheet(true)
                    )
                )
            }
        }

    override fun resetChangedPreferences() {
        repository.resetChangedPreferences()
    }

    override fun setInvisiblePreferences() {
        repository.setInvisiblePreferences()
    }

    override fun writeLogException(log: String) {
        repository.writeLogException(log)
    }

    /**
     * Used only after a deep link is consumed. It connects first and then starts the network with
     * true.
     */
    private fun connectAndStart() {
        repository.connect()
        repository.startNetwork(true)
    }

}

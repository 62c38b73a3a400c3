/*
 * Holds the immutable screen state for the main authorization flow: which AuthSheet is shown and
 * which one the flow started with, the connection result, the taxi phone and a set of boolean
 * flags.
 */
package ru.zenrenix.www.authorization.authmain.domain

import ru.zenrenix.www.authorization.core.domain.AuthConnectResultData

/**
 * As a data class, it is changed through copy(). Only isTablet and needShowPhone have no defaults,
 * so every construction must pass them. currentSheet starts at EmptySheet and startState at
 * Unknown, and AuthSheet.isEmptySheet treats both of these as empty.
 */
data class AuthMainState(
    val isTablet: Boolean,
    val startState: AuthSheet = AuthSheet.Unknown,
    val connectResult: AuthConnectResultData = AuthConnectResultData(),
    val connectingMode: Boolean = true,
    val taxiPhone: String = "",
    val currentSheet: AuthSheet = AuthSheet.EmptySheet,
    val needShowPhone: Boolean,
    val reCreate: Boolean = false,
    val finishActivity: Boolean = false,
    val authWithCandidate: Boolean = false,
    val showChangeAuth: Boolean = false,
    val authBeforeStart: Boolean = false,
    val applyDeepLinkMode: Boolean = false,
    val newAuthType: Boolean = false,
    val isLoadingAuthSettingsMode: Boolean = false,
    val isFragmentVisible: Boolean = true,
    val successAuthorization: Boolean = false,
    val duplicateDriver: Boolean = false,
    val restartLogin: Boolean = false,
    val startLogin: Boolean = false
)

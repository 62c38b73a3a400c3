/*
 * Maps a server authorization code to a result object by searching a fixed list that holds one
 * instance of each result kind and matching on each instance's code.
 */
package ru.zenrenix.www.core.data.network

import ru.zenrenix.www.core.data.network.authorization.CommonAuthorizationResult

/**
 * Created once, so toAuthResult returns the same shared instance each time for a given code. The
 * lookup compares codes, not positions, so list order matters only if two entries share a code,
 * and then the earlier one wins. A code that matches none of the 24 entries gives a new Default on
 * each call.
 */
private val authorizationResults = listOf(
    CommonAuthorizationResult.Success(),
    CommonAuthorizationResult.LoginOrPassIncorrect(),
    CommonAuthorizationResult.Fired(),
    CommonAuthorizationResult.Blocked(),
    CommonAuthorizationResult.CarDeleted(),
    CommonAuthorizationResult.CrewDeleted(),
    CommonAuthorizationResult.Empty1(),
    CommonAuthorizationResult.NoShift(),
    CommonAuthorizationResult.CrewNotFound(),
    CommonAuthorizationResult.CarNotFound(),
    CommonAuthorizationResult.ConnectionsLimit(),
    CommonAuthorizationResult.DriverDeleted(),
    CommonAuthorizationResult.PhoneNotFound(),
    CommonAuthorizationResult.PhoneIsIncorrect(),
    CommonAuthorizationResult.CodeInProgress(),
    CommonAuthorizationResult.CodeWarningPhoneIsEmpty(),
    CommonAuthorizationResult.CodeWarningEmailIsEmpty(),
    CommonAuthorizationResult.CodeWasSentRecently(),
    CommonAuthorizationResult.CodeTimeoutIsOver(),
    CommonAuthorizationResult.CodeIsWrong(),
    CommonAuthorizationResult.TokenIsWrong(),
    CommonAuthorizationResult.TokenSessionIsOver(),
    CommonAuthorizationResult.WrongVersion(),
    CommonAuthorizationResult.DoubleAuthorization()
)

/**
 * The server's authorization code as a result; an unknown code gives Default.
 */
internal fun toAuthResult(code: Int): CommonAuthorizationResult =
    authorizationResults.firstOrNull { it.code == code } ?: CommonAuthorizationResult.Default()

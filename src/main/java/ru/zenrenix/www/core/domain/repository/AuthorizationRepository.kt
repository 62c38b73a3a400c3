/*
 * The sign-in contract: streams of the authorization info, the server's auth settings, and the
 * start and finish results of confirm-code sign-in, plus two calls that start and finish it. The
 * calls return nothing, so callers learn of outcomes from the streams.
 */
package ru.zenrenix.www.core.domain.repository

import io.reactivex.Observable
import ru.zenrenix.www.core.domain.authorization.AuthServerSettings
import ru.zenrenix.www.core.domain.authorization.FinishAuthWithConfirmCode
import ru.zenrenix.www.core.domain.authorization.StartAuthWithConfirmCode
import ru.zenrenix.www.core.domain.usecase.authorization.AuthorizationInfo

interface AuthorizationRepository {

    fun observeAuthorizationInfo(): Observable<AuthorizationInfo>

    fun observeAuthServerSettings(): Observable<AuthServerSettings>

    fun observeStartAuthWithConfirmCode(): Observable<StartAuthWithConfirmCode>

    fun observeFinishAuthWithConfirmCode(): Observable<FinishAuthWithConfirmCode>

    /** Asks the server to send a confirm code to the phone (recovery: for the password). */
    fun startAuthWithConfirmCode(phone: String, recovery: Boolean)

    /**
     * Takes the same phone and recovery flag as startAuthWithConfirmCode, plus the code received.
     */
    fun finishAuthWithConfirmCode(phone: String, recovery: Boolean, code: String)
}

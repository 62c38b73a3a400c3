/*
 * Declares the authorization contract, with calls that start, resume, stop, finish and reset the
 * connection. It covers login by phone or id with a confirmation code, and the server's auth
 * settings. Data comes in through receive and recv methods, some as raw byte buffers with a size.
 * State is read once through get methods or as observe streams, many of them wrapped in Optional.
 */
package ru.zenrenix.www.core.data.network.authorization

import io.reactivex.Observable
import java.util.Optional
import ru.zenrenix.www.core.data.network.NetworkHolder

interface AuthorizationNetwork {

    /**
     * Returns text at once, while observeAuthorizationText wraps the same kind of value in
     * Optional.
     */
    fun getLastAuthText(): String

    fun observeAuthorizationText(): Observable<Optional<String>>

    fun observeAuthorizationComment(): Observable<Optional<String>>

    fun observeAuthorizationResultType(): Observable<Optional<CommonAuthorizationResult>>

    fun observeNetworkStatusData(): Observable<AuthNetworkStatusData>

    fun observeAuthorizationResult(): Observable<Int>

    fun observeAuthToken(): Observable<NetworkHolder<String>>

    fun getAuthServerSettings(): Optional<AuthServerSettingsResponse>

    fun observeAuthServerSettings(): Observable<Optional<AuthServerSettingsResponse>>

    fun checkConnect()

    /**
     * The start and finish replies of code-confirmed login are wrapped in NetworkHolder.
     */
    fun observeStartAuthWithConfirmCode(): Observable<NetworkHolder<StartAuthWithConfirmCodeResponse>>

    fun observeFinishAuthWithConfirmCode(): Observable<NetworkHolder<FinishAuthWithConfirmCodeResponse>>

    fun isConnectionServer(): Boolean

    fun getAuthResult(): Int

    fun resumeNetwork()

    fun startNetwork()

    fun stopNetwork()

    fun setNeedAuth(needAuth: Boolean)

    fun setAuthByPhone(isAuthByPhone: Boolean)

    fun finishAuthWithSMS(phone: String, recovery: Boolean, code: String)

    fun sendStartAuthWithSMSConfirm(phone: String, recovery: Boolean)

    /**
     * Connection and loaded state are passed as two separate flags.
     */
    fun updateConnectServerStatus(isConnect: Boolean, isLoaded: Boolean)

    fun finishNetwork()

    fun resetConnection()

    fun receiveAuthorizationResult(result: Int)

    fun receiveAuthorizationResultError(inBuffer: ByteArray, size: Int)

    fun recvStartAuthWithSMSConfirm(inBuffer: ByteArray, size: Int)

    fun recvFinishAuthWithSMSConfirm(inBuffer: ByteArray, size: Int)

    /**
     * This overload takes a raw buffer with its size; the one below takes four flags that are
     * already decoded.
     */
    fun recvOldAuthSettings(inBuffer: ByteArray, size: Int)

    fun receiveAuthToken(inBuffer: ByteArray)

    fun recvOldAuthSettings(accepted: Boolean, useAuthSMS: Boolean, usePasswordRecovery: Boolean, useNewAuthType: Boolean)

    fun observeSuccessConnect(): Observable<Optional<Boolean>>

    fun resetAuth()

    /**
     * Takes the same phone, recovery flag and code as finishAuthWithSMS.
     */
    fun sendFinishAuthWithSMSConfirm(phone: String, recovery: Boolean, code: String)

    fun sendAuthByPhoneOrId()
}

package ru.zenrenix.www.core.data.network

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

import java.util.Optional

import javax.inject.Inject

import ru.zenrenix.www.Core
import ru.zenrenix.www.Network.Network
import ru.zenrenix.www.Preferences
import ru.zenrenix.www.core.data.network.authorization.AuthConfirmCodeMethodResponse
import ru.zenrenix.www.core.data.network.authorization.AuthNetworkStatusData
import ru.zenrenix.www.core.data.network.authorization.AuthServerSettingsResponse
import ru.zenrenix.www.core.data.network.authorization.AuthorizationNetwork
import ru.zenrenix.www.core.data.network.authorization.CommonAuthorizationResult
import ru.zenrenix.www.core.data.network.authorization.FinishAuthWithConfirmCodeResponse
import ru.zenrenix.www.core.data.network.authorization.StartAuthWithConfirmCodeResponse
import ru.zenrenix.www.core.domain.authorization.FinishAuthWithConfirmCodeResult
import ru.zenrenix.www.core.domain.authorization.StartAuthWithConfirmCodeResult
import ru.zenrenix.www.utils.Logger
import ru.zenrenix.www.utils.Utils

class AuthorizationNetworkImpl @Inject constructor(
    private val network: Network
) : AuthorizationNetwork {

    private val startAuthWithConfirmCodeSubject = NetworkSubject(
        StartAuthWithConfirmCodeResponse()
    )
    private val finishAuthWithConfirmCodeSubject = NetworkSubject(
        FinishAuthWithConfirmCodeResponse()
    )
    private val networkStatusDataSubject = PublishSubject.create<AuthNetworkStatusData>()

    private val authServerSettingsSubject = BehaviorSubject.createDefault(Optional.empty<AuthServerSettingsResponse>())

    private val authorizationTextSubject = BehaviorSubject.createDefault(Optional.empty<String>())
    private val authorizationCommentSubject = BehaviorSubject.createDefault(Optional.empty<String>())
    private val authorizationResultSubject = BehaviorSubject.createDefault(Optional.empty<CommonAuthorizationResult>())

    private val authTokenSubject = NetworkSubject("")

    override fun getLastAuthText(): String = Core.getWrongAuthText()

    override fun observeAuthorizationText(): Observable<Optional<String>> = authorizationTextSubject.hide()

    override fun observeAuthorizationComment(): Observable<Optional<String>> = authorizationCommentSubject.hide()

    override fun observeAuthorizationResultType(): Observable<Optional<CommonAuthorizationResult>> =
        authorizationResultSubject.hide()

    override fun observeNetworkStatusData(): Observable<AuthNetworkStatusData> = networkStatusDataSubject.hide()

    override fun observeAuthorizationResult(): Observable<Int> = network.resultAuthSubject.hide()

    override fun observeAuthToken(): Observable<NetworkHolder<String>> = authTokenSubject.observeNetworkHolder()

    override fun getAuthServerSettings(): Optional<AuthServerSettingsResponse> =
        authServerSettingsSubject.value ?: Optional.empty<AuthServerSettingsResponse>()

    override fun observeAuthServerSettings(): Observable<Optional<AuthServerSettingsResponse>> =
        authServerSettingsSubject.distinctUntilChanged()

    override fun checkConnect() = network.checkConnect()

    override fun observeStartAuthWithConfirmCode(): Observable<NetworkHolder<StartAuthWithConfirmCodeResponse>> =
        startAuthWithConfirmCodeSubject.observeNetworkHolder()

    override fun observeFinishAuthWithConfirmCode(): Observable<NetworkHolder<FinishAuthWithConfirmCodeResponse>> =
        finishAuthWithConfirmCodeSubject.observeNetworkHolder()

    override fun isConnectionServer(): Boolean = network.isConnectionServer()

    override fun getAuthResult(): Int = network.resultAuthSubject.value ?: -1

    override fun resumeNetwork() = network.resumeNetwork()

    override fun startNetwork() {
        Logger.info("startNetwork()")
        network.startNetwork()
    }

    override fun stopNetwork() = network.stopNetwork()

    override fun setNeedAuth(needAuth: Boolean) = network.setNeedAuth(needAuth)

    override fun setAuthByPhone(isAuthByPhone: Boolean) = network.setConnectParamsAuthByPhone(isAuthByPhone)

    override fun finishAuthWithSMS(phone: String, recovery: Boolean, code: String) =
        network.sendFinishAuthWithSMSConfirm(phone, recovery, code)

    override fun sendStartAuthWithSMSConfirm(phone: String, recovery: Boolean) {
        startAuthWithConfirmCodeSubject.onClear()
        finishAuthWithConfirmCodeSubject.onClear()

        network.sendStartAuthWithSMSConfirm(phone, recovery)
    }

    override fun updateConnectServerStatus(isConnect: Boolean, isLoaded: Boolean) {
        networkStatusDataSubject.onNext(AuthNetworkStatusData(isConnect, isLoaded))
    }

    override fun finishNetwork() {
        network.finish()
    }

    override fun resetConnection() {
        network.resetConnection()
    }

    override fun receiveAuthorizationResult(result: Int) {
        if (result == -1) {
            authorizationResultSubject.onNext(Optional.of<CommonAuthorizationResult>(CommonAuthorizationResult.Skip()))
            authorizationTextSubject.onNext(Optional.of(""))
            return
        }

        val oldResult = checkNotNull(authorizationResultSubject.value)
        Logger.info("receiveAuthorizationResult result = $result")
        if (oldResult.isPresent && oldResult.get().code == result && result != 0) {
            return
        }

        val newResult = toAuthResult(result)

        authorizationResultSubject.onNext(Optional.of<CommonAuthorizationResult>(newResult))
        authorizationTextSubject.onNext(Optional.of(""))
    }

    override fun receiveAuthorizationResultError(inBuffer: ByteArray, size: Int) {
        receiveAuthorizationResult(inBuffer[0].toInt())
        if (1 < size) {
            val length = Utils.ByteaToInt(inBuffer, 1)
            val comment = Utils.ByteaToString(inBuffer, 5, length, network.charsetName)
            authorizationCommentSubject.onNext(Optional.of<String>(comment))
        }
    }

    override fun recvStartAuthWithSMSConfirm(inBuffer: ByteArray, size: Int) {
        val startRet: StartAuthWithConfirmCodeResult
        startRet = when (inBuffer[0].toInt()) {
            0 -> StartAuthWithConfirmCodeResult.SUCCESS_SEND_CODE
            1 -> StartAuthWithConfirmCodeResult.INCORRECT_PHONE
            2 -> StartAuthWithConfirmCodeResult.CANT_AUTH_OR_RECOVERY_BY_CODE
            3 -> StartAuthWithConfirmCodeResult.PHONE_NOT_FOUND
            4 -> StartAuthWithConfirmCodeResult.WAIT_CODE
            5 -> StartAuthWithConfirmCodeResult.CREW_NOT_FOUND
            6 -> StartAuthWithConfirmCodeResult.DRIVER_FIRED
            7 -> StartAuthWithConfirmCodeResult.DRIVER_BLOCKED
            8 -> StartAuthWithConfirmCodeResult.EMAIL_NOT_FOUND
            9 -> StartAuthWithConfirmCodeResult.DRIVER_BLOCKED_TEMP
            else -> StartAuthWithConfirmCodeResult.UNKNOWN
        }

        val timeout = Utils.ByteaToInt(inBuffer, 1)
        var email = ""
        if (5 < size) {
            val length = Utils.ByteaToInt(inBuffer, 5)
            email = Utils.ByteaToString(inBuffer, 9, length, network.charsetName)
        }

        val startAuthWithConfirmCodeResponse = StartAuthWithConfirmCodeResponse(
            startRet,
            timeout,
            email
        )

        startAuthWithConfirmCodeSubject.onNext(startAuthWithConfirmCodeResponse)
    }

    override fun recvFinishAuthWithSMSConfirm(inBuffer: ByteArray, size: Int) {
        val finishRet = when (inBuffer[0].toInt()) {
            0 -> FinishAuthWithConfirmCodeResult.SUCCESS_AUTH
            1 -> FinishAuthWithConfirmCodeResult.INCORRECT_PHONE
            2 -> FinishAuthWithConfirmCodeResult.CANT_AUTH_OR_RECOVERY_BY_CODE
            3 -> FinishAuthWithConfirmCodeResult.PHONE_NOT_FOUND
            4 -> FinishAuthWithConfirmCodeResult.TIME_IS_OVER
            5 -> FinishAuthWithConfirmCodeResult.INCORRECT_CODE
            6 -> FinishAuthWithConfirmCodeResult.EMAIL_NOT_FOUND
            7 -> FinishAuthWithConfirmCodeResult.DRIVER_FIRED
            8 -> FinishAuthWithConfirmCodeResult.DRIVER_BLOCKED
            9 -> FinishAuthWithConfirmCodeResult.DRIVER_BLOCKED_TEMP
            10 -> FinishAuthWithConfirmCodeResult.CREW_NOT_FOUND
            else -> FinishAuthWithConfirmCodeResult.UNKNOWN
        }

        val regId = Utils.ByteaToInt(inBuffer, 1)

        var offset = 5
        var length = Utils.ByteaToInt(inBuffer, offset)
        offset += 4
        val driverName = Utils.ByteaToString(inBuffer, offset, length, network.charsetName)
        offset += length

        var driverLastName = ""
        if (offset < size) {
            length = Utils.ByteaToInt(inBuffer, offset)
            offset += 4
            driverLastName = Utils.ByteaToString(inBuffer, offset, length, network.charsetName)
        }

        val finishAuthWithConfirmCodeResponse = FinishAuthWithConfirmCodeResponse(
            finishRet,
            regId,
            driverName,
            driverLastName
        )

        finishAuthWithConfirmCodeSubject.onNext(finishAuthWithConfirmCodeResponse)
    }

    override fun recvOldAuthSettings(inBuffer: ByteArray, size: Int) {
        val authByPassword = inBuffer[0].toInt() == 1
        val authBySMS = inBuffer[1].toInt() == 1
        var useNewAuthType = false
        var offset: Int = 2

        if (2 < size) {
            offset++
            if (3 < size) {
                useNewAuthType = inBuffer[3].toInt() == 1
                offset++
            }
        }

        var timeout = 0
        var confirmCodeMethod = AuthConfirmCodeMethodResponse.SMS
        if (offset < size) {
            timeout = Utils.ByteaToInt(inBuffer, offset)
            offset += 4
            val methodValue = Utils.ByteaToInt(inBuffer, offset)
            confirmCodeMethod = when (methodValue) {
                1 -> AuthConfirmCodeMethodResponse.CALL
                2 -> AuthConfirmCodeMethodResponse.EMAIL
                else -> AuthConfirmCodeMethodResponse.SMS
            }
        }

        val authServerSettingsResponse = AuthServerSettingsResponse(
            true,
            authBySMS,
            useNewAuthType,
            authByPassword,
            timeout,
            confirmCodeMethod
        )

        authServerSettingsSubject.onNext(Optional.of(authServerSettingsResponse))

        Preferences.setNewAuthorization(useNewAuthType)
    }

    override fun receiveAuthToken(inBuffer: ByteArray) {
        val length = Utils.ByteaToInt(inBuffer, 0)
        val token = Utils.ByteaToString(inBuffer, 4, length, network.charsetName)
        authTokenSubject.onNext(token)
    }

    override fun recvOldAuthSettings(accepted: Boolean, useAuthSMS: Boolean, usePasswordRecovery: Boolean, useNewAuthType: Boolean) {
        if (authServerSettingsSubject.value?.isPresent == true &&
            authServerSettingsSubject.value?.get()?.useNewAuthType == true) {
            return
        }

        val authServerSettingsResponse = AuthServerSettingsResponse(accepted, usePasswordRecovery, useNewAuthType, useAuthSMS)

        authServerSettingsSubject.onNext(Optional.of(authServerSettingsResponse))

        Preferences.setNewAuthorization(useNewAuthType)
    }

    override fun observeSuccessConnect(): Observable<Optional<Boolean>> = network.existSuccessConnectSubject.hide()

    override fun resetAuth() {
        authorizationResultSubject.onNext(Optional.empty())
        network.resetAuth()
    }

    override fun sendFinishAuthWithSMSConfirm(
        phone: String,
        recovery: Boolean,
        code: String
    ) {
        network.sendFinishAuthWithSMSConfirm(phone, recovery, code)
    }

    override fun sendAuthByPhoneOrId() {
        network.sendAuthByPhoneOrId()
    }
}

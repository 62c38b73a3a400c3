/*
 * Adapts the authorization network streams to domain types and forwards the two confirm-code
 * requests to the network. Each observe method drops empty or default network values before
 * mapping, so subscribers see only answers the server gave. The request methods return nothing, so
 * their outcome has to come through the matching observe stream.
 */
package ru.zenrenix.www.core.data.repository

import io.reactivex.Observable
import javax.inject.Inject
import ru.zenrenix.www.core.data.network.authorization.AuthServerSettingsResponse
import ru.zenrenix.www.core.data.network.authorization.AuthorizationNetwork
import ru.zenrenix.www.core.domain.authorization.AuthConfirmCodeMethod
import ru.zenrenix.www.core.domain.authorization.AuthServerSettings
import ru.zenrenix.www.core.domain.authorization.FinishAuthWithConfirmCode
import ru.zenrenix.www.core.domain.authorization.StartAuthWithConfirmCode
import ru.zenrenix.www.core.domain.repository.AuthorizationRepository
import ru.zenrenix.www.core.domain.usecase.authorization.AuthorizationInfo

/**
 * The server's answers to a login, with the texts it gave, and the login with a code.
 */
class AuthorizationRepositoryImpl @Inject constructor(
    private val authorizationNetwork: AuthorizationNetwork
) : AuthorizationRepository {

    /**
     * combineLatest emits nothing until the result stream has had a present value and text and
     * comment have each emitted once. After that, a new text or comment alone re-emits with the
     * last result. A missing text or comment becomes an empty string, and success is read from the
     * result itself.
     */
    override fun observeAuthorizationInfo(): Observable<AuthorizationInfo> = Observable.combineLatest(
        authorizationNetwork.observeAuthorizationResultType().filter { it.isPresent }.map { it.get() },
        authorizationNetwork.observeAuthorizationText(),
        authorizationNetwork.observeAuthorizationComment()
    ) { result, text, comment ->
        AuthorizationInfo(result.isSuccess, result, text.orElse(""), comment.orElse(""))
    }

    /**
     * Empty settings are dropped, so this stream stays silent until settings arrive.
     */
    override fun observeAuthServerSettings(): Observable<AuthServerSettings> =
        authorizationNetwork.observeAuthServerSettings().filter { it.isPresent }.map { it.get().toAuthServerSettings() }

    /**
     * Only answers that came from the server; the default before any answer is left out.
     */
    override fun observeStartAuthWithConfirmCode(): Observable<StartAuthWithConfirmCode> =
        authorizationNetwork.observeStartAuthWithConfirmCode()
            .filter { !it.isDefault }
            .map { StartAuthWithConfirmCode(it.value.result, it.value.canSendSmsAgainAfterMin, it.value.blockingReason) }

    /**
     * Same default filtering as the start stream; the driver id and password are carried over as
     * the server sent them.
     */
    override fun observeFinishAuthWithConfirmCode(): Observable<FinishAuthWithConfirmCode> =
        authorizationNetwork.observeFinishAuthWithConfirmCode()
            .filter { !it.isDefault }
            .map { FinishAuthWithConfirmCode(it.value.result, it.value.driverId, it.value.password, it.value.blockingReason) }

    override fun startAuthWithConfirmCode(phone: String, recovery: Boolean) {
        authorizationNetwork.sendStartAuthWithSMSConfirm(phone, recovery)
    }

    override fun finishAuthWithConfirmCode(phone: String, recovery: Boolean, code: String) {
        authorizationNetwork.sendFinishAuthWithSMSConfirm(phone, recovery, code)
    }

    /**
     * valueOf on the network enum's name needs the domain enum to have a constant of the same
     * name. Otherwise it throws IllegalArgumentException and the settings stream errors.
     */
    private fun AuthServerSettingsResponse.toAuthServerSettings() = AuthServerSettings(
        accepted = accepted,
        usePasswordRecoveryWithCode = usePasswordRecoveryWithCode,
        useNewAuthType = useNewAuthType,
        useAuthByPhoneWithCode = useAuthByPhoneWithCode,
        confirmCodeSize = confirmCodeSize,
        confirmCodeMethod = AuthConfirmCodeMethod.valueOf(confirmCodeMethod.name)
    )
}

/*
 * Holds the authorization settings that a server returns. With no arguments, every flag is false,
 * the code size is 0 and the confirm method is SMS.
 */
package ru.zenrenix.www.core.data.network.authorization

data class AuthServerSettingsResponse(
    val accepted: Boolean = false,
    val usePasswordRecoveryWithCode: Boolean = false,
    val useNewAuthType: Boolean = false,
    val useAuthByPhoneWithCode: Boolean = false,
    val confirmCodeSize: Int = 0,
    val confirmCodeMethod: AuthConfirmCodeMethodResponse = AuthConfirmCodeMethodResponse.SMS
)

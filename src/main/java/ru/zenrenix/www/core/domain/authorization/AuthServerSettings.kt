/*
 * Authorization options with every feature off by default, a confirm code size of zero and SMS as
 * the code method.
 */
package ru.zenrenix.www.core.domain.authorization

data class AuthServerSettings(
    val accepted: Boolean = false,
    val usePasswordRecoveryWithCode: Boolean = false,
    val useNewAuthType: Boolean = false,
    val useAuthByPhoneWithCode: Boolean = false,
    val confirmCodeSize: Int = 0,
    val confirmCodeMethod: AuthConfirmCodeMethod = AuthConfirmCodeMethod.SMS,
)

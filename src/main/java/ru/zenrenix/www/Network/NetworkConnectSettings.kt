/*
 * Holds mutable login and server settings, picks which of two addresses to use, and checks whether
 * credentials are present; the confirmation code sits in an AtomicReference for atomic swaps.
 */
package ru.zenrenix.www.Network

import java.util.concurrent.atomic.AtomicReference

data class NetworkConnectSettings(
        var address1: NetworkAddressSettings? = null,
        var address2: NetworkAddressSettings? = null,
        var phone: String = "",
        var login: String = "",
        var newPasswordHash: String = "",
        var passwordHash: Int = 0,
        var carId: Int = 0,
        var minuteForReconnect: Int = 0,
        var applyDeeplink: Boolean = false,
        var isAuthByPhone: Boolean = false,
        var confirmationCode: AtomicReference<String> = AtomicReference("")
) {

    /**
     * Falls back to address1 when address2 is absent or not isNotNull; e.g. isFirst=false with no
     * address2 returns address1, or null if both are absent.
     */
    fun getAddress(isFirst: Boolean) =
            if (!isFirst && address2 != null && address2!!.isNotNull)
                address2
            else if (address1 != null)
                address1
            else
                null

    fun isNeedStartTimer() = minuteForReconnect > 0 && address1?.isNotNull == true && address2?.isNotNull == true

    fun isEmptyLoginOrPass() = isEmptyLogin() || isEmptyPassword()

    fun isEmptyLogin() = login.isEmpty() && phone.isEmpty()

    /**
     * A password counts as missing only when the int hash is zero and the new hash is empty.
     */
    private fun isEmptyPassword() = passwordHash == 0 && newPasswordHash.isEmpty()

    fun isNotEmptyNewPassword() = newPasswordHash.isNotEmpty()
}

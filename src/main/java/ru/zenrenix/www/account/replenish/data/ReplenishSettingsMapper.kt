/*
 * Maps the server's replenish settings to the domain type: sum becomes minSum, text becomes the
 * comment, and the caller supplies the currency.
 */
package ru.zenrenix.www.account.replenish.data

import ru.zenrenix.www.account.replenish.domain.ReplenishSettings
import ru.zenrenix.www.core.data.network.account.AccountReplenishSettingsResponse

fun AccountReplenishSettingsResponse.toReplenishSettings(currency: String): ReplenishSettings =
    ReplenishSettings(minSum = sum, currency = currency, comment = text)

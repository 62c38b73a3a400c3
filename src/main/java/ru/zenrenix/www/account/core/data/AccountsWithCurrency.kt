package ru.zenrenix.www.account.core.data

import io.reactivex.Observable
import ru.zenrenix.www.core.data.network.account.AccountNetwork
import ru.zenrenix.www.core.data.network.locale.LocaleSettingsNetwork
import ru.zenrenix.www.core.domain.account.Account

/**
 * The driver's accounts, asked of the server on subscribe; every account takes the service's
 * currency.
 */
fun observeAccounts(accountNetwork: AccountNetwork, localeSettingsNetwork: LocaleSettingsNetwork): Observable<List<Account>> =
    localeSettingsNetwork.observeLocaleSettings()
        .filter { it.isNotEmpty() }
        .map { it.first().currencyName }
        .switchMap { currency ->
            accountNetwork.observeAccounts().map { accounts ->
                accounts.map { Account(it.id.toLong(), it.name, it.sum, it.isMain, currency) }
            }
        }
        .doOnSubscribe { accountNetwork.requestAccounts() }

/*
 * Holds the locale settings as a list that is empty until the server sends them and then has one
 * entry, so an empty list means nothing has been received yet.
 */
package ru.zenrenix.www.core.data.network

import io.reactivex.Observable
import javax.inject.Inject
import ru.zenrenix.www.core.data.network.locale.LocaleSettingsNetwork
import ru.zenrenix.www.core.data.network.locale.LocaleSettingsResponse

class LocaleSettingsNetworkImpl @Inject constructor() : BaseNetwork(), LocaleSettingsNetwork {

    private val localeSettingsSubject = NetworkSubject(emptyList<LocaleSettingsResponse>())

    override fun observeLocaleSettings(): Observable<List<LocaleSettingsResponse>> = localeSettingsSubject.observeValue()

    /**
     * Each call replaces the list instead of adding to it.
     */
    override fun receiveLocaleSettings(isUsedMiles: Boolean, currencyName: String) =
        localeSettingsSubject.onNext(listOf(LocaleSettingsResponse(isUsedMiles, currencyName)))
}

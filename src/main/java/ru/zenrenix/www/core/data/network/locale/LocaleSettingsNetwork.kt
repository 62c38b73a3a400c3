package ru.zenrenix.www.core.data.network.locale

import io.reactivex.Observable

interface LocaleSettingsNetwork {

    /**
     * Empty until the server sends its settings.
     */
    fun observeLocaleSettings(): Observable<List<LocaleSettingsResponse>>

    fun receiveLocaleSettings(isUsedMiles: Boolean, currencyName: String)
}

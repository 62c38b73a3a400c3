/*
 * What SplashPresenter calls: the store version fetch, the checks for the next screen, the
 * don't-ask setting and the handlers for a deep link and for showing authorization.
 */
package ru.zenrenix.www.splash.domain

import io.reactivex.Single
import ru.zenrenix.www.core.domain.Interactor

interface SplashInteractor : Interactor<SplashState> {

    fun getMarketApplicationVersion(): Single<String>

    fun isNotifyUpdateApplication(): Boolean

    /**
     * Takes no version; the presenter calls it only after getMarketApplicationVersion succeeds.
     */
    fun isNewVersionAvailable(): Boolean

    fun isShowOnBoarding(): Boolean

    fun isShowDriverManual(): Boolean

    fun isShowAuthorization(): Boolean

    fun setDontAskUpdateApplication()

    fun onParseDeepLink(connectionSettings: SplashConnectionSettings)

    fun onShowAuthorization()
}

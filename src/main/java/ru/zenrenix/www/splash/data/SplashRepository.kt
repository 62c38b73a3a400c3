/*
 * Data that start-up works from: the store version, whether to announce updates, which
 * introduction and sign-in screens are due, and storage for connection settings from a deep link.
 */
package ru.zenrenix.www.splash.data

import io.reactivex.Single
import ru.zenrenix.www.splash.domain.SplashConnectionSettings

interface SplashRepository {

    fun getMarketApplicationVersion(): Single<String>

    fun isNotifyUpdateApplication(): Boolean

    /**
     * Takes the store version as an argument, unlike the interactor's method of the same name.
     */
    fun isNewVersionAvailable(marketApplicationVersion: String): Boolean

    fun isShowOnBoarding(): Boolean

    fun isShowDriverManual(): Boolean

    fun isShowAuthorization(): Boolean

    fun setDontAskUpdateApplication()

    fun setConnectionSettings(connectionSettings: SplashConnectionSettings)

    fun setDeepLink(usePassword: Boolean)

    fun wasSuccessAuthorization(): Boolean

    fun clearConnection()
}

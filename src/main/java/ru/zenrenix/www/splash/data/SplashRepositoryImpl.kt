/*
 * Backs the splash screen's start-up decisions with stored preferences, resource flags and a Play
 * Store lookup. Building an instance updates the driver id and may reset the TM driver guid.
 * getMarketApplicationVersion yields a version string or empty, and that string is later passed to
 * isNewVersionAvailable to compare it with the bundled app version. setConnectionSettings writes
 * server and login data before connecting.
 */
package ru.zenrenix.www.splash.data

import android.content.Context

import dagger.hilt.android.qualifiers.ApplicationContext

import io.reactivex.Single

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import org.jsoup.Jsoup

import ru.zenrenix.www.Core
import ru.zenrenix.www.Network.Network
import ru.zenrenix.www.R
import ru.zenrenix.www.core.data.preferences.AppPreference
import ru.zenrenix.www.splash.domain.SplashConnectionSettings

class SplashRepositoryImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val appPreference: AppPreference,
    private val network: Network
) : SplashRepository {

    /**
     * The driver id is updated first, and only then is the auth-before-start check made, which may
     * reset the TM driver guid.
     */
    init {
        appPreference.updateDriverId()

        if (getAuthBeforeStart()) {
            appPreference.resetTMDriverGuid()
        }
    }

    override fun getMarketApplicationVersion(): Single<String> {
        // Необходимо вернуть версию приложения из Play Market.
        return Single.fromCallable {
            // Any exception from the request or parsing is caught here and becomes an empty
            // string, so the Single fails only on the 5-second timeout, which onErrorReturn also
            // maps to empty.
            runCatching {
                val url = String.format(GOOGLE_PLAY_STORE_APPLICATION_PAGE_URL, context.packageName)

                val source = Jsoup
                    .connect(url)
                    .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                    .referrer(USER_AGENT)
                    .get()
                    .body()
                    .toString()

                // Получаем объект с версией приложения в виде текста.
                val rootVersionString = GOOGLE_PLAY_STORE_APPLICATION_VERSION_REGEX
                    .toRegex()
                    .find(source)
                    ?.value
                    ?: ""

                // Получаем версию приложения.
                val versionString = APPLICATION_VERSION_REGEX
                    .toRegex()
                    .find(rootVersionString)

                // The first regex isolates the bracketed version block in the page body, and the
                // second pulls the bare dotted triple out of it. A miss at either step gives null
                // and so an empty result.
                versionString?.value
            }.getOrNull().orEmpty()
        }.timeout(5L, TimeUnit.SECONDS)
            .onErrorReturn { "" }
    }

    override fun isNotifyUpdateApplication(): Boolean {
        // Проверка, что нужно предупреждать о новой версии приложения.
        return context.resources.getBoolean(
            R.bool.show_dialog_update_application
        ) && appPreference.showDialogUpdateApplication
    }

    override fun isNewVersionAvailable(marketApplicationVersion: String): Boolean {
        // Проверка, что новая версия доступна.
        val currentApplicationVersion =
            context.resources.getString(R.string.app_version)

        // An empty market version means no update is reported; a non-numeric part in either
        // version makes toInt throw.
        if (marketApplicationVersion.isBlank()) return false

        // Parts are split on the first and last dots: "2.5.10" gives major 2, minor 5 (taken from
        // "2.5") and patch 10.
        val majorStoreVersion = marketApplicationVersion.substringBefore(".").toInt()
        val minorStoreVersion = marketApplicationVersion.substringBeforeLast(".")
            .substringAfter(".").toInt()
        val patchStoreVersion = marketApplicationVersion.substringAfterLast(".").toInt()

        val majorVersion = currentApplicationVersion.substringBefore(".").toInt()
        val minorVersion = currentApplicationVersion.substringBeforeLast(".")
            .substringAfter(".").toInt()
        val patchVersion = currentApplicationVersion.substringAfterLast(".").toInt()

        // A lower part decides only when the higher parts are equal. Current 2.5.9 against store
        // 2.5.10 gives true by patch, and current 2.6.0 against store 2.5.10 gives false by minor.
        return when {
            majorVersion == majorStoreVersion &&
                    minorVersion == minorStoreVersion -> patchVersion < patchStoreVersion
            majorVersion == majorStoreVersion -> minorVersion < minorStoreVersion
            else -> majorVersion < majorStoreVersion
        }
    }

    override fun isShowOnBoarding(): Boolean {
        // Необходимо вернуть значение использования обучения использования приложения при старте.
        return appPreference.useStartOnBoarding
    }

    override fun isShowDriverManual(): Boolean {
        // Проверка, что нужно показывать видео о работе приложения.
        return context.resources.getBoolean(
            R.bool.use_driver_manual_video
        ) && !appPreference.isDriverManualWatched
    }

    override fun isShowAuthorization(): Boolean {
        // Авторизация нужна, если требуется авторизация перед стартом, не было успешной авторизации
        // или обнаружено дублирование водителя.
        return getAuthBeforeStart() || !appPreference.wasSuccessAuthorization() || appPreference.isDuplicateDriver
    }

    override fun setDontAskUpdateApplication() {
        appPreference.resetShowDialogUpdateApplication()
    }

    override fun setConnectionSettings(connectionSettings: SplashConnectionSettings) {
        // The guid is dropped only after an earlier successful authorization when the incoming
        // login differs from the stored one.
        if (appPreference.wasSuccessAuthorization() && connectionSettings.login != appPreference.login) {
            appPreference.resetTMDriverGuid()
        }

        appPreference.apply {
            serverAddress1 = connectionSettings.address
            serverPort1 = connectionSettings.port
            singleLogin = connectionSettings.login
            passwordHash = connectionSettings.passwordHash
        }
        // Connect runs after the fields are written, so it sees the new settings.
        appPreference.connect()
    }

    override fun setDeepLink(usePassword: Boolean) {
        appPreference.applyDeepLink = usePassword
    }

    override fun wasSuccessAuthorization(): Boolean {
        return appPreference.wasSuccessAuthorization()
    }

    override fun clearConnection() {
        network.clearConnection()
    }

    /**
     * True only if the preference is set and either no last driver id is stored or Core has no TM
     * service.
     */
    private fun getAuthBeforeStart(): Boolean {
        return appPreference.authBeforeStart
                && (appPreference.lastDriverId.isEmpty() || Core.getTMService() == null)
    }

    companion object {
        private const val GOOGLE_PLAY_STORE_APPLICATION_PAGE_URL =
            "https://play.google.com/store/apps/details?id=%s"

        private const val GOOGLE_PLAY_STORE_APPLICATION_VERSION_REGEX =
            "\\[\\[\\[\\\"(\\d{1,5})\\.(\\d{1,5})\\.(\\d{1,5})\\\"\\]\\]"

        private const val APPLICATION_VERSION_REGEX =
            "(\\d{1,5})\\.(\\d{1,5})\\.(\\d{1,5})"

        private const val USER_AGENT =
            "https://www.google.com"
    }
}

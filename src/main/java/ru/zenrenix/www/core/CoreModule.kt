/*
 * Dagger module that wires core services for injection. Abstract @Binds methods map each
 * implementation to its interface. Companion @Provides methods build objects that need a factory
 * call, a system service or a runtime choice. Nested qualifier annotations tell apart bindings
 * that share a type. Every binding here is @Singleton, so one instance is shared within whatever
 * component includes the module, and Hilt does not install it on its own.
 */
package ru.zenrenix.www.core

import android.content.ContentResolver
import android.content.Context
import android.os.Build
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.migration.DisableInstallInCheck
import javax.inject.Qualifier
import javax.inject.Singleton
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import ru.zenrenix.www.core.data.battery.PowerSource
import ru.zenrenix.www.core.data.battery.PowerSourceHuawei
import ru.zenrenix.www.core.data.battery.PowerSourceMiui
import ru.zenrenix.www.core.data.database.dao.UserDao
import ru.zenrenix.www.core.data.downloader.AndroidDownloader
import ru.zenrenix.www.core.data.downloader.Downloader
import ru.zenrenix.www.core.data.preferences.AppPreference
import ru.zenrenix.www.core.data.usersource.UserSource
import ru.zenrenix.www.core.data.usersource.UserSourceImpl
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.StandardSchedulers
import ru.zenrenix.www.core.presentation.file.Base64FileProvider
import ru.zenrenix.www.core.presentation.file.Base64FileProviderImpl
import ru.zenrenix.www.core.presentation.file.MediaStoreProvider
import ru.zenrenix.www.core.presentation.file.MediaStoreProviderImpl
import ru.zenrenix.www.core.presentation.notification.NotificationDelegate
import ru.zenrenix.www.core.presentation.notification.NotificationDelegateImpl
import ru.zenrenix.www.core.presentation.permissions.PermissionSource
import ru.zenrenix.www.core.presentation.permissions.PermissionSourceImpl
import ru.zenrenix.www.core.presentation.standoutwindow.StandOutWindowDelegate
import ru.zenrenix.www.core.presentation.standoutwindow.StandOutWindowDelegateImpl

@Module
@DisableInstallInCheck
interface CoreModule {

    @Binds
    @Singleton
    fun bindRxSchedulers(rxSchedulers: StandardSchedulers): RxSchedulers

    @Binds
    @Singleton
    fun bindPdfFileProvider(pdfFileProviderImpl: Base64FileProviderImpl): Base64FileProvider

    @Binds
    @Singleton
    fun bindMediaStoreProvider(mediaStoreProviderImpl: MediaStoreProviderImpl): MediaStoreProvider

    @Binds
    @Singleton
    fun bindPermissionSourceImpl(permissionSourceImpl: PermissionSourceImpl): PermissionSource

    @Binds
    @Singleton
    fun bindNotificationDelegate(notificationDelegateImpl: NotificationDelegateImpl): NotificationDelegate

    @Binds
    @Singleton
    fun bindDownloader(downloader: AndroidDownloader): Downloader

    @Binds
    @Singleton
    fun bindStandOutWindowDelegate(standOutWindowDelegateImpl: StandOutWindowDelegateImpl): StandOutWindowDelegate

    companion object {

        @Provides
        @Singleton
        fun provideUserSource(
            userDao: UserDao,
            appPreference: AppPreference
        ): UserSource {
            // Obtained through UserSourceImpl's own getInstance factory instead of constructor
            // injection, with the DAO and preferences handed in.
            return UserSourceImpl.getInstance(userDao, appPreference)
        }

        @Provides
        @Singleton
        fun provideContentResolver(
            @ApplicationContext context: Context
        ): ContentResolver {
            // Uses the application context's resolver, so it is not tied to any Activity.
            return context.contentResolver
        }

        @Provides
        @Singleton
        fun providePowerSource(
            @ApplicationContext context: Context
        ): PowerSource {
            // lowercase() is locale-independent, so a manufacturer reported in capitals still
            // matches. Because the result is a singleton, all consumers share one registration
            // flag and one state subject.
            return when (Build.MANUFACTURER.lowercase()) {
                "xiaomi" -> {
                    // Subclasses are built by hand here with the application context, so their
                    // @Inject constructors do not create them on this path.
                    PowerSourceMiui(context)
                }

                "huawei" -> {
                    PowerSourceHuawei(context)
                }

                else -> {
                    // Any other manufacturer, including an empty value, falls back to the base
                    // class.
                    PowerSource(context)
                }
            }
        }
    }

    /**
     * Qualifiers carry no value themselves. BINARY retention keeps them in class files for the
     * annotation processor, but they cannot be read through reflection at run time.
     */
    @Qualifier
    @Retention(AnnotationRetention.BINARY)
    annotation class YouTubeApiKey

    @Qualifier
    @Retention(AnnotationRetention.BINARY)
    annotation class ApplicationId

    @Qualifier
    @Retention(AnnotationRetention.BINARY)
    annotation class AppName

    @Qualifier
    @Retention(AnnotationRetention.BINARY)
    annotation class AnalyticsApiKeyCommon

    @Qualifier
    @Retention(AnnotationRetention.BINARY)
    annotation class AnalyticsApiKeyEditable

    @Qualifier
    @Retention(AnnotationRetention.BINARY)
    annotation class IntentStartActivity

    @Qualifier
    @Retention(AnnotationRetention.BINARY)
    annotation class MyTrackerProviderType

    @Qualifier
    @Retention(AnnotationRetention.BINARY)
    annotation class MyTrackerStatSenderType

    @Qualifier
    @Retention(AnnotationRetention.BINARY)
    annotation class AppVersion

    @Qualifier
    @Retention(AnnotationRetention.BINARY)
    annotation class PrimaryAudioFocusMediaPlayer

    @Qualifier
    @Retention(AnnotationRetention.BINARY)
    annotation class NotificationAudioFocusMediaPlayer

    @Qualifier
    @Retention(AnnotationRetention.BINARY)
    annotation class TMServiceRetrofit

    @Qualifier
    @Retention(AnnotationRetention.BINARY)
    annotation class PayGateRetrofit

    @Qualifier
    @Retention(AnnotationRetention.BINARY)
    annotation class FcmRetrofit

    @Qualifier
    @Retention(AnnotationRetention.BINARY)
    annotation class IsUsedTestServer

    @Qualifier
    @Retention(AnnotationRetention.BINARY)
    annotation class UseCloudCashbox
}

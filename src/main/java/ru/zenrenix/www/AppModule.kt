/*
 * Hilt wiring for the application-wide component, which pulls in the feature modules, maps
 * repository and taximeter interfaces to their implementations, and supplies platform objects and
 * configuration values. The abstract @Binds methods only declare which class answers for an
 * interface, while the companion's @Provides methods run code to build or fetch an object.
 * Bindings marked @Singleton are created once and shared for the life of the component, and
 * unmarked ones are resolved again for each injection. Plain String and Boolean values are told
 * apart only by CoreModule qualifier annotations.
 */
package ru.zenrenix.www

import android.app.Application
import dagger.hilt.components.SingletonComponent
import dagger.hilt.InstallIn
import android.content.Context
import android.content.Intent

import androidx.work.WorkManager

import com.google.android.gms.common.GoogleApiAvailability

import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Singleton

import ru.zenrenix.www.analytics.AnalyticsModule
import ru.zenrenix.www.core.CoreModule
import ru.zenrenix.www.core.data.candidate.CandidateModule
import ru.zenrenix.www.core.data.database.DatabaseModule
import ru.zenrenix.www.core.data.orderlegacy.OrderSourceLegacy
import ru.zenrenix.www.core.data.orderlegacy.OrderSourceLegacyImpl
import ru.zenrenix.www.core.data.preferences.AppPreference
import ru.zenrenix.www.core.data.preferences.AppPreferenceImpl
import ru.zenrenix.www.core.data.repository.ConnectionRepositoryImpl
import ru.zenrenix.www.core.data.repository.CrewGroupRepositoryImpl
import ru.zenrenix.www.core.data.repository.CrewStateRepositoryImpl
import ru.zenrenix.www.core.data.repository.DriverBlockRepositoryImpl
import ru.zenrenix.www.core.data.repository.DriverInfoRepositoryImpl
import ru.zenrenix.www.core.data.repository.LocaleRepositoryImpl
import ru.zenrenix.www.core.data.repository.ShiftRepositoryImpl
import ru.zenrenix.www.core.data.repository.CurrentOrderWayPointRepositoryImpl
import ru.zenrenix.www.core.domain.repository.CurrentOrderWayPointRepository
import ru.zenrenix.www.core.domain.repository.ConnectionRepository
import ru.zenrenix.www.core.domain.repository.CrewGroupRepository
import ru.zenrenix.www.core.domain.repository.CrewStateRepository
import ru.zenrenix.www.core.domain.repository.DriverBlockRepository
import ru.zenrenix.www.core.domain.repository.DriverInfoRepository
import ru.zenrenix.www.core.domain.repository.LocaleRepository
import ru.zenrenix.www.core.domain.repository.ShiftRepository
import ru.zenrenix.www.core.presentation.TMDApplication
import ru.zenrenix.www.core.presentation.bill.AppBill
import ru.zenrenix.www.core.presentation.navigation.RouterMediator
import ru.zenrenix.www.core.presentation.navigation.RouterMediatorImpl
import ru.zenrenix.www.core.presentation.taximeter.AppTaximeter
import ru.zenrenix.www.core.presentation.taximeter.TaximeterDataSource
import ru.zenrenix.www.core.presentation.taximeter.TaximeterFileSource
import ru.zenrenix.www.core.presentation.taximeter.TaximeterProvider
import ru.zenrenix.www.firebase.FirebaseModule
import ru.zenrenix.www.location.LocationModule
import ru.zenrenix.www.media.MediaModule
import ru.zenrenix.www.service.TaximeterData
import ru.zenrenix.www.service.TaximeterFileSourceImpl
import ru.zenrenix.www.service.TaximeterMap
import ru.zenrenix.www.splash.presentation.SplashActivity

/**
 * Installing in SingletonComponent ties every binding here to the application's lifetime. The
 * includes list merges those modules' bindings into the same graph, so a type bound twice across
 * them fails at build time.
 */
@InstallIn(SingletonComponent::class)
@Module(
    includes = [
        CoreModule::class,
        LocationModule::class,
        FirebaseModule::class,
        AnalyticsModule::class,
        MediaModule::class,
        NetworkModule::class,
        DatabaseModule::class,
        CandidateModule::class
    ]
)
interface AppModule {

    /**
     * These repository bindings carry no scope here, so whether one instance is shared depends on
     * any scope annotation on the implementation class itself.
     */
    @Binds
    fun bindConnectionRepository(connectionRepositoryImpl: ConnectionRepositoryImpl): ConnectionRepository

    @Binds
    fun bindCrewGroupRepository(
        crewGroupRepositoryImpl: CrewGroupRepositoryImpl
    ): CrewGroupRepository

    @Binds
    fun bindCrewStateRepository(
        crewStateRepositoryImpl: CrewStateRepositoryImpl
    ): CrewStateRepository

    @Binds
    fun bindDriverBlockRepository(repository: DriverBlockRepositoryImpl): DriverBlockRepository

    @Binds
    fun bindDriverInfoRepository(repository: DriverInfoRepositoryImpl): DriverInfoRepository

    @Binds
    fun bindShiftRepository(repository: ShiftRepositoryImpl): ShiftRepository

    @Binds
    fun bindCurrentOrderWayPointRepository(repository: CurrentOrderWayPointRepositoryImpl): CurrentOrderWayPointRepository

    @Binds
    fun bindLocaleRepository(repository: LocaleRepositoryImpl): LocaleRepository

    @Binds
    @Singleton
    fun bindAppTaximeter(appTaximeterImpl: AppTaximeterImpl): AppTaximeter

    @Binds
    @Singleton
    fun bindAppPreference(appPreferenceImpl: AppPreferenceImpl): AppPreference

    @Binds
    @Singleton
    fun bindOrderSourceLegacyImpl(orderSourceLegacyImpl: OrderSourceLegacyImpl): OrderSourceLegacy

    @Binds
    @Singleton
    fun bindTaximeterController(taximeterDataSource: TaximeterData): TaximeterDataSource

    @Binds
    @Singleton
    fun bindTaximeterFileSource(
        taximeterFileImpl: TaximeterFileSourceImpl
    ): TaximeterFileSource

    @Binds
    @Singleton
    fun bindTaximeterProvider(taximeterProviderImpl: TaximeterProviderImpl): TaximeterProvider

    @Binds
    @Singleton
    fun bindAppBill(appBillImpl: AppBillImpl): AppBill

    companion object {

        @Provides
        @Singleton
        fun provideTmApplication(application: Application): TMDApplication {
            // The cast throws ClassCastException if the running Application is not a
            // TMDApplication.
            return application as TMDApplication
        }

        @Provides
        @Singleton
        fun provideRouterMediator(): RouterMediator {
            // Returns the RouterMediatorImpl object itself and constructs nothing, so all callers
            // share that one object whatever the @Singleton scope.
            return RouterMediatorImpl
        }

        @Provides
        @Singleton
        fun provideGoogleApiAvailability(): GoogleApiAvailability {
            return GoogleApiAvailability.getInstance()
        }

        @Provides
        @Singleton
        fun provideTaximeterMap(): TaximeterMap {
            // Builds a fresh TaximeterMap only to call getInstance on it; @Singleton keeps this to
            // one call per component.
            return TaximeterMap().getInstance()
        }

        @Provides
        @Singleton
        fun provideWorkManager(@ApplicationContext context: Context): WorkManager {
            // Uses the application context, so the returned WorkManager is not tied to any
            // Activity.
            return WorkManager.getInstance(context)
        }

        @Provides
        @Singleton
        @CoreModule.IntentStartActivity
        fun provideIntentStartActivity(@ApplicationContext context: Context): Intent {
            // Because this is @Singleton, one Intent object is handed to every consumer, so extras
            // or flags changed by one consumer are seen by all the others.
            return Intent(context, SplashActivity::class.java).apply {
                // Assigning flags replaces rather than adds, leaving only NO_ANIMATION so the
                // splash screen opens without a transition.
                flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
            }
        }

        /**
         * Unscoped, so the resource is read again on each injection. The qualifier is what
         * separates this String from the other String bindings, which would otherwise clash.
         */
        @Provides
        @CoreModule.AppVersion
        fun provideAppVersion(@ApplicationContext context: Context): String {
            return context.getString(R.string.app_version)
        }

        @Provides
        @CoreModule.IsUsedTestServer
        fun provideIsUsedTestServer(@ApplicationContext context: Context): Boolean {
            // The value comes from the useTestServer bool resource, not from code, and is read
            // anew on each injection.
            return context.resources.getBoolean(R.bool.useTestServer)
        }

        @Provides
        @CoreModule.AppName
        fun provideAppName(@ApplicationContext context: Context): String {
            return context.resources.getString(R.string.app_name)
        }

        @Provides
        @CoreModule.YouTubeApiKey
        fun provideYouTubeApiKey(): String {
            return "YOUR_YOUTUBE_API_KEY"
        }

        @Provides
        @CoreModule.ApplicationId
        fun provideApplicationId(@ApplicationContext context: Context): String {
            // Comes from the applicationID string resource, not from the context's package name.
            return context.resources.getString(R.string.applicationID)
        }

        @Provides
        @CoreModule.AnalyticsApiKeyCommon
        fun provideAnalyticsApiKeyCommon(): String {
            return "YOUR_ANALYTICS_API_KEY"
        }

        @Provides
        @CoreModule.AnalyticsApiKeyEditable
        fun provideAnalyticsApiKeyEditable(): String {
            return ""
        }
    }
}

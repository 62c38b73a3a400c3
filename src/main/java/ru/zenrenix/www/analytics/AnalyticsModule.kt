/*
 * Binds AppMetricaProvider as the AnalyticsProvider. @Singleton keeps one instance in the
 * component that includes this module.
 */
package ru.zenrenix.www.analytics

import dagger.Binds
import dagger.Module
import dagger.hilt.migration.DisableInstallInCheck
import javax.inject.Singleton
import ru.zenrenix.www.core.data.analytics.AnalyticsProvider

/** Included by AppModule. */
@Module
@DisableInstallInCheck
interface AnalyticsModule {

    @Binds
    @Singleton
    fun bindAnalyticsProvider(appMetricaProvider: AppMetricaProvider): AnalyticsProvider
}

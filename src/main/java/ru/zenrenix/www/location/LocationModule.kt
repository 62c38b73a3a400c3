/*
 * Dagger module that binds PrimaryLocationSource as the singleton LocationSource and provides two
 * singleton LocationProvider instances, one on the platform LocationManager and one on the fused
 * location client. Qualifier annotations tell the two apart. Both are built with a 1000 ms
 * interval and no minimum distance. @DisableInstallInCheck lifts Hilt's @InstallIn requirement, so
 * another module or component must include this one explicitly.
 */
package ru.zenrenix.www.location

import android.content.Context
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.migration.DisableInstallInCheck
import javax.inject.Qualifier
import javax.inject.Singleton
import ru.zenrenix.www.core.data.location.LocationSource
import ru.zenrenix.www.location.provider.FusedLocationProvider
import ru.zenrenix.www.location.provider.LocationProvider
import ru.zenrenix.www.location.provider.StandardLocationProvider

@Module
@DisableInstallInCheck
interface LocationModule {

    /**
     * Every injection of LocationSource receives the same PrimaryLocationSource instance.
     */
    @Binds
    @Singleton
    fun bindLocationSource(locationSource: PrimaryLocationSource): LocationSource

    companion object {

        @StandardLocationProviderType
        @Provides
        @Singleton
        fun provideStandardLocationProvider(@ApplicationContext context: Context): LocationProvider {
            // The interval is in milliseconds and minDistance in metres; 0.0f means updates are
            // never filtered by distance.
            return StandardLocationProvider(
                context = context,
                updateInterval = 1000L,
                minDistance = 0.0f
            )
        }

        @FusedLocationProviderType
        @Provides
        @Singleton
        fun provideFusedLocationProvider(@ApplicationContext context: Context): LocationProvider {
            return FusedLocationProvider(
                context = context,
                updateInterval = 1000L,
                smallestDisplacement = 0.0f
            )
        }
    }

    /**
     * Both bindings share the LocationProvider type, so each injection site must carry one of
     * these qualifiers to pick a provider.
     */
    @Qualifier
    @Retention(AnnotationRetention.BINARY)
    annotation class StandardLocationProviderType

    @Qualifier
    @Retention(AnnotationRetention.BINARY)
    annotation class FusedLocationProviderType
}

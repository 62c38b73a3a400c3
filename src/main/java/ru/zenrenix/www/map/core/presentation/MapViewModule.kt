/*
 * Provides the map view for a view-scoped Hilt component, choosing the osmdroid or Yandex
 * implementation from the map type saved in preferences.
 */
package ru.zenrenix.www.map.core.presentation

import android.view.View
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewComponent
import ru.zenrenix.www.core.data.location.LocationSource
import ru.zenrenix.www.core.data.preferences.AppPreference
import ru.zenrenix.www.core.presentation.view.mapview.MapType
import ru.zenrenix.www.core.presentation.view.mapview.MapView
import ru.zenrenix.www.map.core.presentation.osmdroid.OsmDroidMapView
import ru.zenrenix.www.map.core.presentation.yandex.YandexMapView

@Module
@InstallIn(ViewComponent::class)
interface MapViewModule {

    companion object {

        @Provides
        fun provideMapView(
            view: View,
            appPreference: AppPreference,
            locationSource: LocationSource,
        ): MapView {
            // The preference is read on every provision, so a changed map type affects only views
            // created afterwards. The three tile-based types share the osmdroid view and pass the
            // type on; Yandex needs only the context.
            return when (appPreference.mapType) {
                MapType.CUSTOM, MapType.MAPNIK, MapType.GOOGLE ->
                    OsmDroidMapView(view.context, appPreference.mapType, locationSource)
                MapType.YANDEX -> YandexMapView(view.context)
            }
        }

    }

}

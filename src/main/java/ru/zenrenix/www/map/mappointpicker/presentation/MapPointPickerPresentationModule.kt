package ru.zenrenix.www.map.mappointpicker.presentation

import android.app.Activity
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent
import ru.zenrenix.www.core.domain.map.MapPoint
import ru.zenrenix.www.core.presentation.map.MapPointParcelable

@Module
@InstallIn(ActivityComponent::class)
object MapPointPickerPresentationModule {

    /** The point to start from, or null to start from the driver's position. */
    @Provides
    fun provideMapPoint(activity: Activity): MapPoint? =
        activity.intent.getParcelableExtra<MapPointParcelable>(MapPointPickerActivity.ARGUMENT_MAP_POINT)?.toMapPoint()
}

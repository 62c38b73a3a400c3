/*
 * Supplies the viewed road event's id from the fragment's arguments under its qualifier.
 * requireArguments throws when the fragment has no arguments, and getLong gives 0 when the key is
 * missing.
 */
package ru.zenrenix.www.map.roadeventviewer.presentation

import androidx.fragment.app.Fragment
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent
import ru.zenrenix.www.map.roadeventviewer.domain.RoadEventViewerDomainModule.RoadEventViewerRoadEventId

@Module
@InstallIn(FragmentComponent::class)
object RoadEventViewerPresentationModule {

    @Provides
    @RoadEventViewerRoadEventId
    fun provideRoadEventId(fragment: Fragment): Long =
        fragment.requireArguments().getLong(RoadEventViewerFragment.ARGUMENT_ROAD_EVENT_ID)
}

package ru.zenrenix.www.map.roadeventviewer.presentation

import androidx.fragment.app.Fragment
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
object RoadEventViewerPresentationModule {

    @Provides
    fun provideRoadEventId(fragment: Fragment): Long =
        fragment.requireArguments().getLong("ARGUMENT_ROAD_EVENT_ID")
}

package ru.zenrenix.www.map.roadeventviewer.domain

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
interface RoadEventViewerDomainModule {

    @Binds
    fun bindRoadEventViewerInteractor(model: RoadEventViewerModel): RoadEventViewerInteractor
}

package ru.zenrenix.www.map.roadeventviewer.domain

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent
import javax.inject.Qualifier

@Module
@InstallIn(FragmentComponent::class)
interface RoadEventViewerDomainModule {

    @Binds
    fun bindRoadEventViewerInteractor(model: RoadEventViewerModel): RoadEventViewerInteractor

    /** Keeps the viewed road event's id apart from other Long bindings. */
    @Qualifier
    @Retention(AnnotationRetention.BINARY)
    annotation class RoadEventViewerRoadEventId
}

/*
 * This module binds the heat map and road event repository interfaces to their implementations in
 * the app-wide Hilt component. There is no scope annotation here, so any scoping comes from the
 * implementation classes themselves.
 */
package ru.zenrenix.www.map

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import ru.zenrenix.www.core.domain.repository.HeatMapRepository
import ru.zenrenix.www.core.domain.repository.RoadEventsRepository
import ru.zenrenix.www.map.core.data.HeatMapRepositoryImpl
import ru.zenrenix.www.map.roadevent.data.RoadEventsRepositoryImpl

@Module
@InstallIn(SingletonComponent::class)
interface MapModule {

    @Binds
    fun bindHeatMapRepository(repository: HeatMapRepositoryImpl): HeatMapRepository

    @Binds
    fun bindRoadEventsRepository(repository: RoadEventsRepositoryImpl): RoadEventsRepository
}

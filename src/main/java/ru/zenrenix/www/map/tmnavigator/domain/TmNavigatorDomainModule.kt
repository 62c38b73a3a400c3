package ru.zenrenix.www.map.tmnavigator.domain

import dagger.Binds
import dagger.Module
import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Module
interface TmNavigatorDomainModule {

    @Qualifier
    @Retention(AnnotationRetention.BINARY)
    annotation class TmNavigatorRoutePoints

    /**
     * Code that injects TmNavigatorInteractor receives TmNavigatorModel, with no separate provider
     * method.
     */
    @Binds
    fun bindTmNavigatorInteractor(tmNavigatorModel: TmNavigatorModel): TmNavigatorInteractor
}

/*
 * Hilt module in the fragment component that supplies TmNavigatorModel wherever a
 * TmNavigatorInteractor is injected, and that declares the TmNavigatorRoutePoints qualifier.
 */
package ru.zenrenix.www.map.tmnavigator.domain

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent
import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Module
@InstallIn(FragmentComponent::class)
interface TmNavigatorDomainModule {

    @Qualifier
    @Retention(AnnotationRetention.BINARY)
    annotation class TmNavigatorRoutePoints

    @Binds
    fun bindTmNavigatorInteractor(tmNavigatorModel: TmNavigatorModel): TmNavigatorInteractor
}

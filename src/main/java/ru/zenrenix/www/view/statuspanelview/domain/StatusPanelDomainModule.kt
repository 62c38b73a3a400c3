/*
 * Hilt binding that hands StatusPanelModel to any view-scoped injection requesting
 * StatusPanelInteractor.
 */
package ru.zenrenix.www.view.statuspanelview.domain

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewComponent

@Module
@InstallIn(ViewComponent::class)
interface StatusPanelDomainModule {

    @Binds
    fun bindStatusPanelInteractor(statusPanelModel: StatusPanelModel): StatusPanelInteractor
}

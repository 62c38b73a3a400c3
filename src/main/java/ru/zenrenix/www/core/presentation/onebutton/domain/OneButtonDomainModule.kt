/*
 * Binds OneButtonModel to the OneButtonInteractor interface in FragmentComponent, so fragments
 * inject the interface.
 */
package ru.zenrenix.www.core.presentation.onebutton.domain

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
interface OneButtonDomainModule {

    @Binds
    fun bindOneButtonInteractor(oneButtonModel: OneButtonModel): OneButtonInteractor
}

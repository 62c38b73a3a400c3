/*
 * Hilt binds AddCategoryMessageModel as AddCategoryMessageInteractor in the fragment component, so
 * injecting the interface yields that model.
 */
package ru.zenrenix.www.categorymessage.addcategorymessage.domain

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
interface AddCategoryMessageModule {

    @Binds
    fun bindAddCategoryMessageInteractor(model: AddCategoryMessageModel): AddCategoryMessageInteractor
}

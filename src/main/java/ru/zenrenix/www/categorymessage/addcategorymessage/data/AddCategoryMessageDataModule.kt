/*
 * Hilt binds the internal AddCategoryMessageRepositoryImpl as the public
 * AddCategoryMessageRepository in the fragment component, so injection points ask only for the
 * interface.
 */
package ru.zenrenix.www.categorymessage.addcategorymessage.data

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent
import ru.zenrenix.www.categorymessage.addcategorymessage.domain.AddCategoryMessageRepository

@Module
@InstallIn(FragmentComponent::class)
internal interface AddCategoryMessageDataModule {

    @Binds
    fun bindAddCategoryMessageRepository(repository: AddCategoryMessageRepositoryImpl): AddCategoryMessageRepository
}

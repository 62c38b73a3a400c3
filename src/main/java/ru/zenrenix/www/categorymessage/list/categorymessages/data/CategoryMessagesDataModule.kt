/*
 * Hilt module that provides CategoryMessagesRepositoryImpl as the CategoryMessagesRepository for
 * injection in fragment components.
 */
package ru.zenrenix.www.categorymessage.list.categorymessages.data

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
internal interface CategoryMessagesDataModule {

    @Binds
    fun bindCategoryMessagesRepository(repository: CategoryMessagesRepositoryImpl): CategoryMessagesRepository
}

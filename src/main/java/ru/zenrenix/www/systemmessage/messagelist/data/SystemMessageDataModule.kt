/*
 * Hilt binding, within each fragment component, that supplies SystemMessageRepositoryImpl wherever
 * SystemMessageRepository is injected.
 */
package ru.zenrenix.www.systemmessage.messagelist.data

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
interface SystemMessageDataModule {

    @Binds
    fun bindSystemMessageRepository(repository: SystemMessageRepositoryImpl): SystemMessageRepository
}

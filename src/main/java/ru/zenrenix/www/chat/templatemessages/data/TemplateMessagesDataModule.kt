/*
 * Hilt binding scoped to the fragment component: a fragment dependency on
 * `TemplateMessagesRepository` receives a `TemplateMessagesRepositoryImpl`.
 */
package ru.zenrenix.www.chat.templatemessages.data

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
internal interface TemplateMessagesDataModule {

    @Binds
    fun bindTemplateMessagesRepository(repository: TemplateMessagesRepositoryImpl): TemplateMessagesRepository
}

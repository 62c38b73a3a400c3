/*
 * Hilt binding in the fragment component that supplies `TemplateMessagesModel` wherever
 * `TemplateMessagesInteractor` is injected.
 */
package ru.zenrenix.www.chat.templatemessages.domain

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
interface TemplateMessagesModule {

    @Binds
    fun bindTemplateMessagesInteractor(model: TemplateMessagesModel): TemplateMessagesInteractor
}

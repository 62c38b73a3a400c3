/*
 * Hilt supplies ChatModel wherever a ChatInteractor is requested in a fragment's component, as in
 * ChatPresenter's constructor.
 */
package ru.zenrenix.www.chat.chatlist.domain

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
internal interface ChatModule {

    @Binds
    fun bindChatInteractor(model: ChatModel): ChatInteractor
}

/*
 * Hilt module for the chat screen's data layer in fragment components. ChatRepositoryImpl serves
 * as ChatRepository and ChatDatabaseSourceImpl as ChatDatabaseSource.
 */
package ru.zenrenix.www.chat.chatlist.data

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent
import ru.zenrenix.www.chat.chatlist.data.databasesource.ChatDatabaseSource
import ru.zenrenix.www.chat.chatlist.data.databasesource.ChatDatabaseSourceImpl

@Module
@InstallIn(FragmentComponent::class)
internal interface ChatDataModule {

    @Binds
    fun bindChatRepository(repository: ChatRepositoryImpl): ChatRepository

    @Binds
    fun bindChatDatabaseSource(source: ChatDatabaseSourceImpl): ChatDatabaseSource
}

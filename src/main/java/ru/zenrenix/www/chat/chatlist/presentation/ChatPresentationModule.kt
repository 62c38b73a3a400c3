/*
 * Supplies the chat opponent to the fragment component: the parcelable form is read from the
 * fragment arguments under ARGUMENT_OPPONENT, and the domain ChatOpponent is converted from it.
 * With no arguments or no such entry, injection fails with IllegalArgumentException, so the screen
 * has to be opened with an opponent.
 */
package ru.zenrenix.www.chat.chatlist.presentation

import androidx.fragment.app.Fragment
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent
import ru.zenrenix.www.chat.chatlist.domain.ChatOpponent
import ru.zenrenix.www.core.presentation.notification.chat.ParcelableChatOpponent

@Module
@InstallIn(FragmentComponent::class)
interface ChatPresentationModule {
    companion object {

        /** Собеседник приходит в аргументах экрана (MainActivityRouter.showChat). */
        @Provides
        fun provideParcelableChatOpponent(fragment: Fragment): ParcelableChatOpponent =
            fragment.arguments?.getParcelable("ARGUMENT_OPPONENT")
                ?: throw IllegalArgumentException("Argument opponent isn't specified")

        @Provides
        fun provideChatOpponent(opponent: ParcelableChatOpponent): ChatOpponent = opponent.toChatOpponent()
    }
}

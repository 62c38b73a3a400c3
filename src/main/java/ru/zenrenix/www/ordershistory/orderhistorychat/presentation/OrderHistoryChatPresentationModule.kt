package ru.zenrenix.www.ordershistory.orderhistorychat.presentation

import androidx.fragment.app.Fragment
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent
import ru.zenrenix.www.ordershistory.orderhistorychat.domain.OrdersHistoryChatModule

@Module
@InstallIn(FragmentComponent::class)
internal object OrderHistoryChatPresentationModule {

    /** The order id the history detail puts under "history_item_id" when it opens the chat. */
    @Provides
    @OrdersHistoryChatModule.OrdersHistoryChatItemId
    fun provideHistoryItemId(fragment: Fragment): Long =
        requireNotNull(fragment.arguments?.getLong("history_item_id")) { "History item id isn't specified" }
}

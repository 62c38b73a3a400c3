/*
 * Hilt module, installed in each fragment component, that builds the OrderHistoryItem for a
 * fragment from the Long stored under "HISTORY_ITEM" in that fragment's arguments.
 */
package ru.zenrenix.www.ordershistory.ordershistorydetail.presentation

import androidx.fragment.app.Fragment
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.InstallIn

import dagger.Module
import dagger.Provides

import ru.zenrenix.www.core.data.ordershistory.OrderHistoryItem

@InstallIn(FragmentComponent::class)
@Module
interface OrderHistoryDetailPresentationModule {
    companion object {

        @Provides
        fun provideHistoryDetailItem(fragment: Fragment): OrderHistoryItem {
            // The exception fires only when the fragment has no arguments bundle; a bundle without
            // the key makes getLong return 0.
            val historyId = fragment.arguments?.getLong("HISTORY_ITEM")
                ?: throw IllegalArgumentException("OrderId can’t be null")
            return OrderHistoryItem(historyId)
        }
    }
}

package ru.zenrenix.www.order.newfreeorders.presentation

import androidx.fragment.app.Fragment
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
object NewFreeOrdersPresentationModule {

    /** The new orders' ids, under the key showNewFreeOrders writes; none when the key is absent. */
    @Provides
    fun provideOrderIds(fragment: Fragment): Set<Int> =
        fragment.arguments?.getIntArray("ARGUMENT_PARKING_ORDER_IDS")?.toSet() ?: emptySet()
}

package ru.zenrenix.www.order.clientrating.presentation

import androidx.fragment.app.Fragment
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent
import ru.zenrenix.www.order.clientrating.domain.ClientRatingDomainModule.ClientRatingOrderId

@Module
@InstallIn(FragmentComponent::class)
object ClientRatingPresentationModule {

    /** The order the dialog rates the client of, from the dialog's arguments. */
    @Provides
    @ClientRatingOrderId
    fun provideOrderId(fragment: Fragment): Int =
        fragment.arguments?.getInt(ClientRatingDialogFragment.ARGUMENT_ORDER_ID) ?: 0
}

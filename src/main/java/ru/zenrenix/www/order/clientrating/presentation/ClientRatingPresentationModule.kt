package ru.zenrenix.www.order.clientrating.presentation

import androidx.fragment.app.Fragment
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.order.clientrating.domain.ClientRatingModel
import ru.zenrenix.www.order.clientrating.domain.ClientRatingRepository

@Module
@InstallIn(FragmentComponent::class)
object ClientRatingPresentationModule {

    /** The model of the order the dialog rates the client of, the order from the dialog's arguments. */
    @Provides
    fun provideClientRatingModel(fragment: Fragment, schedulers: RxSchedulers, repository: ClientRatingRepository): ClientRatingModel =
        ClientRatingModel(schedulers, fragment.arguments?.getInt(ClientRatingDialogFragment.ARGUMENT_ORDER_ID) ?: 0, repository)
}

/*
 * Supplies the car id for CarAttributesModel from the fragment's arguments; a fragment opened
 * without ARGUMENT_CAR_ID makes the injection fail with IllegalArgumentException, since the model
 * takes the id in its constructor.
 */
package ru.zenrenix.www.candidate.candidatecarattribute.presentation

import androidx.fragment.app.Fragment
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent
import ru.zenrenix.www.candidate.candidatecarattribute.domain.CarAttributesModule.CarAttributesCarId

@Module
@InstallIn(FragmentComponent::class)
object CarAttributesPresentationModule {

    /** The candidate car's id, under the key the car sheet hands it on with. */
    @Provides
    @CarAttributesCarId
    fun provideCarId(fragment: Fragment): Long =
        fragment.arguments?.takeIf { it.containsKey("ARGUMENT_CAR_ID") }?.getLong("ARGUMENT_CAR_ID")
            ?: throw IllegalArgumentException("CarAttributesPresentationModule: argument ARGUMENT_CAR_ID isn't specified")
}

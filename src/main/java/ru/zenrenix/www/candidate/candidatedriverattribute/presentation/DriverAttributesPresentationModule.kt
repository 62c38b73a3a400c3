/*
 * Supplies DriverAttributesModel's qualified driver id from the fragment's arguments. Injection
 * throws IllegalArgumentException when ARGUMENT_DRIVER_ID is absent, rather than taking the 0 that
 * getLong gives for a missing key. The licence fragment's RouteToAttribute navigation puts this
 * key into its bundle.
 */
package ru.zenrenix.www.candidate.candidatedriverattribute.presentation

import androidx.fragment.app.Fragment
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent
import ru.zenrenix.www.candidate.candidatedriverattribute.domain.DriverAttributesModule.DriverAttributesDriverId

@Module
@InstallIn(FragmentComponent::class)
object DriverAttributesPresentationModule {

    /** The candidate driver's id, under the key the worksheet's driver sheets hand it on with. */
    @Provides
    @DriverAttributesDriverId
    fun provideDriverId(fragment: Fragment): Long =
        fragment.arguments?.takeIf { it.containsKey("ARGUMENT_DRIVER_ID") }?.getLong("ARGUMENT_DRIVER_ID")
            ?: throw IllegalArgumentException("DriverAttributesPresentationModule: argument ARGUMENT_DRIVER_ID isn't specified")
}

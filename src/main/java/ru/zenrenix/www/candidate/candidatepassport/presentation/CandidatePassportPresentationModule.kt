/*
 * Supplies the qualified driver id from the fragment's arguments. The containsKey check matters
 * because Bundle.getLong would quietly give 0 for a missing key; instead injection fails with
 * IllegalArgumentException, so the screen must be opened with ARGUMENT_DRIVER_ID, as the personal
 * data screen's routes do.
 */
package ru.zenrenix.www.candidate.candidatepassport.presentation

import androidx.fragment.app.Fragment
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent
import ru.zenrenix.www.candidate.candidatepassport.domain.CandidatePassportModule.CandidatePassportDriverId

@Module
@InstallIn(FragmentComponent::class)
object CandidatePassportPresentationModule {

    /**
     * The candidate driver's id, under the key the worksheet's screens hand it on with
     * (see CandidatePartnerFragment.showCandidateWorkSheet).
     */
    @Provides
    @CandidatePassportDriverId
    fun provideDriverId(fragment: Fragment): Long =
        fragment.arguments?.takeIf { it.containsKey("ARGUMENT_DRIVER_ID") }?.getLong("ARGUMENT_DRIVER_ID")
            ?: throw IllegalArgumentException("CandidatePassportPresentationModule: argument ARGUMENT_DRIVER_ID isn't specified")
}

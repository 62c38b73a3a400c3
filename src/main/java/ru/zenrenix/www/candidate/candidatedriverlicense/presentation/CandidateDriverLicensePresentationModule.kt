/*
 * Hands the licence screen's model the candidate driver's id from its fragment's arguments, under
 * the licence screen's own qualifier, and fails instead of giving any default.
 */
package ru.zenrenix.www.candidate.candidatedriverlicense.presentation

import androidx.fragment.app.Fragment
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent
import ru.zenrenix.www.candidate.candidatedriverlicense.domain.CandidateDriverLicenseModule.CandidateDriverLicenseDriverId

/**
 * Bound per fragment, so each licence screen reads its own arguments; the containsKey check
 * matters because Bundle.getLong returns 0 for an absent key, which would pass as a real id.
 */
@Module
@InstallIn(FragmentComponent::class)
object CandidateDriverLicensePresentationModule {

    /**
     * The candidate driver's id, under the key the worksheet's screens hand it on with
     * (see CandidatePartnerFragment.showCandidateWorkSheet).
     */
    @Provides
    @CandidateDriverLicenseDriverId
    fun provideDriverId(fragment: Fragment): Long =
        fragment.arguments?.takeIf { it.containsKey("ARGUMENT_DRIVER_ID") }?.getLong("ARGUMENT_DRIVER_ID")
            ?: throw IllegalArgumentException("CandidateDriverLicensePresentationModule: argument ARGUMENT_DRIVER_ID isn't specified")
}

/*
 * Registers the candidate main data layer with Hilt in the activity-retained component. The
 * repository and network-source interfaces map to their implementations, and the Retrofit API is
 * built from the TMServiceRetrofit-qualified client.
 */
package ru.zenrenix.www.candidate.candidatemain.data

import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityRetainedComponent
import retrofit2.Retrofit
import ru.zenrenix.www.core.CoreModule
import ru.zenrenix.www.candidate.CandidateNetworkApi
import ru.zenrenix.www.candidate.CandidateNetworkSource
import ru.zenrenix.www.candidate.CandidateNetworkSourceImpl

@Module
@InstallIn(ActivityRetainedComponent::class)
interface CandidateMainRepositoryModule {

    @Binds
    fun bindCandidateMainRepository(candidatePersonalDataRepositoryImpl: CandidateMainRepositoryImpl): CandidateMainRepository

    @Binds
    fun bindCandidateMainNetworkSource(candidateMainNetworkSourceImpl: CandidateNetworkSourceImpl): CandidateNetworkSource

    companion object {
        @Provides
        fun providePICandidateNetworkApi(@CoreModule.TMServiceRetrofit retrofit: Retrofit): CandidateNetworkApi {
            return retrofit.create(CandidateNetworkApi::class.java)
        }
    }
}

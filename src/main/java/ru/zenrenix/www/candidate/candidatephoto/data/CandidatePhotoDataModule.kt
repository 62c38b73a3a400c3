/*
 * Wires the candidate photo data layer into Hilt's activity component: each interface is bound to
 * its Impl class, and the network API is created by Retrofit from the instance marked with the
 * TMServiceRetrofit qualifier.
 */
package ru.zenrenix.www.candidate.candidatephoto.data

import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent
import retrofit2.Retrofit
import ru.zenrenix.www.core.CoreModule
import ru.zenrenix.www.candidate.candidatephoto.data.networksource.CandidatePhotoNetworkApi
import ru.zenrenix.www.candidate.candidatephoto.data.networksource.CandidatePhotoNetworkSource
import ru.zenrenix.www.candidate.candidatephoto.data.networksource.CandidatePhotoNetworkSourceImpl

@Module
@InstallIn(ActivityComponent::class)
interface CandidatePhotoDataModule {
    @Binds
    fun bindCandidatePhotoNetworkSource(networkSourceImpl: CandidatePhotoNetworkSourceImpl): CandidatePhotoNetworkSource

    @Binds
    fun bindCandidatePhotoRepository(repositoryImpl: CandidatePhotoRepositoryImpl): CandidatePhotoRepository

    companion object {
        @Provides
        fun provideCandidatePhotoNetworkApi(@CoreModule.TMServiceRetrofit retrofit: Retrofit): CandidatePhotoNetworkApi =
            retrofit.create(CandidatePhotoNetworkApi::class.java)
    }
}

package ru.zenrenix.www.candidate.candidatephoto.data

import dagger.Binds
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit
import ru.zenrenix.www.candidate.candidatephoto.data.networksource.CandidatePhotoNetworkApi
import ru.zenrenix.www.candidate.candidatephoto.data.networksource.CandidatePhotoNetworkSource
import ru.zenrenix.www.candidate.candidatephoto.data.networksource.CandidatePhotoNetworkSourceImpl

@Module
interface CandidatePhotoDataModule {
    /**
     * Each requested interface is served by its Impl class.
     */
    @Binds
    fun bindCandidatePhotoNetworkSource(networkSourceImpl: CandidatePhotoNetworkSourceImpl): CandidatePhotoNetworkSource

    @Binds
    fun bindCandidatePhotoRepository(repositoryImpl: CandidatePhotoRepositoryImpl): CandidatePhotoRepository

    /**
     * Binds methods must stay abstract, so the Retrofit-built API is provided from the companion
     * object instead.
     */
    companion object {
        @Provides
        fun provideCandidatePhotoNetworkApi(retrofit: Retrofit): CandidatePhotoNetworkApi =
            retrofit.create(CandidatePhotoNetworkApi::class.java)
    }
}

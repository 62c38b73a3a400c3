package ru.zenrenix.www.core.data.candidate

import dagger.Binds
import dagger.Module
import dagger.hilt.migration.DisableInstallInCheck

/** Included by AppModule. */
@Module
@DisableInstallInCheck
interface CandidateModule {

    @Binds
    fun bindCandidateSource(candidateSource: CandidateSourceImpl): CandidateSource
}

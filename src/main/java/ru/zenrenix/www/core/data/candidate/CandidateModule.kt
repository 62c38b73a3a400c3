/*
 * Dagger module for candidate data. It binds `CandidateSource` to `CandidateSourceImpl`, and its
 * companion provides one `Retrofit` qualified as `CoreModule.TMServiceRetrofit`.
 * `DisableInstallInCheck` lets Hilt accept the module without `@InstallIn`. The `Retrofit` parses
 * bodies with Gson and uses RxJava2 call adapters, so service interfaces built on it may return Rx
 * types.
 */
package ru.zenrenix.www.core.data.candidate

import android.content.Context
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.migration.DisableInstallInCheck
import javax.inject.Singleton
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import ru.zenrenix.www.candidate.R
import ru.zenrenix.www.core.CoreModule

/** Included by AppModule. */
@Module
@DisableInstallInCheck
interface CandidateModule {

    @Binds
    fun bindCandidateSource(candidateSource: CandidateSourceImpl): CandidateSource

    /**
     * `baseUrl` throws `IllegalArgumentException` when the resource holds a URL whose path does
     * not end in `/`; with the singleton scope, that happens when it is first injected.
     */
    companion object {
        /**
         * The candidate's REST service (worksheet settings, candidates, photo inspection); its
         * address is a setting (R.string.candidate_api_url), not a fixed host.
         */
        @Provides
        @Singleton
        @CoreModule.TMServiceRetrofit
        fun provideTMServiceRetrofit(@ApplicationContext context: Context): Retrofit =
            Retrofit.Builder()
                .baseUrl(context.getString(R.string.candidate_api_url))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
    }
}

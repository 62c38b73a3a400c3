/*
 * Provides, once for the whole app, the pay gate Retrofit and the AccountNetworkApi built from it.
 * The qualifier keeps this Retrofit separate from any other Retrofit in the graph.
 */
package ru.zenrenix.www.account.core.data

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import ru.zenrenix.www.account.R
import ru.zenrenix.www.core.CoreModule

@Module
@InstallIn(SingletonComponent::class)
interface AccountDataModule {

    companion object {
        /**
         * The pay gate's address is a setting (R.string.pay_gate_url), not a fixed host.
         */
        @Provides
        @Singleton
        @CoreModule.PayGateRetrofit
        fun providePayGateRetrofit(@ApplicationContext context: Context): Retrofit =
            Retrofit.Builder()
                .baseUrl(context.getString(R.string.pay_gate_url))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()

        /**
         * Takes the qualified pay gate Retrofit, so the API's relative paths resolve against
         * pay_gate_url. Gson parses the bodies, and the RxJava2 adapter lets the calls return
         * Single and Completable.
         */
        @Provides
        @Singleton
        fun provideAccountNetworkApi(@CoreModule.PayGateRetrofit retrofit: Retrofit): AccountNetworkApi =
            retrofit.create(AccountNetworkApi::class.java)
    }
}

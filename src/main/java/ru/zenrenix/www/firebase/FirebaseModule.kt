/*
 * Dagger module that wires the push-token stack: it binds the network source and repository
 * implementations to their interfaces and builds the network API from its own Retrofit instance.
 * The Retrofit singleton is tagged with the FcmRetrofit qualifier and adapts calls to RxJava2
 * types. Because of DisableInstallInCheck, Hilt does not require an InstallIn component here, so
 * another module or component has to include this one.
 */
package ru.zenrenix.www.firebase

import android.content.Context
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.migration.DisableInstallInCheck
import javax.inject.Singleton
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import ru.zenrenix.www.R
import ru.zenrenix.www.core.CoreModule
import ru.zenrenix.www.firebase.fcm.service.data.FcmRepository
import ru.zenrenix.www.firebase.fcm.service.data.FcmRepositoryImpl
import ru.zenrenix.www.firebase.fcm.service.data.network.FcmNetworkApi
import ru.zenrenix.www.firebase.fcm.service.data.network.FcmNetworkSource
import ru.zenrenix.www.firebase.fcm.service.data.network.FcmNetworkSourceImpl

@Module
@DisableInstallInCheck
interface FirebaseModule {

    @Binds
    fun bindFcmNetworkSource(fcmNetworkSourceImpl: FcmNetworkSourceImpl) : FcmNetworkSource

    @Binds
    fun bindFcmRepository(fcmRepositoryImpl: FcmRepositoryImpl) : FcmRepository

    companion object {
        /** The push server's address is a setting (R.string.fcm_url), not a fixed host. */
        @Provides
        @Singleton
        @CoreModule.FcmRetrofit
        fun provideFcmRetrofit(@ApplicationContext context: Context): Retrofit =
            Retrofit.Builder()
                .baseUrl(context.getString(R.string.fcm_url))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()

        @Provides
        @Singleton
        fun provideFcmNetworkApi(@CoreModule.FcmRetrofit retrofit: Retrofit) : FcmNetworkApi {
            // Retrofit creates the implementation at runtime from the interface's annotations, and
            // the singleton scope means it is created only once.
            return retrofit.create(FcmNetworkApi::class.java)
        }
    }
}

package ru.zenrenix.www.firebase

import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.migration.DisableInstallInCheck
import javax.inject.Singleton
import retrofit2.Retrofit
import ru.zenrenix.www.firebase.fcm.service.data.FcmRepository
import ru.zenrenix.www.firebase.fcm.service.data.FcmRepositoryImpl
import ru.zenrenix.www.firebase.fcm.service.data.network.FcmNetworkApi
import ru.zenrenix.www.firebase.fcm.service.data.network.FcmNetworkSource
import ru.zenrenix.www.firebase.fcm.service.data.network.FcmNetworkSourceImpl

/**
 * Hilt does not install this module by itself, so a component or another module has to include it
 * explicitly.
 */
@Module
@DisableInstallInCheck
interface FirebaseModule {

    @Binds
    fun bindFcmNetworkSource(fcmNetworkSourceImpl: FcmNetworkSourceImpl) : FcmNetworkSource

    @Binds
    fun bindFcmRepository(fcmRepositoryImpl: FcmRepositoryImpl) : FcmRepository

    companion object {
        @Provides
        @Singleton
        fun provideFcmNetworkApi(retrofit: Retrofit) : FcmNetworkApi {
            // Builds one FcmNetworkApi per singleton component from the shared Retrofit instance.
            return retrofit.create(FcmNetworkApi::class.java)
        }
    }
}

/*
 * Hilt bindings for the whole app that give the referral network and repository interfaces their
 * implementations.
 */
package ru.zenrenix.www.referralsystem

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import ru.zenrenix.www.core.data.network.ReferralSystemNetworkImpl
import ru.zenrenix.www.core.data.network.referralsystem.ReferralSystemNetwork
import ru.zenrenix.www.core.domain.repository.ReferralSystemRepository
import ru.zenrenix.www.referralsystem.data.ReferralSystemRepositoryImpl

@Module
@InstallIn(SingletonComponent::class)
interface ReferralSystemModule {

    /** One holder of what the server sent, for the main menu and the referral screen. */
    @Binds
    @Singleton
    fun bindReferralSystemNetwork(network: ReferralSystemNetworkImpl): ReferralSystemNetwork

    /**
     * Unscoped, so each injection gets a new repository, while all of them share the single
     * network instance.
     */
    @Binds
    fun bindReferralSystemRepository(repository: ReferralSystemRepositoryImpl): ReferralSystemRepository
}

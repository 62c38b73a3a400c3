/*
 * Hilt binds AuthLoginRepository to AuthLoginRepositoryImpl in the fragment component, so login
 * fragments can have it injected.
 */
package ru.zenrenix.www.authorization.authlogin.data

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
interface AuthLoginRepositoryModule {

    @Binds
    fun bindAuthLoginRepository(authLoginRepositoryImpl: AuthLoginRepositoryImpl): AuthLoginRepository
}

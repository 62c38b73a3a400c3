/*
 * Binds AuthSmsRepositoryImpl in the fragment component for the code-entry screen; it is unscoped,
 * so each injection gets a new instance.
 */
package ru.zenrenix.www.authorization.authsms.data

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
interface AuthSmsRepositoryModule {

    @Binds
    fun bindAuthSmsRepository(authSmsRepositoryImpl: AuthSmsRepositoryImpl): AuthSmsRepository
}

/*
 * Hilt binding that hands AuthLoginModel to any login fragment that asks for AuthLoginInteractor.
 */
package ru.zenrenix.www.authorization.authlogin.domain

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
interface AuthLoginModule {

    @Binds
    fun bindAuthLoginInteractor(authLoginModel: AuthLoginModel): AuthLoginInteractor
}

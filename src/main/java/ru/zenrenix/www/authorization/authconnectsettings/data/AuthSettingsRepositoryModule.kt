/*
 * Hilt binding, installed in the fragment component, that supplies AuthSettingsRepositoryImpl
 * wherever an AuthSettingsRepository is injected.
 */
package ru.zenrenix.www.authorization.authconnectsettings.data

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
interface AuthSettingsRepositoryModule {

    @Binds
    fun bindAuthSettingsRepository(authSettingsRepositoryImpl: AuthSettingsRepositoryImpl): AuthSettingsRepository
}

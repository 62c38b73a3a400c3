package ru.zenrenix.www.authorization.authconnectsettings.presentation

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

/**
 * The settings screen takes no arguments: its presenter needs only the interactor
 * (AuthSettingsModule) and the repository (AuthSettingsRepositoryModule).
 */
@Module
@InstallIn(FragmentComponent::class)
interface AuthSettingsPresentationModule

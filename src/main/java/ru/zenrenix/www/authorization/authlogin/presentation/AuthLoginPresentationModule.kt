package ru.zenrenix.www.authorization.authlogin.presentation

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

/**
 * The login screen reads its one argument (ARGUMENT_AUTH_START_CONNECT) itself; its presenter needs
 * only the interactor (AuthLoginModule) and the repository (AuthLoginRepositoryModule).
 */
@Module
@InstallIn(FragmentComponent::class)
interface AuthLoginPresentationModule

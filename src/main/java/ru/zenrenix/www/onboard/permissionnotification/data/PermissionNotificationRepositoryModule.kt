/*
 * Binds PermissionNotificationRepositoryImpl as the PermissionNotificationRepository for
 * fragment-level injection, where PermissionNotificationModel receives it.
 */
package ru.zenrenix.www.onboard.permissionnotification.data

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
interface PermissionNotificationRepositoryModule {

    @Binds
    fun bindPermissionNotificationRepository(impl: PermissionNotificationRepositoryImpl): PermissionNotificationRepository
}

/*
 * Binds PermissionNotificationModel as the PermissionNotificationInteractor that the notification
 * page's presenter gets in fragment-level components.
 */
package ru.zenrenix.www.onboard.permissionnotification.domain

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
interface PermissionNotificationDomainModule {

    @Binds
    fun bindPermissionNotificationInteractor(model: PermissionNotificationModel): PermissionNotificationInteractor
}

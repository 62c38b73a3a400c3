/*
 * Hilt supplies PermissionWriteRepositoryImpl wherever the fragment graph asks for
 * PermissionWriteRepository, as PermissionWriteModel's constructor does.
 */
package ru.zenrenix.www.onboard.permissionwrite.data

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
interface PermissionWriteRepositoryModule {

    @Binds
    fun bindPermissionWriteRepository(impl: PermissionWriteRepositoryImpl): PermissionWriteRepository
}
